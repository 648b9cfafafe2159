/*
 * Plays one HLS stream through ExoPlayer behind the companion library's TvPlayer interface. The
 * constructor creates the player, registers this object as its event listener and prepares an HLS
 * source fetched over HTTP, so each wrapper is tied to one URI. Nothing plays until play() or
 * resume() sets playWhenReady. ExoPlayer reports state changes to onPlayerStateChanged, which
 * passes them on to the callbacks added through registerCallback.
 */
package org.dordevex.dark.tv;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import com.google.android.media.tv.companionlibrary.TvPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ExoPlayer;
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
public class PlayerWrapper implements TvPlayer, ExoPlayer.EventListener {
    /**
     * Public, so other code can call the ExoPlayer directly and bypass this wrapper.
     */
    public SimpleExoPlayer player;
    private HlsMediaSource mediaSource;

    private DataSource.Factory dataSourceFactory;
    /**
     * A copy-on-write list lets a callback be added while onPlayerStateChanged is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<TvPlayer.Callback> listeners = new CopyOnWriteArrayList<>();
    public PlayerWrapper(Context context, int playerTag, Uri source) {
        this.player = ExoPlayerFactory.newSimpleInstance(context);
        player.addListener(this);
        // Every segment request carries the user agent that Util.getUserAgent builds from the
        // given name and the app's version.
        dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "app-name"));
        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(source);
        // Preparing starts loading the stream. Playback begins only once playWhenReady is set to
        // true.
        player.prepare(mediaSource);
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void setPlaybackParams(PlaybackParams params) {

    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void registerCallback(TvPlayer.Callback listener) {
        listeners.add(listener);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        for (TvPlayer.Callback listener : listeners) {
            // onCompleted fires for state 4 and onStarted for state 3, and each only while
            // playWhenReady is true. Other states, and any change while paused, notify no
            // callback.
            if (playWhenReady && playbackState == 4) {
                listener.onCompleted();
            } else if (playWhenReady && playbackState == 3) {
                listener.onStarted();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void pause() {
        // Clearing playWhenReady keeps the player prepared at its position, so play() continues
        // from there.
        player.setPlayWhenReady(false);
    }

    /**
     * Every resume goes through play(), whatever playFromPause is.
     */
    public void resume(boolean playFromPause) {
        play();
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    public void stop() {
        // Neither stop nor release prepares the source again, and only the constructor calls
        // prepare.
        player.stop();
    }

    public void release() {
        player.release();
    }
}
