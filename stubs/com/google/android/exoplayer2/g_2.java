// Stand-in for the ExoPlayer library (no decoding): the renderers factory.
package com.google.android.exoplayer2;

import android.content.Context;

public class g_2 {
  /** extensionRendererMode 0: extensions off, 1: on, 2: preferred. */
  public g_2(Context context, int extensionRendererMode) {
  }
}
