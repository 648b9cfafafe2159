// Stand-in for the ExoPlayer library (no decoding): the player control view's visibility listener.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {
  private PlayerControlView() {}

  public interface VisibilityListener {
    /** The controls' visibility changed. */
    void onVisibilityChange(int visibility);
  }
}
