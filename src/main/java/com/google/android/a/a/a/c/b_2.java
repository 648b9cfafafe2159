package com.google.android.a.a.a.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver which picks out sync status messages for a particular
 * sync and dispatches them to a listener.
 */
public final class b_2 extends BroadcastReceiver {

    /**
     * Receives updates on the status of a particular sync job.
     */
    public interface a_2 {
        /** Called with the two strings of a "sync_scanned" status. */
        void a(CharSequence first, CharSequence second);
        /** Called with the two counts of a "sync_scanned" status. */
        void a(int firstCount, int secondCount);
        /** Called once the sync reports "sync_finished". */
        void B_();
        /** Called with the error code of a "sync_error" status. */
        void a(int code);
    }

    /**
     * The sync key which we are waiting for status on.  We ignore other sync
     * statuses.
     */
    private final String a;
    private final a_2 b;
    /**
     * Set once "sync_finished" arrives and never cleared, so one instance serves a single sync and
     * ignores every later broadcast.
     */
    private boolean c = false;

    /**
     * @param syncKey An opaque token which identifies a particular sync.
     * @param listener The listener which will receive status about this sync
     *            job.
     */
    public b_2(String syncKey, a_2 listener) {
        this.a = syncKey;
        this.b = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (c) {
            return;  // we got sync_finished before, but we are still listening
        }

        // Ignore broadcasts whose key does not match our own.
        String key = intent.getStringExtra(com.google.android.a.a.a.c.a_2.b);
        // Broadcasts without the key extra are dropped. Calling key.equals(a) means a null sync
        // key matches nothing.
        if (key == null || !key.equals(a)) {
            return;
        }

        final String syncStatus = intent.getStringExtra("sync_status");
        // "sync_started" and any unrecognized status produce no callback.
        if (syncStatus.equals("sync_started")) {
            // For now, do nothing.
        } else if (syncStatus.equals("sync_scanned")) {
            // Missing counts arrive as 0. The listener gets the counts before the strings.
            final int firstCount = intent.getIntExtra(com.google.android.a.a.a.c.a_2.c, 0);
            final int secondCount = intent.getIntExtra(com.google.android.a.a.a.c.a_2.d, 0);
            b.a(firstCount, secondCount);

            final String first = intent.getStringExtra(com.google.android.a.a.a.c.a_2.e);
            final String second = intent.getStringExtra(com.google.android.a.a.a.c.a_2.f);
            b.a(first, second);
        } else if (syncStatus.equals("sync_finished")) {
            // Set before notifying, so later statuses stay ignored even if B_() throws.
            c = true;
            b.B_();
        } else if (syncStatus.equals("sync_error")) {
            // A missing error code is reported as 0, the same as an explicit 0.
            final int errorCode = intent.getIntExtra(com.google.android.a.a.a.c.a_2.g, 0);
            b.a(errorCode);
        }
    }
}
