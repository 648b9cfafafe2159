// Stand-in for the ExoPlayer library (no decoding): the player. It keeps what it is given and, once
// prepared, reports buffering (2), opens the media Uri off the main thread (nothing is read or decoded)
// and then reports ready (3) to its listeners on the main looper, or, when the Uri cannot be opened (no
// connection, an error status), a source error (type 0) and idle (1).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CopyOnWriteArraySet;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.EventLogger;

public class SimpleExoPlayer implements ExoPlayer {
  /**
   * Three fixed renderers here, video, audio and text; in the library the count and order depend
   * on the renderers factory.
   */
  private static final int[] RENDERER_TYPES = {2, 1, 3};

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
  private final DefaultTrackSelector trackSelector;
  private EventLogger eventLogger;
  private MediaSource mediaSource;
  private boolean playWhenReady;
  private int state = 1;
  private int generation;
  private int window;
  private long position;
  private float volume = 1f;
  private Surface surface;
  private Format videoFormat;
  private Format audioFormat;
  private ExoPlaybackException error;

  SimpleExoPlayer(DefaultTrackSelector trackSelector) {
    this.trackSelector = trackSelector;
  }

  /** Adds a listener. */
  public void addListener(Player.EventListener listener) {
    listeners.add(listener);
  }

  /** Sets the event logger. */
  public void addAnalyticsListener(EventLogger logger) {
    // Keeps one logger, replacing any earlier one; the library adds each analytics listener to a
    // set.
    eventLogger = logger;
  }

  /** Sets play-when-ready. */
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      notifyState();
    }
  }

  /** Prepares with a media source from the default position. */
  public void prepare(MediaSource mediaSource) {
    prepare(mediaSource, true, true);
  }

  /** Prepares: buffering now, ready (or the source error) once the Uri is opened. */
  public void prepare(MediaSource mediaSource, boolean resetPosition,
      boolean resetState) {
    this.mediaSource = mediaSource;
    error = null;
    if (resetPosition) {
      window = 0;
      position = 0;
    }
    final int prepared = ++generation;
    setState(2);
    open(prepared, mediaSource, () -> {
      if (prepared != generation) {
        return;
      }
      if (trackSelector != null) {
        TrackGroupArray[] groups =
            new TrackGroupArray[RENDERER_TYPES.length];
        for (int i = 0; i < groups.length; i++) {
          groups[i] = new TrackGroupArray(0);
        }
        trackSelector.setMappedTrackInfo(
            new MappingTrackSelector.MappedTrackInfo(RENDERER_TYPES, groups));
      }
      setState(3);
    });
  }

  /** Seeks to a position in a window. */
  public void seekTo(int windowIndex, long positionMs) {
    window = windowIndex;
    position = positionMs;
  }

  /** Seeks to a position in the current window. */
  public void seekTo(long positionMs) {
    position = positionMs;
  }

  /** Sets the volume. */
  public void setVolume(float volume) {
    // Stored only here; the library applies it to audio output.
    this.volume = volume;
  }

  /** Sets the video surface. */
  public void setVideoSurface(Surface surface) {
    // Stored only; nothing is drawn to it, unlike the library.
    this.surface = surface;
  }

  /** Stops: back to idle (1), the media source is dropped. */
  public void stop() {
    generation++;
    mediaSource = null;
    if (state != 1) {
      setState(1);
    }
  }

  /** Releases: stops and forgets the listeners. */
  public void release() {
    stop();
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
  }

  /** Play-when-ready. */
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  /** Current window index. */
  public int getCurrentWindowIndex() {
    return window;
  }

  /** Current position in ms. */
  public long getContentPosition() {
    // Only what the last seek or prepare set; it never advances with playback, unlike the library.
    return position;
  }

  /** The playback error, if any. */
  public ExoPlaybackException getPlaybackError() {
    return error;
  }

  /** Type of renderer i: 2 video, 1 audio, 3 text. */
  public int getRendererType(int rendererIndex) {
    return RENDERER_TYPES[rendererIndex];
  }

  /** Video format (none while nothing is decoded). */
  public Format getVideoFormat() {
    // Always null here, as the field is never set.
    return videoFormat;
  }

  /** Audio format (none while nothing is decoded). */
  public Format getAudioFormat() {
    return audioFormat;
  }

  public MediaSource getMediaSource() {
    return mediaSource;
  }

  public int getPlaybackState() {
    return state;
  }

  private void setState(int state) {
    this.state = state;
    notifyState();
  }

  private void notifyState() {
    final boolean ready = playWhenReady;
    final int current = state;
    if (eventLogger != null) {
      eventLogger.onPlayerStateChanged(ready, current);
    }
    handler.post(() -> {
      for (Player.EventListener listener : listeners) {
        listener.onPlayerStateChanged(ready, current);
      }
    });
  }

  /** Opens the source's Uri on a new thread; then, on the main looper, runs ready or reports the error. */
  private void open(final int prepared, final MediaSource source,
      final Runnable ready) {
    new Thread(() -> {
      IOException failure = null;
      try {
        URLConnection connection = new URL(source.uri().toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.getInputStream().close(); // an HTTP error status throws here
      } catch (IOException e) {
        failure = e;
      }
      final IOException error = failure;
      handler.post(error == null ? ready : () -> fail(prepared, error));
    }).start();
  }

  /** The source error (type 0): kept for getPlaybackError(), idle, then told to the listeners. */
  private void fail(int prepared, IOException cause) {
    if (prepared != generation) {
      return;
    }
    error = new ExoPlaybackException();
    error.initCause(cause);
    setState(1);
    for (Player.EventListener listener : listeners) {
      listener.onPlayerError(error);
    }
  }
}
