// Stand-in for the ExoPlayer library (no decoding): the HTTP license callback.
package com.google.android.exoplayer2.d;

import java.util.HashMap;
import java.util.Map;

public final class m {
  public final String licenseUrl;
  public final com.google.android.exoplayer2.l.w.b_2 dataSourceFactory;
  public final Map<String, String> keyRequestProperties = new HashMap<>();

  public m(String licenseUrl, com.google.android.exoplayer2.l.w.b_2 dataSourceFactory) {
    this.licenseUrl = licenseUrl;
    this.dataSourceFactory = dataSourceFactory;
  }

  /** Sets a key request property. */
  public void a(String name, String value) {
    keyRequestProperties.put(name, value);
  }
}
