/*
 * Drives the movie and series screens through the UI against a local Xtream server. Its catalogue
 * is synced into the database before each test, and the server is stopped after each one. browse
 * clicks from the Home menu through a category list and a poster grid to a details screen. The
 * tests then check the recent-visit row, the favourite toggle and the intent that starts the
 * player. Two tests call the DAO and the parsers directly, without the UI.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qview.pro.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Series;
import org.dordevex.dark.database.VodItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xtream.XtreamServer;

/** Movies and series: Home menu -> categories -> poster -> details -> play / favourite. */
@RunWith(RobolectricTestRunner.class)
public class VodSeriesTest {
    private XtreamServer server;
    private ContentDao dao;

    @Before
    public void syncCatalogue() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loggedIn(server);
        // backgrounds count as fresh, so Home fetches none
        new PreferenceStore(AppDriver.app()).putPreference("last_download", "" + System.currentTimeMillis());
        // A one-element array lets the callback set a flag the idle lambda can read, since
        // captured locals must be effectively final.
        boolean[] done = {false};
        new ContentSync(AppDriver.app()).setCallback(new ApiCallback() {
            public void onResponse(String content) { }
            public void onError(VolleyError e) { }
            public void onFinished() { done[0] = true; }
        }).syncAll();
        // Blocks until onFinished sets the flag. onResponse and onError never touch it.
        AppDriver.idleUntil(() -> done[0]);
        // The DAO is fetched only after the sync, so every test reads the stored catalogue.
        dao = DatabaseFactory.getDao(AppDriver.app());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onDemandOpensMovieThatPlaysAndToggles() {
        Activity details = browse("ON DEMAND", ActivityVod.class, R.id.vod_grid, VodAdapter.class,
                ActivityVodDetails.class);
        assertEquals(1001, details.getIntent().getIntExtra("vodId", 0));
        assertEquals("The Long Night", text(details, R.id.name));
        // Opening the details screen records a visit, so the newest recent movie must be the one
        // just opened.
        assertEquals(1001, dao.getRecentVods().get(0).getStreamId());
        // Details arrive after the screen opens, so the test polls for the director line before
        // checking the other fields.
        AppDriver.idleUntil(() -> text(details, R.id.details).contains("director: A. Stone"));
        assertTrue(text(details, R.id.details).contains("genre: Action"));
        assertToggles(details, () -> dao.getVodFavorite(1001) != null);
        // The clicks in assertToggles leave the favourite state as it started, before play is
        // pressed.
        details.findViewById(R.id.play).performClick();
        assertPlays("/movie/demo/demo123/1001.mkv", "The Long Night");
    }

    @Test
    public void seriesOpensEpisodesThatPlayAndToggles() {
        Activity details = browse("SERIES", ActivitySeries.class, R.id.series_grid, SeriesAdapter.class,
                ActivitySeriesDetails.class);
        assertEquals(3001, details.getIntent().getIntExtra("vodId", 0));
        assertEquals("Coastline", text(details, R.id.name));
        assertEquals(3001, dao.getRecentSeries().get(0).getSeriesId());
        ListView episodes = details.findViewById(R.id.episodes);
        // The episode list gets its adapter only after loading, so the test waits for it.
        AppDriver.idleUntil(() -> episodes.getAdapter() != null);
        assertEquals(3, episodes.getAdapter().getCount());
        assertToggles(details, () -> dao.getSeriesFavorite(3001) != null);
        // The episode is found by its label, not by its position. Its URL uses the episode id
        // 4003, not the series id 3001.
        shadowOf(episodes).performItemClick(indexOf(episodes, "Coastline - S02E01 - Return"));
        assertPlays("/series/demo/demo123/4003.mp4", "Coastline - S02E01 - Return");
    }

    /** Rule: a repeat visit replaces the earlier one instead of adding a second recent row. */
    @Test
    public void repeatVisitsKeepOneRecentRow() {
        VodItem movie = dao.getVodById(1002);
        Series series = dao.getSeriesById(3002);
        // Each item is visited twice. After the second round the assertions expect a single recent
        // row per kind.
        for (int i = 0; i < 2; i++) {
            movie.recordVisit(AppDriver.app());
            series.recordVisit(AppDriver.app());
        }
        assertEquals(1, dao.getRecentVods().size());
        assertEquals(1, dao.getRecentSeries().size());
    }

    /** Rule: parsing ends at the first entry missing a required field; a bad category_id reads 0. */
    @Test
    public void parsersStopAtFirstIncompleteEntry() {
        // Entry two lacks stream_id and later fields, so parsing stops there and entry three is
        // never read. The series' second entry lacks cover and is dropped the same way.
        List<VodItem> vods = new VodItem().parseVods("[{num:1,name:'A',stream_id:5,rating:'1',added:2,"
                + "stream_icon:'i',category_id:'x',container_extension:'ts'},{num:2,name:'B'},{num:3}]");
        List<Series> series = new Series().parseSeries("[{num:1,name:'S',series_id:7,rating:'1',cover:'c',"
                + "category_id:'12'},{num:2,name:'T',series_id:8,rating:'1'}]");
        assertEquals(1, vods.size());
        // The category_id 'x' is not a number and reads 0. The text '12' below reads 12.
        assertEquals(0, vods.get(0).getCategoryId());
        assertEquals(1, series.size());
        assertEquals(12, series.get(0).getCategoryId());
    }

    /** Home menu item -> list screen; first category -> poster grid; first poster -> details screen. */
    private Activity browse(String menuItem, Class<? extends Activity> listScreen, int gridId,
            Class<?> adapterType, Class<? extends Activity> detailsScreen) {
        // A fresh HomeActivity is built on each call. Menu items are found through indexOf by
        // their string value.
        ListView menu = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.mainMenu);
        shadowOf(menu).performItemClick(indexOf(menu, menuItem));
        Activity list = AppDriver.openStarted(listScreen);
        ListView categories = list.findViewById(R.id.categories);
        // The synced catalogue must have exactly two categories for this screen.
        assertEquals(2, categories.getAdapter().getCount());
        shadowOf(categories).performItemClick(0);
        RecyclerView grid = list.findViewById(gridId);
        assertTrue(adapterType.isInstance(grid.getAdapter()));
        // RecyclerView creates no child views until it is measured and laid out. Without this
        // 1920x1080 pass, getChildAt(0) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        grid.getChildAt(0).performClick();
        return AppDriver.openStarted(detailsScreen);
    }

    /**
     * Expects the item to start out not favourited. Each click flips both the stored row and the
     * button label, so two clicks return the stored state to where it began.
     */
    private static void assertToggles(Activity details, BooleanSupplier stored) {
        Button favorite = details.findViewById(R.id.favorite);
        assertFalse(stored.getAsBoolean());
        favorite.performClick();
        assertTrue(stored.getAsBoolean());
        assertEquals("Remove from favorites", favorite.getText().toString());
        favorite.performClick();
        assertFalse(stored.getAsBoolean());
        assertEquals("Add to favorites", favorite.getText().toString());
    }

    /**
     * Takes the next started PlayerActivity intent and compares its full URL, the server base plus
     * path, and its title extra.
     */
    private void assertPlays(String path, String title) {
        Intent play = AppDriver.awaitStarted(PlayerActivity.class);
        assertEquals(AppDriver.baseUrl(server) + path, play.getStringExtra("url"));
        assertEquals(title, play.getStringExtra("title"));
    }

    /**
     * Compares String.valueOf of each adapter item, so items are matched by their toString text.
     * When nothing matches the test fails here rather than returning -1.
     */
    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    /**
     * The id must name a TextView or one of its subclasses, or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
