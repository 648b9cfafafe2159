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

public class SimpleExoPlayer implements i_2 {
  private static final int[] RENDERER_TYPES = {2, 1, 3};

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArraySet<y.a_2> listeners = new CopyOnWriteArraySet<>();
  private final com.google.android.exoplayer2.k.c_2 trackSelector;
  private com.google.android.exoplayer2.m.j eventLogger;
  private com.google.android.exoplayer2.i.p mediaSource;
  private boolean playWhenReady;
  private int state = 1;
  private int generation;
  private int window;
  private long position;
  private float volume = 1f;
  private Surface surface;
  private n_2 videoFormat;
  private n_2 audioFormat;
  private h_2 error;

  SimpleExoPlayer(com.google.android.exoplayer2.k.c_2 trackSelector) {
    this.trackSelector = trackSelector;
  }

  /** Adds a listener. */
  public void a(y.a_2 listener) {
    listeners.add(listener);
  }

  /** Sets the event logger. */
  public void a(com.google.android.exoplayer2.m.j logger) {
    eventLogger = logger;
  }

  /** Sets play-when-ready. */
  public void a(boolean playWhenReady) {
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      notifyState();
    }
  }

  /** Prepares with a media source from the default position. */
  public void a(com.google.android.exoplayer2.i.p mediaSource) {
    a(mediaSource, true, true);
  }

  public void prepare(com.google.android.exoplayer2.i.p mediaSource) {
    a(mediaSource, true, true);
  }

  /** Prepares: buffering now, ready (or the source error) once the Uri is opened. */
  public void a(com.google.android.exoplayer2.i.p mediaSource, boolean resetPosition,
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
        com.google.android.exoplayer2.i.y[] groups =
            new com.google.android.exoplayer2.i.y[RENDERER_TYPES.length];
        for (int i = 0; i < groups.length; i++) {
          groups[i] = new com.google.android.exoplayer2.i.y(0);
        }
        trackSelector.setMappedTrackInfo(
            new com.google.android.exoplayer2.k.e.a_2(RENDERER_TYPES, groups));
      }
      setState(3);
    });
  }

  /** Seeks to a position in a window. */
  public void a(int windowIndex, long positionMs) {
    window = windowIndex;
    position = positionMs;
  }

  /** Seeks to a position in the current window. */
  public void a(long positionMs) {
    position = positionMs;
  }

  /** Sets the volume. */
  public void a(float volume) {
    this.volume = volume;
  }

  /** Sets the video surface. */
  public void b(Surface surface) {
    this.surface = surface;
  }

  /** Stops: back to idle (1), the media source is dropped. */
  public void u() {
    generation++;
    mediaSource = null;
    if (state != 1) {
      setState(1);
    }
  }

  /** Releases: stops and forgets the listeners. */
  public void A() {
    u();
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
  }

  /** Play-when-ready. */
  public boolean f() {
    return playWhenReady;
  }

  /** Current window index. */
  public int l() {
    return window;
  }

  /** Current position in ms. */
  public long v() {
    return position;
  }

  /** The playback error, if any. */
  public h_2 e() {
    return error;
  }

  /** Type of renderer i: 2 video, 1 audio, 3 text. */
  public int b(int rendererIndex) {
    return RENDERER_TYPES[rendererIndex];
  }

  /** Video format (none while nothing is decoded). */
  public n_2 j() {
    return videoFormat;
  }

  /** Audio format (none while nothing is decoded). */
  public n_2 k() {
    return audioFormat;
  }

  public com.google.android.exoplayer2.i.p getMediaSource() {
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
      eventLogger.a(ready, current);
    }
    handler.post(() -> {
      for (y.a_2 listener : listeners) {
        listener.a(ready, current);
      }
    });
  }

  /** Opens the source's Uri on a new thread; then, on the main looper, runs ready or reports the error. */
  private void open(final int prepared, final com.google.android.exoplayer2.i.p source,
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

  /** The source error (type 0): kept for e(), idle, then told to the listeners. */
  private void fail(int prepared, IOException cause) {
    if (prepared != generation) {
      return;
    }
    error = new h_2();
    error.initCause(cause);
    setState(1);
    for (y.a_2 listener : listeners) {
      listener.a(error);
    }
  }
}
