// Stand-in for the ExoPlayer library (no decoding): the decoder query exception.
package com.google.android.exoplayer2.f;

public final class d_2 {
  private d_2() {}

  public static class b_2 extends Exception {
  }
}
