package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.i.d.j;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qview.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 17: BaseActivity.play picks the player from the "player" preference; PlayerActivity plays url+title. */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamTest {
    private static final String URL = "http://127.0.0.1/movie/demo/demo123/1001.mkv";
    private static final String TITLE = "The Long Night";

    @Test
    public void playerPreferencePicksThePlayer() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent own = play(screen, null);
        assertEquals(PlayerActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(URL, own.getStringExtra("url"));
        assertEquals(TITLE, own.getStringExtra("title"));

        Intent vlcStore = play(screen, "" + PlayerActivity.PLAYER_VLC);
        assertEquals(Intent.ACTION_VIEW, vlcStore.getAction());
        assertEquals("market://details?id=org.videolan.vlc", vlcStore.getDataString());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(screen.getPackageManager()).installPackage(vlc);
        assertView(play(screen, "" + PlayerActivity.PLAYER_VLC), "org.videolan.vlc");
        assertView(play(screen, "" + PlayerActivity.PLAYER_MX), "com.mxtech.videoplayer.pro");
    }

    @Test
    public void playerActivityPreparesTheStreamAndShowsTitle() {
        PlayerActivity activity = openPlayer();
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        assertEquals(Uri.parse(URL), ((j) player.getMediaSource()).uri);
        assertEquals(TITLE, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.getPlaybackState());
        assertTrue(player.f());
    }

    /** Error path: a stream the network policy refuses gets the message and no player. */
    @Test
    public void refusedCleartextStreamShowsTheError() {
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            PlayerActivity activity = openPlayer();
            assertNull(((PlayerView) activity.findViewById(R.id.player_view)).getPlayer());
            assertEquals(activity.getString(R.string.error_cleartext_not_permitted), ShadowToast.getTextOfLatestToast());
        } finally {
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
    }

    private static PlayerActivity openPlayer() {
        Intent intent = new Intent(AppDriver.app(), PlayerActivity.class).putExtra("url", URL).putExtra("title", TITLE);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static Intent play(BaseActivity screen, String player) {
        new PreferenceStore(screen).putPreference("player", player);
        screen.play(URL, TITLE);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(URL, intent.getDataString());
    }
}
