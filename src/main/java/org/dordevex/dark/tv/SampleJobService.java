package org.dordevex.dark.tv;

import android.app.job.JobParameters;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.google.android.media.tv.companionlibrary.ads.EpgSyncWithAdsJobService;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;

import java.util.ArrayList;
import java.util.List;

import org.dordevex.dark.ApiCallback;
import org.dordevex.dark.ContentSync;

public class SampleJobService extends EpgSyncWithAdsJobService {

    /**
     * Null until the first sync finishes. getChannels() called before then throws NullPointerException.
     */
    private EpgData repository;
    private void runStartJob(final JobParameters params) {
        super.onStartJob(params);
    }

    @Override
    public List<Channel> getChannels() {
        return repository.getChannels();
    }

    @Override
    public List<Program> getProgramsForChannel(Uri channelUri, Channel channel, long startUtcMillis, long endUtcMillis) {
        // A null result from getEpg becomes an empty list. The start and end times are not used.
        List<Program> programs = repository.getEpg(channel);

        if (programs == null) return new ArrayList<Program>();
        return programs;
    }
    @Override
    public boolean onStartJob(final JobParameters params) {
        // Only onFinished continues the job; onResponse and onError do nothing.
        ContentSync sync = new ContentSync(this.getApplicationContext()).setCallback(new ApiCallback(){

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(VolleyError result) {

            }

            @Override
            public void onFinished() {
                // The repository is rebuilt on every run before the superclass job starts, from the
                // live channels and guide rows the sync has just stored.
                repository = EpgData.fromStoredCatalogue(getApplicationContext());
                // super.onStartJob runs only after the sync finishes, through runStartJob.
                runStartJob(params);
            }

        });
        sync.syncAll();




        return true; // Indicates to the JobManager that we have more work to do asynchronously.
    }



}
