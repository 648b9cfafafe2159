/*
 * Runs a full EPG sync for the app's TV input while a loading screen shows, then switches to
 * periodic syncing and opens SplashActivity. onStart registers a local receiver for sync status,
 * cancels pending requests and asks for an immediate sync handled by SampleJobService. It also
 * saves the input id under the library's input-id preference key. The receiver calls
 * onScanFinished when the sync ends; onStop unregisters it, so an end that comes while the
 * activity is stopped is not heard.
 */
package org.dordevex.dark;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.tv.TvContract;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qview.pro.R;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;
import com.google.android.media.tv.companionlibrary.sync.SyncStatusBroadcastReceiver;

import org.dordevex.dark.tv.DarkTvInputService;
import org.dordevex.dark.tv.SampleJobService;

public class LoadingActivity<J extends EpgSyncJobService> extends BaseActivity
        implements SyncStatusBroadcastReceiver.SyncListener {

    /**
     * Created in onStart and unregistered in onStop with the same instance.
     */
    private SyncStatusBroadcastReceiver updateReceiver;
    private String inputId;

    /**
     * Replaces the one-off request with periodic syncing; 28800000 ms is eight hours and 604800000
     * ms is seven days, the two spans handed to setUpPeriodicSync.
     */
    @Override
    public void onScanFinished() {
        EpgSyncJobService.cancelAllSyncRequests(getApplicationContext());
        EpgSyncJobService.setUpPeriodicSync(getApplicationContext(),
                inputId,
                new ComponentName(getApplicationContext(), getJobServiceClass()),
                28800000L,
                604800000L);
        startActivity(new Intent(this,SplashActivity.class));

        Toast.makeText(getApplicationContext(), "Data successfully updated", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanStepCompleted(int scannedChannels, int channelCount) {

    }

    @Override
    public void onScanError(int errorCode) {


    }

    @Override
    public void onScannedChannel(CharSequence displayNumber, CharSequence displayName) {

    }

    /**
     * The same job service serves the immediate sync in onStart and the periodic one in
     * onScanFinished.
     */
    public Class<SampleJobService> getJobServiceClass() {
        return SampleJobService.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FontHelper.overrideFont(this,"MONOSPACE","fonts/OpenSans.ttf");
        // The title feature must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        final TextView loading = findViewById(R.id.loading);
        final TextView wait = findViewById(R.id.wait);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        inputId = TvContract.buildInputId(new ComponentName(this,DarkTvInputService.class));
        updateReceiver = new SyncStatusBroadcastReceiver(inputId,LoadingActivity.this);
        // The receiver is registered before the sync is requested, so a status broadcast sent
        // right away is not missed.
        LocalBroadcastManager.getInstance(LoadingActivity.this).registerReceiver(updateReceiver,
                new IntentFilter(EpgSyncJobService.ACTION_SYNC_STATUS_CHANGED));
        EpgSyncJobService.cancelAllSyncRequests(getApplicationContext());
        EpgSyncJobService.requestImmediateSync(getApplicationContext(), inputId,
                new ComponentName(getApplicationContext(),getJobServiceClass()));
        SharedPreferences.Editor editor=getSharedPreferences(EpgSyncJobService.PREFERENCE_EPG_SYNC, MODE_PRIVATE).edit();
        editor.putString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID,inputId);
        editor.apply();
    }

    // The receiver registered in onStart goes at stop; the next start registers it and asks for a sync again.
    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onStop();
    }
}
