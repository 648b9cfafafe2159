package org.dordevex.dark.tv;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

import java.util.List;

/**
 * Restores scheduled jobs when the broadcast is received: without pending jobs the sync is
 * scheduled again for the stored input id, otherwise persisted jobs are re-scheduled on
 * API 22 and lower.
 */
public class RichBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        // With an empty queue, the stored input id decides. If none was ever stored, nothing is
        // scheduled.
        if (allPendingJobs.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences(
                    EpgSyncJobService.PREFERENCE_EPG_SYNC, Context.MODE_PRIVATE);
            String inputId = prefs.getString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID, null);
            if (inputId != null) {
                EpgSyncJobService.setUpPeriodicSync(context, inputId,
                        new ComponentName(context, SampleJobService.class));
            }
        } else {
            // re-schedule all our pre-boot jobs
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                for (JobInfo pendingJob : allPendingJobs) {
                    // Non-persisted jobs are left as they are.
                    if (pendingJob.isPersisted()) {
                        scheduler.schedule(pendingJob);
                    }
                }
            }
        }
    }
}
