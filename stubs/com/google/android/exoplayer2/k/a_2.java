// Stand-in for the ExoPlayer library (no decoding): the adaptive track selection factory.
package com.google.android.exoplayer2.k;

public final class a_2 {
  private a_2() {}

  public static final class a_3 implements g.a_2 {
    public a_3() {
    }

    public a_3(com.google.android.exoplayer2.l.n bandwidthMeter) {
    }
  }
}
