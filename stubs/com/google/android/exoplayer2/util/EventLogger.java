// Stand-in for the ExoPlayer library (no decoding): the event logger; logs the player's state changes.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class EventLogger {
  public EventLogger(MappingTrackSelector trackSelector) {
  }

  /** Logs a state change. */
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    android.util.Log.d("EventLogger", "state [" + playWhenReady + ", " + playbackState + "]");
  }
}
