// Stand-in for the ExoPlayer library (no decoding): a SmoothStreaming media source for a Uri.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.offline.FilteringManifestParser;

public final class SsMediaSource implements MediaSource {
  public final Uri uri;

  private SsMediaSource(Uri uri) {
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
      // Ignores the parser; ExoPlayer would parse the manifest with it, filtered to stream keys.
      return this;
    }

    /** Builds the source for the Uri. */
    public SsMediaSource createMediaSource(Uri uri) {
      return new SsMediaSource(uri);
    }
  }
}
