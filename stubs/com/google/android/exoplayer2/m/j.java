// Stand-in for the ExoPlayer library (no decoding): the event logger; logs the player's state changes.
package com.google.android.exoplayer2.m;

public final class j {
  public j(com.google.android.exoplayer2.k.e trackSelector) {
  }

  /** Logs a state change. */
  public void a(boolean playWhenReady, int playbackState) {
    android.util.Log.d("EventLogger", "state [" + playWhenReady + ", " + playbackState + "]");
  }
}
