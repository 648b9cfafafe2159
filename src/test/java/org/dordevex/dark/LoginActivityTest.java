/*
 * Submits the login form through AppDriver.submitLogin against a fresh server and tells each
 * outcome apart by the toast it shows. A success stores the username, password and URL and starts
 * LoadingActivity. Every refusal must leave nothing stored, the client logged out and no activity
 * started.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xtream.XtreamServer;

/** The login form against the stand-in, each answer the app tells apart. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private XtreamServer server;
    /**
     * The login's username, password and URL are read back from the default shared preferences.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String loginToast(String url, String user, String pass) {
        AppDriver.submitLogin(url, user, pass);
        // The form answers after a network call, so the looper runs until a toast appears, and the
        // latest toast's text is the outcome.
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertRefused(String message, String url, String user, String pass) {
        assertEquals(message, loginToast(url, user, pass));
        assertNull(prefs.getString("username", null));
        assertFalse(new XtreamClient(AppDriver.app()).isLoggedIn());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void activeAccountIsSavedAndOpensLoading() {
        assertEquals("Login Successful.", loginToast(AppDriver.baseUrl(server), "demo", "demo123"));
        assertEquals("demo", prefs.getString("username", null));
        assertEquals("demo123", prefs.getString("password", null));
        assertEquals(AppDriver.baseUrl(server), prefs.getString("url", null));
        AppDriver.awaitStarted(LoadingActivity.class);
    }

    @Test
    public void unknownPairIsInvalid() {
        assertRefused("Invalid username or password!", AppDriver.baseUrl(server), "demo", "wrong");
    }

    @Test
    public void inactiveAccountIsAskedToActivate() {
        // The server treats this account as inactive, so it gets a message different from the one
        // for a wrong password.
        assertRefused("Please active your account.", AppDriver.baseUrl(server), "expired", "expired123");
    }

    @Test
    public void noServerReportsConnectionFailure() throws Exception {
        int port;
        // Binding port 0 takes a free loopback port, and closing the socket at once leaves nothing
        // listening there, so the login's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        assertRefused("Login Failed! Please check your connection.", "http://127.0.0.1:" + port, "demo", "demo123");
    }
}
