// Stand-in for the ExoPlayer library (no decoding): a manifest parser filtered to stream keys.
package com.google.android.exoplayer2.h;

import java.util.List;

public final class h {
  public h(Object parser, List<m> streamKeys) {
  }
}
