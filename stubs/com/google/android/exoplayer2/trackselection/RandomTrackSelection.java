// Stand-in for the ExoPlayer library (no decoding): the random track selection factory.
package com.google.android.exoplayer2.trackselection;

public final class RandomTrackSelection {
  private RandomTrackSelection() {}

  public static final class Factory implements TrackSelection.Factory {
  }
}
