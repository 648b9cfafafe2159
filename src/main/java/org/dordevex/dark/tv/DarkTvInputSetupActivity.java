package org.dordevex.dark.tv;

import android.app.Activity;
import android.content.ComponentName;
import android.media.tv.TvContract;
import android.os.Bundle;

public class DarkTvInputSetupActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {


            // The input id is built from this app's DarkTvInputService component and registered
            // together with SampleJobService.
            String inputId = TvContract.buildInputId(
                    new ComponentName(this, DarkTvInputService.class));

            com.google.android.a.a.a.c.a_2.a(this);
            com.google.android.a.a.a.c.a_2.b(this, inputId, new ComponentName(this, SampleJobService.class));
            // The activity has no UI; it ends in the same onCreate that does the registration.
            finish();
            super.onCreate(savedInstanceState);
        }



}
