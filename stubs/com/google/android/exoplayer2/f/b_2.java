// Stand-in for the ExoPlayer library (no decoding): the media codec renderer's decoder init exception.
package com.google.android.exoplayer2.f;

public abstract class b_2 {

  public static class a_2 extends Exception {
    /** Mime type, whether a secure decoder was needed, the decoder name (or null). */
    public String a;
    public boolean b;
    public String c;
  }
}
