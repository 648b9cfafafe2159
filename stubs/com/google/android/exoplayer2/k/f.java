// Stand-in for the ExoPlayer library (no decoding): the random track selection factory.
package com.google.android.exoplayer2.k;

public final class f {
  private f() {}

  public static final class a_2 implements g.a_2 {
  }
}
