// Stand-in for the ExoPlayer library (no decoding): the player (its listeners and error) and its event listener.
package com.google.android.exoplayer2;

public interface y {

  interface a_2 {
    /** Tracks changed. */
    default void a(com.google.android.exoplayer2.i.y trackGroups,
        com.google.android.exoplayer2.k.h trackSelections) {
    }

    /** Loading changed. */
    default void a_(boolean isLoading) {
    }

    /** Play-when-ready or state changed (1 idle, 2 buffering, 3 ready, 4 ended). */
    default void a(boolean playWhenReady, int playbackState) {
    }

    /** Position discontinuity. */
    default void f_(int reason) {
    }

    /** Playback error. */
    default void a(h_2 error) {
    }
  }

  /** Adds a listener. */
  void a(a_2 listener);

  /** The playback error, if any. */
  h_2 e();
}
