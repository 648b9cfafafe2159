// Stand-in for the ExoPlayer library (no decoding): a media format.
package com.google.android.exoplayer2;

public final class n_2 {
  /** Width, height, channel count. */
  public final int l;
  public final int m;
  public final int t;

  public n_2(int width, int height, int channelCount) {
    this.l = width;
    this.m = height;
    this.t = channelCount;
  }
}
