// Stand-in for the ExoPlayer library (no decoding): the HTTP license callback.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Drops key request properties; ExoPlayer sends them.
 */
public final class HttpMediaDrmCallback {
  public HttpMediaDrmCallback(String licenseUrl, HttpDataSource.Factory dataSourceFactory) {
  }

  /** Sets a key request property (the stand-in sends no requests). */
  public void setKeyRequestProperty(String name, String value) {
  }
}
