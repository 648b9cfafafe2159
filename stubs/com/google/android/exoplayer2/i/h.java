// Stand-in for the ExoPlayer library (no decoding): a source concatenating other sources.
package com.google.android.exoplayer2.i;

public final class h implements p {
  private final p first;

  public h(p... sources) {
    first = sources[0];
  }

  public android.net.Uri uri() {
    return first.uri();
  }
}
