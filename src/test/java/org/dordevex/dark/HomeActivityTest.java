/*
 * Exercises the home screen: each menu entry's target activity, the EPG entry's confirm-then-sync
 * path, the redirect to login when no user is stored, a denied storage permission, and background
 * images downloaded from the server and shown on resume. Each test starts a server, stores the
 * demo login and marks the backgrounds as just downloaded before building the activity.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.qview.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dordevex.dark.database.DatabaseFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import xtream.XtreamServer;

/** The home menu, the logged-out redirect and the random backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private XtreamServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void open() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loggedIn(server);
        // backgrounds fresh: no backdrop download on create
        new PreferenceStore(AppDriver.app()).putPreference("last_download", String.valueOf(System.currentTimeMillis()));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void click(int position) {
        ListView menu = home.findViewById(R.id.mainMenu);
        // Clicks the item at the given position, passing the position as the item id too; no view
        // is supplied.
        menu.performItemClick(null, position, position);
    }

    @Test
    public void menuOpensEachScreen() {
        String[] labels = {"LIVE TV", "ON DEMAND", "SERIES", "ACCOUNT", "CATCH UP"};
        // Position 3 is skipped because it is the EPG entry, which opens a confirmation dialog
        // rather than an activity.
        int[] positions = {0, 1, 2, 4, 5};
        List<Class<? extends Activity>> screens = List.of(TvActivity.class, ActivityVod.class,
                ActivitySeries.class, AccountActivity.class, CatchupActivity.class);
        ListView menu = home.findViewById(R.id.mainMenu);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], menu.getItemAtPosition(positions[i]));
            click(positions[i]);
            assertEquals(screens.get(i).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void epgEntryAsksThenSyncsAndOpensLiveTv() {
        click(3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to update EPG data?", shadowOf(ask).getMessage());
        // Confirming runs the EPG update against the server before TvActivity opens, so the live
        // categories are already stored when it is awaited.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.awaitStarted(TvActivity.class);
        assertEquals(2, DatabaseFactory.getDao(home).getLiveCategories().size());
    }

    /** Home is a start of its own: a launcher entry beside SplashActivity, checking the login itself. */
    @Test
    public void loggedOutUserIsSentToLogin() {
        for (String category : new String[] {Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            assertEquals(Set.of(SplashActivity.class.getName(), HomeActivity.class.getName()),
                    new HashSet<>(AppDriver.launcherEntries(category)));
        }
        new PreferenceStore(AppDriver.app()).removePreference("username");
        // With no username stored, the activity finishes during setup and starts LoginActivity
        // instead of showing the menu.
        assertTrue(Robolectric.buildActivity(HomeActivity.class).setup().get().isFinishing());
        AppDriver.awaitStarted(LoginActivity.class);
    }

    /** A denied storage permission ends the update download instead of asking again. */
    @Test
    public void deniedStoragePermissionStartsNoDownload() {
        // Delivers a denial for request code 1 directly, with no prompt shown first; any dialog
        // appearing afterwards would fail the check.
        home.onRequestPermissionsResult(1, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadedBackgroundsAreSavedAndShownAtRandom() {
        View bg = home.findViewById(R.id.random_bg);
        // The background starts out as something other than a bitmap, because creation downloaded
        // nothing.
        assertFalse(bg.getBackground() instanceof BitmapDrawable);
        List<AsyncTask<String, Void, String>> downloads = new ArrayList<>();
        for (int n = 1; n <= 4; n++) {
            // Four tasks fetch images 101 to 104 from the server and save them as bg_1 to bg_4 in
            // the private imageDir.
            downloads.add(home.new ImageDownloadTask()
                    .execute(AppDriver.baseUrl(server) + "/images/10" + n + ".png", "bg_" + n));
        }
        AppDriver.idleUntil(() -> downloads.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
        for (int n = 1; n <= 4; n++) {
            assertTrue(new File(home.getDir("imageDir", Context.MODE_PRIVATE), "bg_" + n).length() > 0);
        }
        // Pausing and resuming makes the screen pick one of the saved files and set it as a bitmap
        // background.
        controller.pause().resume();
        assertTrue(bg.getBackground() instanceof BitmapDrawable);
    }
}
