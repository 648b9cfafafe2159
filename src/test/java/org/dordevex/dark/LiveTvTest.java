/*
 * Checks the live-TV screens end to end under Robolectric: the TvActivity category list and its
 * popup menu, hiding categories, the TvGuideActivity grid with its preview, side bar and
 * favourites, catch-up playback, the logged-out redirect and the settings rows. Every test starts
 * from the state the @Before builds: a fresh server, a stored login and a finished sync. The
 * database therefore already holds the categories, channels and programmes the assertions name.
 * Tests act on views or shadows directly. They then read either the next started activity from the
 * shadow application or the stored rows through the DAO from DatabaseFactory. The helpers at the
 * end wrap popup clicks, dialog choices and name lookups used by several tests.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.tv.TvContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.qview.pro.R;

import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import se.melravel.tvepg.epg.EPG;
import se.melravel.tvepg.epg.model.Channel;
import xtream.XtreamServer;

/** Live categories and their popup, the TV guide, catch-up, managing categories, settings. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    /**
     * A new server is started for each test and stopped after it; expected stream URLs are built
     * from its baseUrl rather than fixed.
     */
    private XtreamServer server;

    @Before
    public void loggedInAndSynced() throws Exception {
        // The order matters: the server must be up before loggedIn stores an account for it, and
        // the loading screen must run with its pending sync drained before the catalogue exists in
        // the database.
        server = AppDriver.startServer();
        AppDriver.loggedIn(server);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppDriver.runPendingSync();
        // Waiting for SplashActivity ends the setup once loading has handed over to the main
        // screen.
        AppDriver.awaitStarted(SplashActivity.class);
    }

    @After
    public void stop() {
        // Stopping here lets the next test's @Before start its own server.
        server.stop();
    }

    @Test
    public void tvActivityListsVisibleCategoriesAndOpensTheGuideOfOne() {
        // The mainMenu list holds Category objects, which names() reads by position.
        ListView list = Robolectric.buildActivity(TvActivity.class).setup().get().findViewById(R.id.mainMenu);
        // FAVORITES leads the list, followed by the synced categories that are marked visible.
        assertEquals(Arrays.asList("FAVORITES", "News", "Sports"), names(list));
        // Position 2 is Sports (row 0 FAVORITES, row 1 News, row 2 Sports), so the guide is asked
        // for category id "2".
        shadowOf(list).performItemClick(2);
        assertEquals("2", AppDriver.awaitStarted(TvGuideActivity.class).getStringExtra("category_id"));
    }

    @Test
    public void tvActivityPopupOpensEachScreenAndAsksBeforeLogout() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        // Map.of gives no iteration order, so each item is checked on its own: one popup click
        // must start exactly one activity, and getNextStartedActivity takes that intent off the
        // queue before the next item.
        Map<Integer, Class<?>> targets = Map.of(R.id.refresh, LoadingActivity.class, R.id.home, HomeActivity.class,
                R.id.settings, SettingsActivity2.class, R.id.selectCategory, ActivityManageCategory.class);
        for (Map.Entry<Integer, Class<?>> item : targets.entrySet()) {
            popup(tv, item.getKey());
            assertEquals(item.getValue().getName(),
                    shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        }
        // Logout only shows a confirmation; nothing is started until it is answered, which the
        // null check proves.
        popup(tv, R.id.logout);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Confirm Logout", shadowOf(confirm).getTitle().toString());
    }

    @Test
    public void manageCategoriesHidesAndShowsACategory() {
        // The controller is kept so the test can drive TvActivity's lifecycle after the category
        // change.
        ActivityController<TvActivity> tv = Robolectric.buildActivity(TvActivity.class).setup();
        popup(tv.get(), R.id.selectCategory);
        // openStarted yields the ActivityManageCategory that the popup started, and box() finds
        // the News checkbox by its label.
        CheckBox news = box(AppDriver.openStarted(ActivityManageCategory.class), "News");
        assertTrue(news.isChecked());
        // Unchecking a box hides that category.
        news.performClick();
        // Returning to TvActivity relaunches it, its list rebuilt without the hidden category.
        tv.pause().stop().restart();
        assertEquals(Arrays.asList("FAVORITES", "Sports"), names(AppDriver.openStarted(TvActivity.class)
                .findViewById(R.id.mainMenu)));
        // A freshly built manage screen shows News unchecked, so the hidden state is stored and
        // not only held in the first screen's checkbox.
        assertFalse(box(Robolectric.buildActivity(ActivityManageCategory.class).setup().get(), "News").isChecked());
        // Clicking the first screen's box again shows News once more.
        news.performClick();
        List<String> visible = new ArrayList<>();
        // This DAO query lists only synced categories, without the FAVORITES row the screen shows,
        // so restoring News gives back both of them.
        for (Category c : DatabaseFactory.getDao(AppDriver.app()).getVisibleLiveCategories()) {
            visible.add(c.getName());
        }
        assertEquals(Arrays.asList("News", "Sports"), visible);
    }

    @Test
    public void tvGuidePlaysPreviewHandsToTvAppAndRunsTheSideBar() {
        // Category "1" is News, whose three channels are checked below.
        TvGuideActivity guide = Robolectric.buildActivity(TvGuideActivity.class,
                new Intent(AppDriver.app(), TvGuideActivity.class).putExtra("category_id", "1")).setup().get();
        EPG epg = guide.findViewById(R.id.epg);
        // The grid's data loads in the background, so idleUntil keeps running the looper until it
        // is set.
        AppDriver.idleUntil(() -> epg.getEPGData() != null);
        List<String> channels = new ArrayList<>();
        for (Channel c : epg.getEPGData().getChannels()) {
            channels.add(c.getName());
        }
        // The names are sorted because only the set of channels is checked here, not the grid's
        // order.
        Collections.sort(channels);
        assertEquals(Arrays.asList("News One", "Weather Now", "World Report"), channels);

        Channel first = epg.getEPGData().getChannel(0);
        // Stream URLs take the form base/user/pass/streamId; for "News One" that is the base plus
        // "/demo/demo123/101".
        String url = AppDriver.baseUrl(server) + "/demo/demo123/" + streamId(first.getName());
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) guide.findViewById(R.id.player_view)).getPlayer();
        // The first centre press on the focused row plays its stream in the embedded preview as an
        // HLS source.
        key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(url, ((HlsMediaSource) player.getMediaSource()).uri.toString());
        // A second centre press on the same row hands the channel to the system TV app: an
        // ACTION_VIEW whose data is the TvContract channel URI for the channel id.
        key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent tvApp = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tvApp.getAction());
        assertEquals(TvContract.buildChannelUri(first.getChannelId()), tvApp.getData());

        // The grid's drawing focuses the airing programme; DPAD_LEFT on it opens the side bar.
        Canvas canvas = new Canvas();
        epg.draw(canvas);
        epg.draw(canvas);
        // Left on the focused programme opens the side bar, titled with the programme airing on
        // that channel.
        key(epg, KeyEvent.KEYCODE_DPAD_LEFT);
        View sideBar = guide.findViewById(R.id.sideBar);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        assertEquals(epg.getEPGData().getCurrentProgram(first).getTitle(),
                ((TextView) guide.findViewById(R.id.sidebarTitle)).getText().toString());

        // Watch Now starts PlayerActivity with the same URL as the preview and the channel name as
        // its title.
        guide.findViewById(R.id.watchNow).performClick();
        Intent play = AppDriver.awaitStarted(PlayerActivity.class);
        assertEquals(url, play.getStringExtra("url"));
        assertEquals(first.getName(), play.getStringExtra("title"));

        // Add to favourites toggles: the first click puts the channel under FAVORITES, and the
        // second takes it out.
        guide.findViewById(R.id.addToFav).performClick();
        assertEquals(Collections.singletonList(first.getName()), favourites());
        guide.findViewById(R.id.addToFav).performClick();
        assertEquals(Collections.emptyList(), favourites());

        // Back closes the side bar first and keeps the guide open; only a second back finishes it.
        guide.findViewById(R.id.back_btn).performClick();
        assertEquals(View.GONE, sideBar.getVisibility());
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.back_btn).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void catchupPlaysAProgrammeOfAnEarlierDayThroughItsTimeshiftUrl() {
        CatchupActivity catchup = Robolectric.buildActivity(CatchupActivity.class).setup().get();
        // Row 1 of the category list fills the channel list, whose first entry is News One.
        shadowOf((ListView) catchup.findViewById(R.id.mainMenu)).performItemClick(1);
        ListView channels = catchup.findViewById(R.id.channelList);
        assertEquals("News One", ((org.dordevex.dark.database.Channel) channels.getItemAtPosition(0)).getName());
        shadowOf(channels).performItemClick(0);
        ListView days = catchup.findViewById(R.id.dayList);
        // The day list offers three days; row 1 is the one whose programmes all start on
        // yesterday's date, as the loop below checks.
        assertEquals(3, days.getCount());
        shadowOf(days).performItemClick(1);
        ListView events = catchup.findViewById(R.id.eventlist);
        // Programmes for the chosen day arrive asynchronously, so the looper runs until the list
        // is filled.
        AppDriver.idleUntil(() -> events.getCount() > 0);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The expected date uses the default time zone and the same yyyy-MM-dd form that the start
        // text begins with.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        for (int i = 0; i < events.getCount(); i++) {
            assertTrue(((Programme) events.getItemAtPosition(i)).getStartText().startsWith(date));
        }
        Programme programme = (Programme) events.getItemAtPosition(0);
        shadowOf(events).performItemClick(0);
        Intent play = AppDriver.awaitStarted(PlayerActivity.class);
        // Only the title comes back in the intent, so the programme's length in minutes is looked
        // up by title; a title outside the three known ones fails with its text in the message.
        Integer minutes = Map.of("Morning Headlines", 30, "World Desk", 60, "Business Today", 30)
                .get(play.getStringExtra("title"));
        assertNotNull("decoded title " + play.getStringExtra("title"), minutes);
        // The catch-up URL is base/timeshift/user/pass/minutes/date:HH-MM/streamId.ts.
        // substring(11, 16) of the start text is its HH:MM time, so a start of 06:30 becomes
        // "06-30", and 101 is News One's stream id.
        assertEquals(AppDriver.baseUrl(server) + "/timeshift/demo/demo123/" + minutes + "/" + date + ":"
                + programme.getStartText().substring(11, 16).replace(':', '-') + "/101.ts", play.getStringExtra("url"));

        // Back closes the catch-up panes first, then leaves.
        catchup.onBackPressed();
        assertEquals(View.GONE, catchup.findViewById(R.id.catchup).getVisibility());
        assertFalse(catchup.isFinishing());
        catchup.onBackPressed();
        assertTrue(catchup.isFinishing());
    }

    @Test
    public void tvGuideSendsALoggedOutUserToLogin() {
        // Removing the stored username leaves the app logged out.
        new PreferenceStore(AppDriver.app()).removePreference("username");
        // The guide finishes itself during setup and starts LoginActivity instead.
        assertTrue(Robolectric.buildActivity(TvGuideActivity.class).setup().get().isFinishing());
        AppDriver.awaitStarted(LoginActivity.class);
    }

    @Test
    public void tvGuideStopsItsPreviewPlayerWhenDestroyed() {
        // Category "1" is used so the grid has News channels to preview.
        ActivityController<TvGuideActivity> guide = Robolectric.buildActivity(TvGuideActivity.class,
                new Intent(AppDriver.app(), TvGuideActivity.class).putExtra("category_id", "1")).setup();
        EPG epg = guide.get().findViewById(R.id.epg);
        AppDriver.idleUntil(() -> epg.getEPGData() != null);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) guide.get().findViewById(R.id.player_view)).getPlayer();
        // A centre press starts the preview, which gives the player a media source.
        key(epg, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(player.getMediaSource());
        // Destroying the guide must release its preview, leaving the player with no media source.
        guide.pause().stop().destroy();
        assertNull(player.getMediaSource());
    }

    @Test
    public void settingsRowsStoreTheChoicesAndBackOpensTheMainScreen() {
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        ListView rows = settings.findViewById(R.id.setting_items);
        PreferenceStore prefs = new PreferenceStore(AppDriver.app());
        // Each choose() opens a row's dialog and picks an item: row 0 is time format, row 1 time
        // shift, row 2 default category and row 3 font size.
        choose(rows, 0, 1);
        choose(rows, 1, 14);
        choose(rows, 2, 1);
        choose(rows, 3, 0);
        // The other rows store the picked index, but the category row saves item 1 as "2", a
        // category id rather than the row index.
        assertEquals(Arrays.asList("1", "14", "2", "0"), Arrays.asList(prefs.getPreference("time_format"),
                prefs.getPreference("time_shift"), prefs.getPreference("epg_category"),
                prefs.getPreference("epg_font_size")));
        // The default-category dialog checks the row of the stored category id.
        shadowOf(rows).performItemClick(2);
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Back from these settings starts the main screen.
        settings.onBackPressed();
        AppDriver.awaitStarted(SplashActivity.class);

        // SettingsActivity keeps its settings_button hidden.
        SettingsActivity other = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.settings_button).getVisibility());
    }

    private static void choose(ListView rows, int row, int item) {
        // Picking an item must also dismiss the dialog, so each choice is checked to close it.
        shadowOf(rows).performItemClick(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        assertFalse(dialog.isShowing());
    }

    private static void popup(TvActivity tv, int item) {
        // The settings button opens the popup, and its click listener is then called directly with
        // the item found by id, as a tap on the shown menu would.
        tv.findViewById(R.id.settings_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items must be Category objects, or the cast fails.
            names.add(((Category) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static CheckBox box(ActivityManageCategory manage, String name) {
        LinearLayout boxes = manage.findViewById(R.id.categories);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Every direct child of the categories layout is taken as a CheckBox; a label that
            // matches none fails with its name.
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError("no box " + name);
    }

    private static void key(EPG epg, int code) {
        // Both halves of a press are sent, so the grid sees a whole press whichever event it acts
        // on.
        epg.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        epg.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static int streamId(String name) {
        // Stream ids of the News channels; any other name unboxes null and throws
        // NullPointerException.
        return Map.of("News One", 101, "World Report", 102, "Weather Now", 103).get(name);
    }

    /** The FAVORITES category's channels. */
    private static List<String> favourites() {
        List<String> names = new ArrayList<>();
        // FAVORITES is stored as category id -1.
        for (org.dordevex.dark.database.Channel c : DatabaseFactory.getDao(AppDriver.app()).getChannelsByCategory(-1)) {
            names.add(c.getName());
        }
        return names;
    }
}
