// Stand-in for the ExoPlayer library (no decoding): the HLS playlist parser factory filtered to stream keys.
package com.google.android.exoplayer2.i.d.b;

import com.google.android.exoplayer2.h.m;

import java.util.List;

public final class a_2 {
  public a_2(List<m> streamKeys) {
  }
}
