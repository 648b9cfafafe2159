/*
 * Covers how a stream is played. BaseActivity.play turns the "player" preference into an intent
 * for the built-in PlayerActivity or for an external player package. PlayerActivity prepares the
 * URL with ExoPlayer and shows the title. The tests read the intent that play() starts from the
 * shadow, and the player's media source and playback state from the PlayerView. Two tests start a
 * server so that real requests succeed or fail. The cleartext test changes the process-wide
 * NetworkSecurityPolicy and restores it afterwards.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.security.NetworkSecurityPolicy;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qview.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import xtream.XtreamServer;

/** BaseActivity.play picks the player from the "player" preference; PlayerActivity plays url+title. */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamTest {
    /**
     * This URL is only compared with intent contents in the first test and is blocked by policy in
     * the last one, so no server is needed for it.
     */
    private static final String URL = "http://127.0.0.1/movie/demo/demo123/1001.mkv";
    private static final String TITLE = "The Long Night";

    @Test
    public void playerPreferencePicksThePlayer() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A null preference means the built-in PlayerActivity, which is given the URL and title as
        // extras.
        Intent own = play(screen, null);
        assertEquals(PlayerActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(URL, own.getStringExtra("url"));
        assertEquals(TITLE, own.getStringExtra("title"));

        // With the PLAYER_VLC choice but its package not installed, the app opens the package's
        // store listing instead.
        Intent vlcStore = play(screen, "" + PlayerActivity.PLAYER_VLC);
        assertEquals(Intent.ACTION_VIEW, vlcStore.getAction());
        assertEquals("market://details?id=org.videolan.vlc", vlcStore.getDataString());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Once the package is installed through the shadow package manager, the same choice sends
        // the URL straight to it.
        shadowOf(screen.getPackageManager()).installPackage(vlc);
        assertView(play(screen, "" + PlayerActivity.PLAYER_VLC), "org.videolan.vlc");
        // The PLAYER_MX choice gives a view intent for its package even though that package was
        // never installed here.
        assertView(play(screen, "" + PlayerActivity.PLAYER_MX), "com.mxtech.videoplayer.pro");
    }

    @Test
    public void playerActivityPreparesTheStreamAndShowsTitle() throws Exception {
        XtreamServer server = AppDriver.startServer();
        String url = AppDriver.baseUrl(server) + "/movie/demo/demo123/1001.mkv";
        PlayerActivity activity = openPlayer(url);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        // Even an .mkv URL is prepared as an HLS source.
        assertEquals(Uri.parse(url), ((HlsMediaSource) player.getMediaSource()).uri);
        assertEquals(TITLE, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // 3 is ExoPlayer's STATE_READY; the loop waits until playback is ready, and
        // play-when-ready must already be set.
        AppDriver.idleUntil(() -> player.getPlaybackState() == 3);
        assertTrue(player.getPlayWhenReady());
        server.stop();
    }

    /** A stream the server refuses (404, unknown stream id): the app's message shows, the player is idle. */
    @Test
    public void serverRefusedStreamShowsTheAppsMessage() throws Exception {
        XtreamServer server = AppDriver.startServer();
        PlayerActivity activity = openPlayer(AppDriver.baseUrl(server) + "/movie/demo/demo123/9999.mkv");
        PlayerView view = activity.findViewById(R.id.player_view);
        ArrayList<View> shown = new ArrayList<>();
        AppDriver.idleUntil(() -> {
            // The error text is searched among the PlayerView's descendants on each turn, because
            // it appears only after the request fails.
            view.findViewsWithText(shown, activity.getString(R.string.error_generic), View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        // 1 is ExoPlayer's STATE_IDLE, the state the player is left in after the error.
        assertEquals(1, ((SimpleExoPlayer) view.getPlayer()).getPlaybackState());
        server.stop();
    }

    /** Error path: a stream the network policy refuses gets the message and no player. */
    @Test
    public void refusedCleartextStreamShowsTheError() {
        // The policy is process-wide, so it is restored in finally for later tests even when an
        // assertion fails.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            PlayerActivity activity = openPlayer(URL);
            // With cleartext refused, no player is created at all and a toast reports why.
            assertNull(((PlayerView) activity.findViewById(R.id.player_view)).getPlayer());
            assertEquals(activity.getString(R.string.error_cleartext_not_permitted), ShadowToast.getTextOfLatestToast());
        } finally {
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
    }

    private static PlayerActivity openPlayer(String url) {
        Intent intent = new Intent(AppDriver.app(), PlayerActivity.class).putExtra("url", url).putExtra("title", TITLE);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static Intent play(BaseActivity screen, String player) {
        // The preference is stored before play() reads it; the result is whatever activity play()
        // started.
        new PreferenceStore(screen).putPreference("player", player);
        screen.play(URL, TITLE);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String pkg) {
        // An external player gets ACTION_VIEW with the package set and the stream URL as data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(URL, intent.getDataString());
    }
}
