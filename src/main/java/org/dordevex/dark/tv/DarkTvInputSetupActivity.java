/*
 * Setup screen that closes immediately after starting a guide sync. It builds the input id for
 * DarkTvInputService, cancels pending EPG sync requests, and requests an immediate sync run by
 * SampleJobService.
 */
package org.dordevex.dark.tv;

import android.app.Activity;
import android.content.ComponentName;
import android.media.tv.TvContract;
import android.os.Bundle;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

public class DarkTvInputSetupActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {


            String inputId = TvContract.buildInputId(
                    new ComponentName(this, DarkTvInputService.class));

            // Cancelling first leaves the new immediate request as the only pending one.
            EpgSyncJobService.cancelAllSyncRequests(this);
            EpgSyncJobService.requestImmediateSync(this, inputId, new ComponentName(this, SampleJobService.class));
            finish();
            super.onCreate(savedInstanceState);
        }



}
