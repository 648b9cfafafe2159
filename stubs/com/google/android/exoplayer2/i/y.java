// Stand-in for the ExoPlayer library (no decoding): a track group array.
package com.google.android.exoplayer2.i;

public final class y {
  /** Number of track groups. */
  public final int b;

  public y(int length) {
    this.b = length;
  }
}
