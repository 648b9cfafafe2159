// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the sync's keys and its static
// scheduling calls through the JobScheduler. Written from its callers (c.b_2, LoadingActivity,
// DarkTvInputSetupActivity, RichBootReceiver); not the library's code.
package com.google.android.a.a.a.c;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/**
 * Sync keys and scheduling. Status broadcasts (LocalBroadcastManager, action a) carry the input id under b and
 * the status under "sync_status": "sync_started", "sync_scanned" (once per channel: c = channels scanned so
 * far, d = channel count, e = the channel's display number, f = its display name), "sync_finished",
 * "sync_error" (g = error code, 1 when the subclass's a()/b() or storing failed).
 * A sync job's extras hold the input id under b and the EPG window length in ms under DURATION_KEY.
 */
public class a_2 {
    /** Action of the status broadcasts. */
    public static final String a = "com.google.android.a.a.a.SYNC_STATUS_CHANGED";
    /** Input id: broadcast extra, job extra and SharedPreferences key. */
    public static final String b = "input_id";
    /** "sync_scanned": channels scanned so far. */
    public static final String c = "scanned_channels";
    /** "sync_scanned": number of channels. */
    public static final String d = "channel_count";
    /** "sync_scanned": display number of the channel just scanned. */
    public static final String e = "channel_display_number";
    /** "sync_scanned": display name of the channel just scanned. */
    public static final String f = "channel_display_name";
    /** "sync_error": the error code. */
    public static final String g = "error_code";
    /** Name of the SharedPreferences the callers keep the input id in. */
    public static final String h = "com.google.android.a.a.a.sync";
    /** Job extra: how far ahead (ms) programmes are asked for. */
    public static final String DURATION_KEY = "epg_duration";

    private static final long DEFAULT_PERIOD = 28800000L;
    public static final long DEFAULT_DURATION = 604800000L;
    private static final int REQUEST_SYNC_JOB_ID = 1;
    private static final int PERIODIC_SYNC_JOB_ID = 2;

    /** Cancels every scheduled job of the app. */
    public static void a(Context context) {
        scheduler(context).cancelAll();
    }

    /** Schedules one sync of inputId by jobService, to run as soon as a network is there. */
    public static void b(Context context, String inputId, ComponentName jobService) {
        scheduler(context).schedule(new JobInfo.Builder(REQUEST_SYNC_JOB_ID, jobService)
                .setExtras(extras(inputId, DEFAULT_DURATION))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }

    /** Periodic sync every 8 hours, programmes 7 days ahead. */
    public static void a(Context context, String inputId, ComponentName jobService) {
        a(context, inputId, jobService, DEFAULT_PERIOD, DEFAULT_DURATION);
    }

    /** Periodic sync every period ms, asking for programmes duration ms ahead. */
    public static void a(Context context, String inputId, ComponentName jobService, long period, long duration) {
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
        extras.putString(b, inputId);
        extras.putLong(DURATION_KEY, duration);
        return extras;
    }
}
