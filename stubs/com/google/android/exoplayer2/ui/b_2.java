// Stand-in for the ExoPlayer library (no decoding): the player control view's visibility listener.
package com.google.android.exoplayer2.ui;

public final class b_2 {
  private b_2() {}

  public interface b_3 {
    /** The controls' visibility changed. */
    void a(int visibility);
  }
}
