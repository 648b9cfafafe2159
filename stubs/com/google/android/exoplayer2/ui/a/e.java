// Stand-in for the ExoPlayer library (no decoding): the spherical surface view (a plain SurfaceView
// keeping its stereo mode).
package com.google.android.exoplayer2.ui.a;

import android.content.Context;
import android.view.SurfaceView;

public final class e extends SurfaceView {
  /** 0 mono, 1 top-bottom, 2 left-right. */
  public int stereoMode;

  public e(Context context) {
    super(context);
  }

  public void setDefaultStereoMode(int stereoMode) {
    this.stereoMode = stereoMode;
  }
}
