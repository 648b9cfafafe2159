// Stand-in for the ExoPlayer library (no decoding): the DRM session manager; it keeps its parts.
package com.google.android.exoplayer2.d;

import java.util.HashMap;
import java.util.UUID;

public class d_2<T extends k> {
  public final UUID uuid;
  public final l mediaDrm;
  public final m callback;
  public final HashMap<String, String> optionalKeyRequestParameters;
  public final boolean multiSession;

  public d_2(UUID uuid, l mediaDrm, m callback,
      HashMap<String, String> optionalKeyRequestParameters, boolean multiSession) {
    this.uuid = uuid;
    this.mediaDrm = mediaDrm;
    this.callback = callback;
    this.optionalKeyRequestParameters = optionalKeyRequestParameters;
    this.multiSession = multiSession;
  }
}
