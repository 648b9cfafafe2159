// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the EPG sync job service.
// Written from its callers (SampleJobService, c.b_2, LoadingActivity); not the library's code.
package com.google.android.a.a.a.a;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.a.a.a.b.b_2;
import com.google.android.a.a.a.b.e;

import java.util.List;

/**
 * EPG sync job. onStartJob runs the sync on a new thread: a() gives the channels, b(...) each channel's
 * programmes from now to now + the job's duration; the input's channel rows are replaced in TvContract (when no
 * TV provider can be written, the channels are still scanned but not stored) and the statuses described in
 * c.a_2 are broadcast with the job's input id; then jobFinished(params, false).
 */
public abstract class a_2 extends JobService {

    /** The channels to store. */
    public abstract List<b_2> a();

    /** The programmes of a channel (channelUri is its stored row, or null when not stored). */
    public abstract List<e> b(Uri channelUri, b_2 channel, long startUtcMillis, long endUtcMillis);

    @Override
    public boolean onStartJob(final JobParameters params) {
        final String inputId = params.getExtras().getString(com.google.android.a.a.a.c.a_2.b);
        final long duration = params.getExtras().getLong(com.google.android.a.a.a.c.a_2.DURATION_KEY,
                com.google.android.a.a.a.c.a_2.DEFAULT_DURATION);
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
            List<b_2> channels = a();
            ContentResolver resolver = getContentResolver();
            boolean store = true;
            try {
                resolver.delete(TvContract.buildChannelsUriForInput(inputId), null, null);
            } catch (RuntimeException noProvider) {
                Log.w("EpgSync", "channels not stored: " + noProvider);
                store = false;
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < channels.size(); i++) {
                b_2 channel = channels.get(i);
                Uri channelUri = store
                        ? resolver.insert(TvContract.Channels.CONTENT_URI, channel.toContentValues(inputId)) : null;
                List<e> programmes = b(channelUri, channel, now, now + duration);
                if (channelUri != null) {
                    for (e programme : programmes) {
                        resolver.insert(TvContract.Programs.CONTENT_URI,
                                programme.toContentValues(ContentUris.parseId(channelUri)));
                    }
                }
                send(status(inputId, "sync_scanned")
                        .putExtra(com.google.android.a.a.a.c.a_2.c, i + 1)
                        .putExtra(com.google.android.a.a.a.c.a_2.d, channels.size())
                        .putExtra(com.google.android.a.a.a.c.a_2.e, channel.getDisplayNumber())
                        .putExtra(com.google.android.a.a.a.c.a_2.f, channel.getDisplayName()));
            }
            send(status(inputId, "sync_finished"));
        } catch (RuntimeException ex) {
            Log.e("EpgSync", "sync failed", ex);
            send(status(inputId, "sync_error").putExtra(com.google.android.a.a.a.c.a_2.g, 1));
        }
    }

    private static Intent status(String inputId, String status) {
        return new Intent(com.google.android.a.a.a.c.a_2.a)
                .putExtra(com.google.android.a.a.a.c.a_2.b, inputId)
                .putExtra("sync_status", status);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
