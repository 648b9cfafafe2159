// Stand-in for the ExoPlayer library (no decoding): the spherical surface view (a plain SurfaceView).
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.view.SurfaceView;

public final class SphericalSurfaceView extends SurfaceView {
  public SphericalSurfaceView(Context context) {
    super(context);
  }

  /** stereoMode 0 mono, 1 top-bottom, 2 left-right. */
  public void setDefaultStereoMode(int stereoMode) {
  }
}
