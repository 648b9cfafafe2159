/*
 * Drives the app's TV input pieces under Robolectric, against a local catalogue server started per
 * test where playback is involved, and asserts through channel display names, stored guide rows,
 * the player's media-source Uri and the JobScheduler's pending jobs. A fake TV provider answers
 * every channel query with one row whose video URL is STREAM followed by the channel id, so tuning
 * channel n must leave the player on STREAM + n, which playing() waits for and checks. STREAM is
 * static state shared by the provider, the tests and playing(), so each playback test sets it
 * before any session reads a channel. The setup and boot tests look only at scheduled jobs and
 * need no server.
 */
package org.dordevex.dark.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract.Channels;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;

import com.google.android.media.tv.companionlibrary.BaseTvInputService;
import com.google.android.media.tv.companionlibrary.TvPlayer;
import com.google.android.media.tv.companionlibrary.model.Advertisement;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.InternalProviderData;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dordevex.dark.AppDriver;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import xtream.XtreamServer;

/** The sync job's channels and guide, the TV input session, its setup activity and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class TvInputTest {
    /**
     * Static because Robolectric creates the ChannelRows instance itself, so only a static field
     * reaches it; it must be set before a session reads a channel.
     */
    private static String STREAM;
    private final Context app = RuntimeEnvironment.getApplication();

    /** The TV provider's channel rows: channel id n plays stream n. */
    public static class ChannelRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored: every query gets these three
            // columns in exactly one row.
            MatrixCursor rows = new MatrixCursor(new String[] {Channels.COLUMN_DISPLAY_NUMBER,
                    Channels.COLUMN_DISPLAY_NAME, Channels.COLUMN_INTERNAL_PROVIDER_DATA});
            // For the URI from buildChannelUri(101) the last segment is "101", so the row's video
            // URL becomes STREAM + "101".
            String id = uri.getLastPathSegment();
            rows.addRow(new Object[] {id, "Channel " + id,
                    new InternalProviderData().setVideoUrl(STREAM + id).toBytes()});
            return rows;
        }

        /**
         * Only query matters here; inserts, deletes and updates change nothing and report no rows
         * affected.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Tunes twice, blocks a rating and plays an advertisement, checking the session's player after
     * each step.
     */
    @Test
    public void tunedSessionPlaysTheChannelUntilARatingBlocksItThenPlaysAnAdvertisement() throws Exception {
        XtreamServer server = AppDriver.startServer();
        // Prefix shared with ChannelRows and playing(): stream n is this prefix followed by n.
        STREAM = AppDriver.baseUrl(server) + "/demo/demo123/";
        // Registered under the TV provider's authority so the session's channel lookups reach
        // ChannelRows.
        Robolectric.setupContentProvider(ChannelRows.class, TvContract.AUTHORITY);
        DarkTvInputService service = Robolectric.buildService(DarkTvInputService.class).create().get();
        BaseTvInputService.Session session =
                (BaseTvInputService.Session) service.onCreateSession("input");
        // onTune must accept the channel URI; playing() then waits until the new player reports
        // started and checks that it opened STREAM + 101.
        assertTrue(session.onTune(TvContract.buildChannelUri(101)));
        SimpleExoPlayer first = playing(session, 101);
        assertTrue(session.onTune(TvContract.buildChannelUri(102)));
        SimpleExoPlayer second = playing(session, 102);
        // The player stub sets its media source to null on stop, so null here shows the first
        // player was stopped when 102 was tuned.
        assertNull("retuning releases the previous player", first.getMediaSource());
        // Blocking a rating must leave the session with no player and put the second player back
        // to state 1, idle.
        session.onBlockContent(TvContentRating.createRating("com.android.tv", "US_TV", "US_TV_MA"));
        assertNull(session.getTvPlayer());
        assertEquals(1, second.getPlaybackState());
        Advertisement advertisement = new Advertisement();
        // The advertisement's request URL is set by reflection to stream 103, which the session
        // must then play.
        ReflectionHelpers.setField(advertisement, "requestUrl", STREAM + 103);
        session.onPlayAdvertisement(advertisement);
        playing(session, 103);
        server.stop();
    }

    // The sync job hands the library the stored live channels, each with its live stream URL, which a
    // session plays, and its stored guide rows as programmes.
    @Test
    public void syncJobScansTheCatalogueChannelsWithStreamsAndProgrammes() throws Exception {
        XtreamServer server = AppDriver.startServer();
        STREAM = AppDriver.baseUrl(server) + "/demo/demo123/";
        // Logs in and syncs the catalogue; the next line runs the scheduled sync job to its end
        // and returns the job service that ran it.
        AppDriver.loginAndSync(server);
        SampleJobService job = AppDriver.runPendingSyncToTheEnd();
        List<String> names = new ArrayList<>();
        for (Channel channel : job.getChannels()) {
            names.add(channel.getDisplayName());
        }
        // List equality, so the channel order is asserted as well as the names.
        assertEquals(Arrays.asList("News One", "World Report", "Weather Now", "Sport Arena", "Goal TV", "Racing Live"),
                names);

        Channel sportArena = job.getChannels().get(3);
        List<String> stored = new ArrayList<>();
        for (Programme p : DatabaseFactory.getDao(app).getProgrammes()) {
            // Each row is keyed as title followed by start millis, so a title "Match" starting at
            // 1000 gives "Match1000"; the programmes below use the same key.
            if (p.getChannelId().equals("sportarena.stub")) {
                stored.add(p.getTitle() + p.getStartMillis());
            }
        }
        List<String> programmes = new ArrayList<>();
        // A zero start and end are passed, yet every stored Sport Arena row is expected back, in
        // stored order.
        for (Program p : job.getProgramsForChannel(null, sportArena, 0, 0)) {
            // The title and start are read from the provider columns the Program would be written
            // with.
            ContentValues row = p.toContentValues(1);
            programmes.add(row.getAsString(TvContract.Programs.COLUMN_TITLE)
                    + row.getAsLong(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS));
        }
        // Without this check, two empty lists would pass the equality below.
        assertFalse(stored.isEmpty());
        assertEquals(stored, programmes);

        BaseTvInputService.Session session = (BaseTvInputService.Session)
                Robolectric.buildService(DarkTvInputService.class).create().get().onCreateSession("input");
        // Plays the Channel object handed out by the sync job rather than a provider row, so its
        // stream URL must come from the job; the assertion expects stream 201.
        session.onPlayChannel(sportArena);
        playing(session, 201);
        server.stop();
    }

    @Test
    public void setupRequestsAnImmediateSyncAndFinishes() {
        // Only create() is run, so the activity must request the sync and finish within onCreate.
        DarkTvInputSetupActivity setup = Robolectric.buildActivity(DarkTvInputSetupActivity.class).create().get();
        assertTrue(setup.isFinishing());
        JobInfo job = onlyJob();
        // A one-off job, not the periodic one that boot schedules.
        assertFalse(job.isPeriodic());
        assertEquals(TvContract.buildInputId(new ComponentName(app, DarkTvInputService.class)),
                job.getExtras().getString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID));
    }

    @Test
    public void bootReschedulesTheSyncOfTheStoredInputOnly() {
        boot();
        assertTrue("no input id stored: nothing scheduled", jobs().isEmpty());
        // commit() writes synchronously, so the next boot broadcast already sees the stored input
        // id.
        app.getSharedPreferences(EpgSyncJobService.PREFERENCE_EPG_SYNC, Context.MODE_PRIVATE).edit()
                .putString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID, "input").commit();
        boot();
        JobInfo job = onlyJob();
        assertTrue(job.isPeriodic());
        assertEquals("input", job.getExtras().getString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID));
        // A third boot with one job already pending must not add a second.
        boot();
        assertEquals("a pending job is left as it is", 1, jobs().size());
    }

    /** The session's player plays STREAM + stream and reports ready to a state callback. */
    private static SimpleExoPlayer playing(BaseTvInputService.Session session, int stream) {
        PlayerWrapper wrapper = (PlayerWrapper) session.getTvPlayer();
        // One-element array so the anonymous callback can set the flag that the idle loop reads.
        boolean[] ready = {false};
        wrapper.registerCallback(new TvPlayer.Callback() {
            public void onStarted() { ready[0] = true; }
            public void onCompleted() { }
        });
        // Runs the main looper until onStarted has fired; the player stub reports ready only after
        // opening the Uri on another thread.
        AppDriver.idleUntil(() -> ready[0]);
        // The source must be an HLS source on exactly STREAM + stream.
        assertEquals(Uri.parse(STREAM + stream), ((HlsMediaSource) wrapper.player.getMediaSource()).uri);
        return wrapper.player;
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is idled before the caller inspects
        // the scheduled jobs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JobInfo> jobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    private JobInfo onlyJob() {
        assertEquals(1, jobs().size());
        JobInfo job = jobs().get(0);
        // The only job must target SampleJobService.
        assertEquals(SampleJobService.class.getName(), job.getService().getClassName());
        return job;
    }
}
