// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the EPG sync
// job service, with the sync's keys and its static scheduling calls through the JobScheduler. Written from its
// callers (SampleJobService, SyncStatusBroadcastReceiver, LoadingActivity, DarkTvInputSetupActivity,
// RichBootReceiver); not the library's code.
package com.google.android.media.tv.companionlibrary.sync;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;

import java.util.List;

/**
 * EPG sync job. onStartJob runs the sync on a new thread: getChannels() gives the channels,
 * getProgramsForChannel(...) each channel's programmes from now to now + the job's duration; the input's channel
 * rows are replaced in TvContract (when no TV provider can be written, the channels are still scanned but not
 * stored) and the statuses below are broadcast with the job's input id; then jobFinished(params, false).
 * <p>
 * Status broadcasts (LocalBroadcastManager, action ACTION_SYNC_STATUS_CHANGED) carry the input id under
 * BUNDLE_KEY_INPUT_ID and the status under "sync_status": "sync_started", "sync_scanned" (once per channel, with
 * BUNDLE_KEY_CHANNELS_SCANNED, BUNDLE_KEY_CHANNEL_COUNT and the channel's BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER
 * and BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME), "sync_finished", "sync_error" (BUNDLE_KEY_ERROR_REASON = 1 when
 * the subclass's getChannels()/getProgramsForChannel(...) or storing failed).
 * A sync job's extras hold the input id under BUNDLE_KEY_INPUT_ID and the EPG window length in ms under
 * DURATION_KEY.
 */
public abstract class EpgSyncJobService extends JobService {
    /** Action of the status broadcasts. */
    public static final String ACTION_SYNC_STATUS_CHANGED =
            "com.google.android.media.tv.companionlibrary.SYNC_STATUS_CHANGED";
    /** Input id: broadcast extra, job extra and SharedPreferences key. */
    public static final String BUNDLE_KEY_INPUT_ID = "input_id";
    /** "sync_scanned": channels scanned so far. */
    public static final String BUNDLE_KEY_CHANNELS_SCANNED = "scanned_channels";
    /** "sync_scanned": number of channels. */
    public static final String BUNDLE_KEY_CHANNEL_COUNT = "channel_count";
    /** "sync_scanned": display number of the channel just scanned. */
    public static final String BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER = "channel_display_number";
    /** "sync_scanned": display name of the channel just scanned. */
    public static final String BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME = "channel_display_name";
    /** "sync_error": the error code. */
    public static final String BUNDLE_KEY_ERROR_REASON = "error_code";
    /** Name of the SharedPreferences the callers keep the input id in. */
    public static final String PREFERENCE_EPG_SYNC = "com.google.android.media.tv.companionlibrary.sync";
    /** Job extra: how far ahead (ms) programmes are asked for. */
    public static final String DURATION_KEY = "epg_duration";

    private static final long DEFAULT_PERIOD = 28800000L;
    public static final long DEFAULT_DURATION = 604800000L;
    private static final int REQUEST_SYNC_JOB_ID = 1;
    private static final int PERIODIC_SYNC_JOB_ID = 2;

    /** Cancels every scheduled job of the app. */
    public static void cancelAllSyncRequests(Context context) {
        scheduler(context).cancelAll();
    }

    /** Schedules one sync of inputId by jobService, to run as soon as a network is there. */
    public static void requestImmediateSync(Context context, String inputId, ComponentName jobService) {
        scheduler(context).schedule(new JobInfo.Builder(REQUEST_SYNC_JOB_ID, jobService)
                .setExtras(extras(inputId, DEFAULT_DURATION))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    /** Periodic sync every 8 hours, programmes 7 days ahead. */
    public static void setUpPeriodicSync(Context context, String inputId, ComponentName jobService) {
        setUpPeriodicSync(context, inputId, jobService, DEFAULT_PERIOD, DEFAULT_DURATION);
    }

    /** Periodic sync every period ms, asking for programmes duration ms ahead. */
    public static void setUpPeriodicSync(Context context, String inputId, ComponentName jobService, long period,
            long duration) {
        scheduler(context).schedule(new JobInfo.Builder(PERIODIC_SYNC_JOB_ID, jobService)
                .setExtras(extras(inputId, duration))
                .setPeriodic(period)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    private static JobScheduler scheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static PersistableBundle extras(String inputId, long duration) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(BUNDLE_KEY_INPUT_ID, inputId);
        extras.putLong(DURATION_KEY, duration);
        return extras;
    }

    /** The channels to store. */
    public abstract List<Channel> getChannels();

    /** The programmes of a channel (channelUri is its stored row, or null when not stored). */
    public abstract List<Program> getProgramsForChannel(Uri channelUri, Channel channel, long startUtcMillis,
            long endUtcMillis);

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The input id is not checked here, so a null id goes on into the sync, whereas the
        // library ends the job with an input-id error.
        final String inputId = params.getExtras().getString(BUNDLE_KEY_INPUT_ID);
        final long duration = params.getExtras().getLong(DURATION_KEY,
                DEFAULT_DURATION);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync(inputId, duration);
                jobFinished(params, false);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void sync(String inputId, long duration) {
        send(status(inputId, "sync_started"));
        try {
            List<Channel> channels = getChannels();
            ContentResolver resolver = getContentResolver();
            boolean store = true;
            try {
                // Every sync deletes all of the input's channel rows and inserts new ones, so
                // channel row ids change each time; the library's sync updates the existing rows
                // instead.
                resolver.delete(TvContract.buildChannelsUriForInput(inputId), null, null);
            } catch (RuntimeException noProvider) {
                Log.w("EpgSync", "channels not stored: " + noProvider);
                store = false;
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                Uri channelUri = store
                        ? resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues(inputId)) : null;
                List<Program> programmes = getProgramsForChannel(channelUri, channel, now, now + duration);
                if (channelUri != null) {
                    for (Program programme : programmes) {
                        resolver.insert(TvContract.Programs.CONTENT_URI,
                                programme.toContentValues(ContentUris.parseId(channelUri)));
                    }
                }
                send(status(inputId, "sync_scanned")
                        .putExtra(BUNDLE_KEY_CHANNELS_SCANNED, i + 1)
                        .putExtra(BUNDLE_KEY_CHANNEL_COUNT, channels.size())
                        .putExtra(BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER, channel.getDisplayNumber())
                        .putExtra(BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME, channel.getDisplayName()));
            }
            send(status(inputId, "sync_finished"));
        } catch (RuntimeException ex) {
            Log.e("EpgSync", "sync failed", ex);
            // Every failure reports code 1 here; the library reports separate error codes for
            // cases such as a null input id or no channels.
            send(status(inputId, "sync_error").putExtra(BUNDLE_KEY_ERROR_REASON, 1));
        }
    }

    private static Intent status(String inputId, String status) {
        return new Intent(ACTION_SYNC_STATUS_CHANGED)
                .putExtra(BUNDLE_KEY_INPUT_ID, inputId)
                .putExtra("sync_status", status);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
