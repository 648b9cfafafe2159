// Stand-in for the ExoPlayer library (no decoding): the simple cache over a directory with its evictor.
package com.google.android.exoplayer2.l.a;

import java.io.File;

public final class p implements a_2 {
  public p(File directory, o evictor) {
  }
}
