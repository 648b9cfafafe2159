// Stand-in for the ExoPlayer library (no decoding): a source concatenating other sources.
package com.google.android.exoplayer2.i;

public final class h implements p {
  public h(p... sources) {
  }
}
