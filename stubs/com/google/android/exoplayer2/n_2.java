// Stand-in for the ExoPlayer library (no decoding): a media format.
package com.google.android.exoplayer2;

public final class n_2 {
  /** Width, height, channel count. */
  public int l;
  public int m;
  public int t;
}
