/*
 * Checks how stream addresses are built from the account in default shared preferences, and how
 * the time_shift preference becomes an offset. account() stores the server address without a
 * trailing slash, and BASE shows that a slash is inserted before the path. Live URLs have no type
 * segment. Movie, series and timeshift URLs begin with one, followed by user and password.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import org.dordevex.dark.database.Programme;
import org.dordevex.dark.database.Series;
import org.dordevex.dark.database.VodItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.melravel.tvepg.epg.model.Channel;

/** The stream URLs built from the stored account, and the time-shift setting. */
@RunWith(RobolectricTestRunner.class)
public class StreamUrlTest {
    private static final String BASE = "http://127.0.0.1:8080/";
    private Application app;

    @Before
    public void account() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the first URL built in each test already sees these
        // values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url", "http://127.0.0.1:8080")
                .putString("username", "demo").putString("password", "demo123").commit();
    }

    @Test
    public void liveUrlUsesTheStreamNumber() {
        Channel channel = new Channel("logo", "News One", "newsone.stub", 101, 1);
        // The expected path ends with 101, the fourth constructor argument, and has no file
        // extension.
        assertEquals(BASE + "demo/demo123/101", channel.getStreamUrl(app));
    }

    @Test
    public void movieUrlEndsWithStreamIdAndContainer() {
        VodItem movie = new VodItem();
        movie.setStreamId(1001);
        movie.setContainerExtension("mkv");
        // The file name is the stream id joined to the container extension with a dot.
        assertEquals(BASE + "movie/demo/demo123/1001.mkv", XtreamClient.vodStreamUrl(app, movie));
    }

    @Test
    public void seriesUrlUsesEpisodeIdAndItsExtension() {
        Series episode = new Series();
        episode.setSeriesId(4002);
        episode.setContainerExtension("mp4");
        assertEquals(BASE + "series/demo/demo123/4002.mp4", XtreamClient.seriesStreamUrl(app, episode));
    }

    @Test
    public void timeshiftUrlHasMinutesAndTheStartKey() {
        Programme programme = new Programme(); // filled as CatchupActivity does: seconds and listing text
        programme.setStartText("2024-05-01 14:30:00");
        programme.setStopText("2024-05-01 16:00:00");
        programme.setStartMillis(1714573800L);
        // Stop minus start is 5400 seconds, which appears as 90 minutes in the expected path. The
        // start key is the start text with a colon between day and time, dashes between hours and
        // minutes, and the seconds dropped.
        programme.setStopMillis(1714573800L + 90 * 60);
        assertEquals(BASE + "timeshift/demo/demo123/90/2024-05-01:14-30/101.ts",
                new XtreamClient(app).buildTimeshiftUrl(programme, 101));
    }

    /**
     * Sets or clears time_shift and then reads the offset in milliseconds from the application.
     * The cast holds only if the test application is a DemoApplication.
     */
    private long shift(String setting) {
        PreferenceStore prefs = new PreferenceStore(app);
        if (setting == null) {
            prefs.removePreference("time_shift");
        } else {
            prefs.putPreference("time_shift", setting);
        }
        return ((DemoApplication) app).getTimeShiftMillis();
    }

    /**
     * Setting s gives (s - 12) hours: 0 gives -12 h, 12 gives 0 and 29 gives 17 h. Both 30 and a
     * missing setting give 0.
     */
    @Test
    public void timeShiftMapsSettingToHoursFromMinusTwelve() {
        assertEquals(0L, shift(null));
        assertEquals(0L, shift("12"));
        assertEquals(-12 * 3600000L, shift("0"));
        assertEquals(17 * 3600000L, shift("29"));
        assertEquals(0L, shift("30"));
    }
}
