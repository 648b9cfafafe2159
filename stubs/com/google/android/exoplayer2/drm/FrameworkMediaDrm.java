// Stand-in for the ExoPlayer library (no decoding): the framework media DRM for one scheme.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm {
  private FrameworkMediaDrm() {}

  /** A media DRM for the scheme; the stand-in device accepts every scheme. */
  public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
    // Never throws, unlike ExoPlayer for device-unsupported schemes.
    return new FrameworkMediaDrm();
  }

  /** Releases it (the stand-in holds nothing). */
  public void release() {
  }
}
