/*
 * Turns sync status broadcasts into SyncListener callbacks for one sync. onReceive applies three
 * checks in order. First, once the finished flag is set, every later intent is dropped. Second,
 * the intent's input-id extra must equal syncKey. Third, the "sync_status" extra picks which
 * callback to make. The finished flag is the only state that changes, and each callback runs
 * synchronously inside onReceive.
 */
package com.google.android.media.tv.companionlibrary.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver which picks out sync status messages for a particular
 * sync and dispatches them to a listener.
 */
public final class SyncStatusBroadcastReceiver extends BroadcastReceiver {

    /**
     * Receives updates on the status of a particular sync job.
     */
    public interface SyncListener {
        /** Called with the two strings of a "sync_scanned" status. */
        void onScannedChannel(CharSequence displayNumber, CharSequence displayName);
        /** Called with the two counts of a "sync_scanned" status. */
        void onScanStepCompleted(int scannedChannels, int channelCount);
        /** Called once the sync reports "sync_finished". */
        void onScanFinished();
        /** Called with the error code of a "sync_error" status. */
        void onScanError(int errorCode);
    }

    /**
     * The sync key which we are waiting for status on.  We ignore other sync
     * statuses.
     */
    private final String syncKey;
    /**
     * Receives every callback directly from onReceive, on the thread that delivers the broadcast.
     */
    private final SyncListener listener;
    /**
     * Set once "sync_finished" arrives and never cleared, so one instance serves a single sync and
     * ignores every later broadcast.
     */
    private boolean finished = false;

    /**
     * @param syncKey An opaque token which identifies a particular sync.
     * @param listener The listener which will receive status about this sync
     *            job.
     */
    public SyncStatusBroadcastReceiver(String syncKey, SyncListener listener) {
        this.syncKey = syncKey;
        this.listener = listener;
    }

    /**
     * A "sync_scanned" intent yields two callbacks, "sync_finished" and "sync_error" yield one
     * each, and every other intent yields none.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (finished) {
            return;  // we got sync_finished before, but we are still listening
        }

        // Ignore broadcasts whose key does not match our own.
        String key = intent.getStringExtra(EpgSyncJobService.BUNDLE_KEY_INPUT_ID);
        // Broadcasts without the key extra are dropped. Calling key.equals(syncKey) means a null sync
        // key matches nothing.
        if (key == null || !key.equals(syncKey)) {
            return;
        }

        // The branches compare with equals, so a status matches only when its spelling and case
        // are exact.
        final String syncStatus = intent.getStringExtra("sync_status");
        // "sync_started" and any unrecognized status produce no callback.
        if (syncStatus.equals("sync_started")) {
            // For now, do nothing.
        } else if (syncStatus.equals("sync_scanned")) {
            // Missing counts arrive as 0. The listener gets the counts before the strings.
            final int scannedChannels = intent.getIntExtra(EpgSyncJobService.BUNDLE_KEY_CHANNELS_SCANNED, 0);
            // For example, extras of 3 scanned and 10 in total give onScanStepCompleted(3, 10).
            final int channelCount = intent.getIntExtra(EpgSyncJobService.BUNDLE_KEY_CHANNEL_COUNT, 0);
            listener.onScanStepCompleted(scannedChannels, channelCount);

            // getStringExtra returns null for an absent extra, and that null goes to
            // onScannedChannel unchanged, so listeners must accept null strings.
            final String displayNumber = intent.getStringExtra(EpgSyncJobService.BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER);
            final String displayName = intent.getStringExtra(EpgSyncJobService.BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME);
            listener.onScannedChannel(displayNumber, displayName);
        } else if (syncStatus.equals("sync_finished")) {
            // Set before notifying, so later statuses stay ignored even if onScanFinished() throws.
            finished = true;
            listener.onScanFinished();
        } else if (syncStatus.equals("sync_error")) {
            // A missing error code is reported as 0, the same as an explicit 0.
            final int errorCode = intent.getIntExtra(EpgSyncJobService.BUNDLE_KEY_ERROR_REASON, 0);
            // Error codes are passed through as received; this class gives them no meaning.
            listener.onScanError(errorCode);
        }
    }
}
