/*
 * Checks the account screen against the account the server reports for the stored login, and
 * checks the logout confirmation. Each test starts a fresh server and stores the demo login before
 * any activity is built, so the screen always loads from that server. The server is stopped after
 * each test. Values that arrive asynchronously are awaited by polling the main looper until the
 * username field is filled.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.qview.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import xtream.XtreamServer;

/** The account screen; logging out through XtreamClient.confirmLogout. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private XtreamServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        AppDriver.loggedIn(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(AccountActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AccountActivity openLoaded() {
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The fields fill in only after the server answers, so the screen is returned once the
        // username is non-empty. Checking earlier would see empty text.
        AppDriver.idleUntil(() -> !text(screen, R.id.username).isEmpty());
        return screen;
    }

    private static String date(long seconds) {
        // Server times are in seconds, hence the factor 1000. The pattern and English locale must
        // match what the screen prints: a month name, a two-digit day and a four-digit year, in
        // the default time zone.
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    @Test
    public void showsAccountAndAsksBeforeLogout() throws Exception {
        AccountActivity screen = openLoaded();
        assertEquals("demo", text(screen, R.id.username));
        assertEquals(date(1924991999L), text(screen, R.id.expiry_date));
        assertEquals("2", text(screen, R.id.max_connections));
        assertEquals("0", text(screen, R.id.active_cons));
        assertEquals(date(1672531200L), text(screen, R.id.created_at));
        assertEquals(screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName,
                text(screen, R.id.version));
        screen.findViewById(R.id.logout).performClick();
        assertEquals("Confirm Logout", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void accountWithoutExpiryIsUnlimited() {
        // Replaces the stored credentials before the screen is built, switching to an account that
        // has no expiry, so the screen prints Unlimited instead of a date.
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit()
                .putString("username", "banned").putString("password", "banned123").commit();
        assertEquals("Unlimited", text(openLoaded(), R.id.expiry_date));
    }

    @Test
    public void onlyConfirmedLogoutForgetsUserAndOpensLogin() {
        // Built without waiting for the account to load, since only the stored login and the
        // dialog matter here.
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new XtreamClient(screen).confirmLogout();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the cancel button posted before checking that the login is still stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new XtreamClient(screen).isLoggedIn());

        new XtreamClient(screen).confirmLogout();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to logout?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for LoginActivity to be started, which happens only after the positive button;
        // after that the stored login must be gone.
        AppDriver.awaitStarted(LoginActivity.class);
        assertFalse(new XtreamClient(screen).isLoggedIn());
    }
}
