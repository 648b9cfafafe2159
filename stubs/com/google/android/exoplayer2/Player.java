// Stand-in for the ExoPlayer library (no decoding): the player (its listeners and error) and its event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares two methods here; the library's Player declares many more.
 */
public interface Player {

  interface EventListener {
    /** Tracks changed. */
    default void onTracksChanged(TrackGroupArray trackGroups,
        TrackSelectionArray trackSelections) {
    }

    /** Loading changed. */
    default void onLoadingChanged(boolean isLoading) {
    }

    /** Play-when-ready or state changed (1 idle, 2 buffering, 3 ready, 4 ended). */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    /** Position discontinuity. */
    default void onPositionDiscontinuity(int reason) {
    }

    /** Playback error. */
    default void onPlayerError(ExoPlaybackException error) {
    }
  }

  /** Adds a listener. */
  void addListener(EventListener listener);

  /** The playback error, if any. */
  ExoPlaybackException getPlaybackError();
}
