package org.dordevex.dark.tv;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import com.google.android.media.tv.companionlibrary.TvPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.i.d.j;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapts an ExoPlayer instance to the TvPlayer interface. Play-state changes are passed on to every
 * registered listener.
 */
public class PlayerWrapper implements TvPlayer, i_2.a_2 {
    public SimpleExoPlayer player;
    private j mediaSource;

    private DataSource.Factory mediaSourceFactory;
    /**
     * Copy-on-write, so listeners can be added while a state callback is iterating over them.
     */
    private final List<TvPlayer.Callback> listeners = new CopyOnWriteArrayList<>();
    public PlayerWrapper(Context context, int playerTag, Uri source) {
        this.player = ExoPlayerFactory.newSimpleInstance(context);
        player.a(this);
        mediaSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "app-name"));
        mediaSource = new j.a_2(mediaSourceFactory).a(source);
        player.a(mediaSource);
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        player.a(volume);
    }

    @Override
    public void seekTo(long positionMs) {
        player.a(positionMs);
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {

    }

    @Override
    public void setSurface(Surface surface) {
        player.b(surface);
    }

    @Override
    public void registerCallback(TvPlayer.Callback listener) {
        listeners.add(listener);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {

        // Listeners are notified only while playWhenReady is true. ExoPlayer numbers ready as 3
        // and ended as 4; any other state notifies nobody.
        for (TvPlayer.Callback listener : listeners) {
            if (playWhenReady && playbackState == 4) {
                listener.onCompleted();
            } else if (playWhenReady && playbackState == 3) {
                listener.onStarted();
            }
        }
    }

    @Override
    public void a_(boolean isLoading) {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void pause() {
        player.a(false);
    }

    /**
     * Every resume goes through play(), whatever playFromPause is.
     */
    public void resume(boolean playFromPause) {
        play();
    }

    @Override
    public void play() {
        player.a(true);
    }

    public void release() {
        player.u();
    }

    public void stop() {
        player.A();
    }
}
