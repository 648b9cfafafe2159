// Stand-in for the ExoPlayer library (no decoding): an extractor (progressive) media source for a Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
  public final Uri uri;

  private ExtractorMediaSource(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class Factory {
    public Factory(DataSource.Factory dataSourceFactory) {
    }

    /** Builds the source for the Uri. */
    public ExtractorMediaSource createMediaSource(Uri uri) {
      return new ExtractorMediaSource(uri);
    }
  }
}
