// Stand-in for the ExoPlayer library (no decoding): a DASH media source for a Uri.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.offline.FilteringManifestParser;

public final class DashMediaSource implements MediaSource {
  public final Uri uri;

  private DashMediaSource(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class Factory {
    public Factory(DataSource.Factory dataSourceFactory) {
    }

    /** Sets the manifest parser. */
    public Factory setManifestParser(FilteringManifestParser manifestParser) {
      // Ignores the parser, so no stream-key filtering happens; ExoPlayer uses it for the
      // manifest.
      return this;
    }

    /** Builds the source for the Uri. */
    public DashMediaSource createMediaSource(Uri uri) {
      return new DashMediaSource(uri);
    }
  }
}
