// Stand-in for the ExoPlayer library (no decoding): the HTTP license callback.
package com.google.android.exoplayer2.d;

public final class m {
  public m(String licenseUrl, com.google.android.exoplayer2.l.w.b_2 dataSourceFactory) {
  }

  /** Sets a key request property (the stand-in sends no requests). */
  public void a(String name, String value) {
  }
}
