/*
 * Moves the app through its start-up path on Robolectric: it stores or submits a login, starts the
 * activity the app asked for, runs the pending JobScheduler job by hand and waits for its
 * broadcast. Nothing here advances on its own; every wait goes through idleUntil. idleUntil
 * repeatedly idles the main looper until a condition holds, which gives network replies and posted
 * work a chance to run. awaitStarted consumes intents from the application's started-activity
 * queue, so calls must ask for activities in the order the app starts them.
 */
package org.dordevex.dark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.google.android.media.tv.companionlibrary.sync.EpgSyncJobService;

import org.dordevex.dark.tv.SampleJobService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import xtream.XtreamServer;

/**
 * Drives the app as its host does, against the Xtream stand-in on loopback: log in through the
 * login form, run the sync job the loading screen schedules, and wait for answers on the main looper.
 */
public final class AppDriver {
    public static final String USER = "demo";
    public static final String PASS = "demo123";

    public static XtreamServer startServer() throws Exception {
        return XtreamServer.start(0, "stubs/xtream/catalogue.json");
    }

    public static String baseUrl(XtreamServer server) {
        return "http://127.0.0.1:" + server.port();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; fails after 60 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The condition is tested before each idle, so a condition that already holds returns at
        // once. Otherwise the loop idles, sleeps 20 ms so other threads can deliver, and retries
        // until 60000 ms have passed.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed, so a waiting
                // test never continues early.
                throw new AssertionError(e);
            }
        }
    }

    /** Fills the login form and presses the button; returns the login screen. */
    public static LoginActivity submitLogin(String url, String user, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.qview.pro.R.id.url)).setText(url);
        ((EditText) login.findViewById(com.qview.pro.R.id.username)).setText(user);
        ((EditText) login.findViewById(com.qview.pro.R.id.password)).setText(pass);
        login.findViewById(com.qview.pro.R.id.loginbutton).performClick();
        return login;
    }

    /** Stores a logged-in account pointing at the server, as a successful login does. */
    public static void loggedIn(XtreamServer server) {
        // commit() writes synchronously, so an activity built right after this sees the login.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("url", baseUrl(server)).putString("username", USER)
                .putString("password", PASS).commit();
    }

    /** Runs the sync job that is pending in the JobScheduler, as the system would. */
    public static SampleJobService runPendingSync() {
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Takes the first pending job. There must be at least one, scheduled by LoadingActivity or
        // by a previous sync, or get(0) throws.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        // Only the job id and extras are filled in; every other argument is null, false or zero.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        SampleJobService service = Robolectric.buildService(SampleJobService.class).create().get();
        service.onStartJob(params);
        return service;
    }

    /** Runs the pending sync job and waits until it reports "sync_finished"; returns the job. */
    public static SampleJobService runPendingSyncToTheEnd() {
        boolean[] finished = {false};
        // The receiver is registered before the job starts, so a status sent during onStartJob is
        // not missed. The OR keeps the flag true once sync_finished has arrived, even if other
        // statuses follow.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished[0] |= "sync_finished".equals(intent.getStringExtra("sync_status"));
            }
        }, new IntentFilter(EpgSyncJobService.ACTION_SYNC_STATUS_CHANGED));
        SampleJobService job = runPendingSync();
        idleUntil(() -> finished[0]);
        return job;
    }

    /** Logs in with the demo account, runs the catalogue sync; returns the main screen's intent. */
    public static Intent loginAndSync(XtreamServer server) {
        submitLogin(baseUrl(server), USER, PASS);
        // LoadingActivity is built from the intent the login started, because it is the screen
        // that schedules the job run on the next line.
        Robolectric.buildActivity(LoadingActivity.class, awaitStarted(LoadingActivity.class)).setup();
        runPendingSync();
        // SplashActivity is started when the sync reports completion, so returning its intent
        // means the first sync has ended.
        return awaitStarted(SplashActivity.class);
    }

    /** Waits until the app starts an activity of the given type and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each polled intent is removed from the queue. Intents for other activities are
            // discarded, and the loop stops at the first match, which leaves later intents queued
            // for the next call.
            for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(app()).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the activity of the given type that the app starts next. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        // The activity is built from the started intent, so it receives whatever extras the app
        // put in it.
        return Robolectric.buildActivity(type, awaitStarted(type)).setup().get();
    }

    private AppDriver() {
    }

    /** The activities the launcher lists for the app under the category (MAIN intents). */
    public static List<String> launcherEntries(String category) {
        List<String> names = new ArrayList<>();
        // setPackage limits the query to this app, so the result is exactly its activities
        // declared for MAIN with the given category.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app().getPackageName());
        for (ResolveInfo entry : app().getPackageManager().queryIntentActivities(main, 0)) {
            names.add(entry.activityInfo.name);
        }
        return names;
    }
}
