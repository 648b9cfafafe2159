// Stand-in for the ExoPlayer library (no decoding): a stream key (period, group, track).
package com.google.android.exoplayer2.h;

public final class m {
  public final int a;
  public final int b;
  public final int c;

  public m(int periodIndex, int groupIndex, int trackIndex) {
    this.a = periodIndex;
    this.b = groupIndex;
    this.c = trackIndex;
  }
}
