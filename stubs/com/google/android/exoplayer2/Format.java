// Stand-in for the ExoPlayer library (no decoding): a media format.
package com.google.android.exoplayer2;

public final class Format {
  /** Width, height, channel count. */
  public int width;
  public int height;
  public int channelCount;
}
