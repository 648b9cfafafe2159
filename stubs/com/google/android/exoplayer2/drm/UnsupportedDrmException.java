// Stand-in for the ExoPlayer library (no decoding): the unsupported-DRM exception.
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {
  /** 1: scheme not supported, 2: instantiation error. */
  public int reason;
}
