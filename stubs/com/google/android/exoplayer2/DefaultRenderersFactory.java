// Stand-in for the ExoPlayer library (no decoding): the renderers factory.
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Both constructor arguments are dropped here; the library's factory builds renderers from them.
 */
public class DefaultRenderersFactory {
  /** extensionRendererMode 0: extensions off, 1: on, 2: preferred. */
  public DefaultRenderersFactory(Context context, int extensionRendererMode) {
  }
}
