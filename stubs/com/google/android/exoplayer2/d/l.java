// Stand-in for the ExoPlayer library (no decoding): the framework media DRM for one scheme.
package com.google.android.exoplayer2.d;

import java.util.UUID;

public final class l {
  private l() {}

  /** A media DRM for the scheme; the stand-in device accepts every scheme. */
  public static l a(UUID uuid) throws p {
    return new l();
  }

  /** Releases it (the stand-in holds nothing). */
  public void c() {
  }
}
