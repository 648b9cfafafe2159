/*
 * Tests SplashActivity, whose EPG grid lists one category's channels and drives a preview player
 * and a full-screen mode through remote keys, touch, a side bar and a recent-channels strip.
 * open() logs in and syncs once per test, stores any preference pairs and builds a new activity.
 * It refreshes the main and epg fields that every helper reads, so a second open() moves the test
 * onto the new screen. Clicks are sent as focus plus a centre key-up, and keys go to the activity.
 * Timed behaviour is reached by advancing the main looper's clock with idle().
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
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qview.pro.R;

import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import se.melravel.tvepg.epg.EPG;
import se.melravel.tvepg.epg.EpgSource;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;
import xtream.XtreamServer;

/** The main screen: the guide grid, preview and full-screen playback, zapping, favourites, side bar, recent strip. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One hour in milliseconds, used for time-shift values.
     */
    private static final long HOUR = 3600000L;
    private XtreamServer server;
    /**
     * The intent from loginAndSync, kept so that a second open() in the same test skips another
     * login and sync.
     */
    private Intent mainIntent;
    private SplashActivity main;
    private EPG epg;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Syncs the catalogue once, stores the given preference pairs and opens the main screen with its grid loaded. */
    private void open(String... prefs) {
        if (mainIntent == null) {
            mainIntent = AppDriver.loginAndSync(server);
        }
        // Arguments come in key/value pairs, and an odd count reads past the end and throws. They
        // are stored before the activity is built so that it reads them on creation.
        for (int i = 0; i < prefs.length; i += 2) {
            new PreferenceStore(AppDriver.app()).putPreference(prefs[i], prefs[i + 1]);
        }
        main = Robolectric.buildActivity(SplashActivity.class, mainIntent).setup().get();
        epg = main.getEpg();
        // The grid's data loads in the background, so the looper runs until it arrives.
        AppDriver.idleUntil(() -> epg.getEPGData() != null);
    }

    private EpgSource guide() {
        return epg.getEPGData();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Channel c : guide().getChannels()) {
            names.add(c.getName());
        }
        return names;
    }

    /** Clicks the grid row as the remote does: focus it, then centre key up. */
    private Channel click(int row) {
        // Focus is set directly and only the key-up is sent; the returned channel is the one at
        // that row.
        epg.setFocusPosition(row);
        epg.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        return guide().getChannel(row);
    }

    private void key(int code) {
        // Keys go to the activity, not the grid, and idle(0) then runs whatever the key posted for
        // now.
        main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(0);
    }

    private static void idle(long millis) {
        // Advancing the main looper's clock runs the delayed tasks that fall due, which is how
        // timeouts such as the banner and number entry are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SimpleExoPlayer player() {
        return (SimpleExoPlayer) ((PlayerView) main.findViewById(R.id.surfaceView2)).getPlayer();
    }

    /** The stream the player was last given, as base/user/pass/streamId. */
    private String playing() {
        // The main screen prepares streams as ExtractorMediaSource; with no source set this throws
        // NullPointerException, so tests that expect none call getMediaSource() instead.
        return ((ExtractorMediaSource) player().getMediaSource()).uri.toString();
    }

    private String stream(int streamId) {
        // For stream 202 this is the base plus "/demo/demo123/202".
        return AppDriver.baseUrl(server) + "/demo/demo123/" + streamId;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private static void clickRow(ListView list, int position) {
        // The row view comes from the adapter, and the click goes straight to the list's
        // item-click listener, without layout or touch.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private ListView sideBarList(int id) {
        // The side bar's lists sit inside the listView container.
        return main.findViewById(R.id.listView).findViewById(id);
    }

    private static String pref(String name) {
        return new PreferenceStore(AppDriver.app()).getPreference(name);
    }

    // Logged out -> login; logged in -> the grid of the default category (the second one, Sports).
    @Test
    public void mainScreenSendsLoggedOutUserToLoginElseShowsDefaultCategoryGrid() {
        // With no intent and no stored login, the screen starts LoginActivity and finishes.
        SplashActivity loggedOut = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());

        open();
        // The channels are compared as a set, without order.
        assertEquals(2, epg.getCategoryId());
        assertEquals(new HashSet<>(Arrays.asList("Sport Arena", "Goal TV", "Racing Live")), new HashSet<>(names()));
        assertNotNull(guide().getCurrentProgram(guide().getChannel(0)));
    }

    // With no stored epg_category and fewer than two categories the grid falls back to FAVORITES (-1).
    @Test
    public void fewerThanTwoCategoriesFallBackToFavorites() {
        // Logged in without a sync, there are no categories to choose from.
        AppDriver.loggedIn(server);
        main = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(-1, main.getEpg().getCategoryId());
    }

    // A stored epg_category picks the category, order_by 1 sorts by name and 2 by number,
    // time_shift "15" (+3 h) shows the programme airing 3 h from now as current, ending 3 h early.
    @Test
    public void storedCategorySortOrderAndTimeShiftShapeTheGrid() {
        open("epg_category", "1", "order_by", "1", "time_shift", "15");
        assertEquals(1, epg.getCategoryId());
        assertEquals(Arrays.asList("News One", "Weather Now", "World Report"), names());

        // time_shift "15" is applied as a shift of +3 hours.
        long shift = 3 * HOUR;
        assertEquals(shift, ((DemoApplication) AppDriver.app()).getTimeShiftMillis());
        long later = System.currentTimeMillis() + shift;
        Programme airingLater = null;
        // The programme expected as current is the newsone.stub one airing 3 hours from now; the
        // last match in the scan wins.
        for (Programme p : DatabaseFactory.getDao(main).getProgrammes()) {
            if (p.getChannelId().equals("newsone.stub") && p.getStartMillis() <= later && p.getStopMillis() > later) {
                airingLater = p;
            }
        }
        Program shown = guide().getCurrentProgram(guide().getChannel(0));
        assertEquals(airingLater.getTitle(), shown.getTitle());
        // The grid shows that programme's end moved back by the shift.
        assertEquals(airingLater.getStopMillis() - shift, shown.getEndTime());

        // order_by "2" takes effect on the next loadEpgData without reopening the screen, putting
        // the channels in number order.
        new PreferenceStore(main).putPreference("order_by", "2");
        epg.loadEpgData();
        assertEquals(Arrays.asList("News One", "World Report", "Weather Now"), names());
    }

    // The first click plays the channel in the preview, the second goes full screen with the banner.
    @Test
    public void firstClickPlaysInPreviewSecondGoesFullScreenWithBanner() {
        open("order_by", "2");
        // With order_by 2, row 1 is Goal TV, stream 202.
        Channel goal = click(1);
        assertEquals(stream(202), playing());
        assertTrue(player().getPlayWhenReady());
        assertFalse(main.isFullScreen());
        // The details banner stays hidden while the channel plays in the preview.
        assertEquals(View.GONE, main.detailsGroup.getVisibility());

        click(1);
        assertTrue(main.isFullScreen());
        assertEquals(View.VISIBLE, main.detailsGroup.getVisibility());
        Program now = guide().getCurrentProgram(goal);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // The banner shows channel number 5, the name, the airing title and its start and end as
        // HH:mm.
        assertEquals("5", text(R.id.textView3));
        assertEquals("Goal TV", text(R.id.textView4));
        assertEquals(now.getTitle(), text(R.id.textView7));
        assertEquals(hm.format(new Date(now.getStartTime())) + " - " + hm.format(new Date(now.getEndTime())),
                text(R.id.textView5));
        // Progress is elapsed time as a percentage of the programme's length: 15 minutes into a
        // 30-minute programme gives 50. The tolerance of 1 allows for the clock moving between
        // drawing and checking.
        long expected = (System.currentTimeMillis() - now.getStartTime()) * 100 / (now.getEndTime() - now.getStartTime());
        assertTrue(Math.abs(expected - ((ProgressBar) main.findViewById(R.id.progressBar2)).getProgress()) <= 1);

        // The banner hides itself within 4 s.
        idle(4000);
        assertEquals(View.GONE, main.detailsGroup.getVisibility());
    }

    // Down/up zap with wrap-around at both ends, the grid focus following; a typed number shows
    // matches and plays after 2 s, and every digit typed meanwhile adds to it.
    @Test
    public void fullScreenZapsWithWrapAroundAndPlaysTypedNumber() {
        open("order_by", "2");
        // Two clicks on row 2 put stream 203 in full screen.
        click(2);
        click(2);
        // Down from the last row wraps to row 0 (stream 201), and up from row 0 wraps back to row
        // 2 (stream 203); the grid focus follows each zap.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(stream(201), playing());
        assertEquals(0, epg.getFocusPosition());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(stream(203), playing());
        assertEquals(2, epg.getFocusPosition());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(stream(202), playing());

        // Typing 4 shows the number and one matching channel in the strip.
        key(KeyEvent.KEYCODE_4);
        assertEquals(View.VISIBLE, visibility(R.id.searchGroup));
        assertEquals("4", text(R.id.searchNumber));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclearview)).getAdapter().getItemCount());
        // The typed number is played 2 s after the key: at 1900 ms stream 202 still plays, and at
        // 2000 ms channel 4 (stream 201) takes over and the number entry hides.
        idle(1900);
        assertEquals(stream(202), playing());
        idle(100);
        assertEquals(stream(201), playing());
        assertEquals(View.GONE, visibility(R.id.searchGroup));

        // Digits typed within the 2 s join into one number, here 24; after the 2 s, stream 201 is
        // still playing.
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_4);
        assertEquals("24", text(R.id.searchNumber));
        idle(2000);
        assertEquals(stream(201), playing());
    }

    // Left opens the channel list whose click plays and zapping goes on from there; back
    // toggles full screen after 500 ms, giving the grid its focus back; a quick second back asks to exit.
    @Test
    public void fullScreenChannelListAndBackKey() {
        open("order_by", "2");
        click(0);
        click(0);
        // Left in full screen opens the channel list with the category's three rows.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        ListView list = main.findViewById(R.id.leftPlaylist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // A row click plays that channel and closes the list; zapping then continues from it, so
        // down from row 2 wraps to 201.
        clickRow(list, 2);
        assertEquals(stream(203), playing());
        assertEquals(View.GONE, list.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(stream(201), playing());

        // Back leaves full screen only after 500 ms: the screen is still full screen at 400 ms but
        // not at 500 ms.
        key(KeyEvent.KEYCODE_BACK);
        idle(400);
        assertTrue(main.isFullScreen());
        idle(100);
        assertFalse(main.isFullScreen());
        // After a further 4 s, the grid has focus again.
        idle(4000);
        assertTrue(epg.hasFocus());

        // Two backs 200 ms apart, outside full screen, ask to exit instead of toggling.
        key(KeyEvent.KEYCODE_BACK);
        idle(200);
        key(KeyEvent.KEYCODE_BACK);
        idle(1000);
        assertFalse(main.isFullScreen());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
    }

    // A long press (key, then the touch gesture) toggles the favourite in the database; FAVORITES (-1) lists it.
    // DOWN stops on the last row, and a key long press there after a category change reads that row's stored state.
    @Test
    public void longPressTogglesFavouriteListedUnderFavorites() {
        open("order_by", "2");
        Channel goal = click(1);
        // A long press of centre toggles the focused row, Goal TV, into favourites.
        epg.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(goal.isFavourite(main));
        assertEquals("Channel Added to favourite", ShadowToast.getTextOfLatestToast());
        // Side bar category row 1 switches the grid to category 1, whose rows are News One, World
        // Report and Weather Now.
        clickRow(sideBarList(R.id.categoryList), 1);
        // Three downs from row 0 stop at the last row, 2, instead of wrapping as full-screen
        // zapping does.
        for (int i = 0; i < 3; i++) {
            epg.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        epg.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The long press on that row adds Weather Now.
        assertTrue(guide().getChannel(2).isFavourite(main));

        // Reopening on FAVORITES lists both favourites.
        open("epg_category", "-1");
        assertEquals(Arrays.asList("Weather Now", "Goal TV"), names());
        Resources res = main.getResources();
        // The vertical centre of row 0: below the time bar, half a row down.
        float row0 = res.getDimensionPixelSize(R.dimen.epg_time_bar_height)
                + res.getDimensionPixelSize(R.dimen.epg_channel_layout_height) / 2f;
        long t = SystemClock.uptimeMillis();
        // A touch held for 1000 ms without lifting counts as a long press and removes row 0,
        // Weather Now, from favourites.
        epg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row0, 0));
        idle(1000);
        assertFalse(guide().getChannel(0).isFavourite(main));
        assertEquals("Channel removed from favourite", ShadowToast.getTextOfLatestToast());
        // The grid keeps the row until its data is reloaded.
        epg.loadEpgData();
        assertEquals(Arrays.asList("Goal TV"), names());
    }

    // The side bar's category list filters the grid; unchecking a category in show/hide takes it off that list.
    @Test
    public void sideBarCategoriesFilterGridAndShowHideRemovesOne() {
        open("order_by", "2");
        ListView categories = sideBarList(R.id.categoryList);
        // There are three category rows here, and row 1 is category id 1.
        assertEquals(3, categories.getAdapter().getCount());
        clickRow(categories, 1);
        assertEquals(1, epg.getCategoryId());
        assertEquals(Arrays.asList("News One", "World Report", "Weather Now"), names());

        // Settings row 2 opens the show/hide dialog, whose first child holds one checkbox per
        // category, with Sports second.
        clickRow(sideBarList(R.id.settingsList), 2);
        ViewGroup boxes = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        CheckBox sports = (CheckBox) boxes.getChildAt(1);
        assertEquals("Sports", sports.getText().toString());
        assertTrue(sports.isChecked());
        // Unchecking Sports updates the side bar's category list right away, from 3 rows to 2.
        sports.setChecked(false);
        assertEquals(2, categories.getAdapter().getCount());
    }

    // The choice rows store their settings: default category, time format, time shift, font size, sort order.
    @Test
    public void sideBarSettingRowsStoreTheirChoice() {
        open("order_by", "2");
        ListView settings = sideBarList(R.id.settingsList);
        // Nine setting rows: 1 is default category, 3 time format, 4 time shift, 5 font size, 6
        // sort order, 7 account and 8 exit.
        assertEquals(9, settings.getAdapter().getCount());

        clickRow(settings, 1);
        // The default-category dialog is a list, and its row 0 stores "1".
        clickRow((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), 0);
        assertEquals("1", pref("epg_category"));

        choose(settings, 3, 1);
        assertEquals("1", pref("time_format"));
        // Time-shift items map to hours: item 15 gives +3 h and item 0 gives -12 h.
        choose(settings, 4, 15);
        assertEquals(3 * HOUR, ((DemoApplication) AppDriver.app()).getTimeShiftMillis());
        choose(settings, 4, 0);
        assertEquals(-12 * HOUR, ((DemoApplication) AppDriver.app()).getTimeShiftMillis());
        choose(settings, 5, 4);
        assertEquals("4", pref("epg_font_size"));
        // order_by "1" sorts by name, and the grid reorders at once.
        choose(settings, 6, 1);
        assertEquals("1", pref("order_by"));
        assertEquals(Arrays.asList("Goal TV", "Racing Live", "Sport Arena"), names());
    }

    private void choose(ListView settings, int row, int item) {
        // Opens a row's dialog and clicks one of its items; unlike the guide's helper, it does not
        // check that the dialog closed.
        clickRow(settings, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    // The account row shows the account from the server; the exit row asks to exit.
    @Test
    public void sideBarAccountAndExitRows() {
        open();
        ListView settings = sideBarList(R.id.settingsList);
        clickRow(settings, 7);
        View account = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The account dialog fills in from the server asynchronously, so the looper runs until the
        // username appears.
        AppDriver.idleUntil(() -> ((TextView) account.findViewById(R.id.username)).length() > 0);
        assertEquals("demo", ((TextView) account.findViewById(R.id.username)).getText().toString());
        // The server's account allows two connections.
        assertEquals("2", ((TextView) account.findViewById(R.id.max_connections)).getText().toString());

        clickRow(settings, 8);
        assertEquals("Do you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // The recent strip lists the channel last watched first; a click on it plays it.
    @Test
    public void recentStripListsLastWatchedAndPlaysIt() {
        open("order_by", "2");
        // Playing Goal TV records it as the latest recent channel, which the screen opened next
        // reads.
        click(1);
        open();
        RecyclerView strip = main.findViewById(R.id.recentChannels).findViewById(R.id.options);
        // idle(0) runs pending main-looper work before the strip's first holder is read.
        idle(0);
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5", ((TextView) first.findViewById(R.id.channelNumber)).getText().toString());
        assertEquals("Goal TV", ((TextView) first.findViewById(R.id.channelTitle)).getText().toString());
        // A new screen plays nothing until the strip entry is clicked, which plays stream 202.
        assertNull(player().getMediaSource());
        first.performClick();
        assertEquals(stream(202), playing());
    }

    // Dragging the grid up as far as it goes brings the last row fully into view.
    @Test
    public void dragToTheEndShowsTheLastRow() {
        open("order_by", "2");
        Resources res = main.getResources();
        // The grid's content height is the time bar plus one row height and margin per channel;
        // with 3 channels that is bar + 3 × (row + margin).
        int bottom = res.getDimensionPixelSize(R.dimen.epg_time_bar_height) + guide().getChannelCount()
                * (res.getDimensionPixelSize(R.dimen.epg_channel_layout_height) + res.getDimensionPixelSize(R.dimen.epg_channel_layout_margin));
        long t = SystemClock.uptimeMillis();
        // Dragging from the bottom edge to the top asks to scroll further than the content allows,
        // so the scroll stops where the last row ends at the view's bottom.
        epg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, epg.getHeight() - 1, 0));
        epg.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 0, 0));
        assertEquals(bottom, epg.getScrollY() + epg.getHeight());
    }

    // On a grid taller than its rows, a long press below the last row, or a tap there once
    // DOWN has scrolled the grid, neither toggles a favourite nor plays.
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h800dp")
    public void touchBelowTheLastRowDoesNothing() {
        // The h800dp qualifier makes the grid taller than its three rows, leaving empty space
        // below them.
        open("order_by", "2");
        // The toast count before the gesture; a favourite toggle would add one.
        int toasts = ShadowToast.shownToastCount();
        long t = SystemClock.uptimeMillis();
        // A touch held 1000 ms near the bottom lands below the last row.
        epg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, epg.getHeight() - 10, 0));
        idle(1000);
        epg.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, epg.getHeight() - 10, 0));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Three downs move focus to the last row and scroll the grid.
        for (int i = 0; i < 3; i++) {
            epg.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        t = SystemClock.uptimeMillis();
        // A tap at y 175 after the scroll must leave focus at row 2 and start no stream.
        epg.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 175, 0));
        epg.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 175, 0));
        assertEquals(2, epg.getFocusPosition());
        assertNull(player().getMediaSource());
    }
}
