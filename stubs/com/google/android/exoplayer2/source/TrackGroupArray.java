// Stand-in for the ExoPlayer library (no decoding): a track group array.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
  /** Number of track groups. */
  public final int length;

  public TrackGroupArray(int length) {
    this.length = length;
  }
}
