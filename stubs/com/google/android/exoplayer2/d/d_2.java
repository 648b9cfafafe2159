// Stand-in for the ExoPlayer library (no decoding): the DRM session manager.
package com.google.android.exoplayer2.d;

import java.util.HashMap;
import java.util.UUID;

public class d_2<T extends k> {
  public d_2(UUID uuid, l mediaDrm, m callback,
      HashMap<String, String> optionalKeyRequestParameters, boolean multiSession) {
  }
}
