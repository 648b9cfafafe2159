// Stand-in for the ExoPlayer library (no decoding): the DRM session manager.
package com.google.android.exoplayer2.drm;

import java.util.HashMap;
import java.util.UUID;

public class DefaultDrmSessionManager<T extends FrameworkMediaCrypto> {
  /**
   * Every argument is ignored here; the library uses them to open DRM sessions.
   */
  public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
      HashMap<String, String> optionalKeyRequestParameters, boolean multiSession) {
  }
}
