// Stand-in for the ExoPlayer library (no decoding): an HLS media source for a Uri.
package com.google.android.exoplayer2.i.d;

import android.net.Uri;

import com.google.android.exoplayer2.i.p;
import com.google.android.exoplayer2.upstream.DataSource;

public final class j implements p {
  public final Uri uri;

  private j(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class a_2 {
    public a_2(DataSource.Factory dataSourceFactory) {
    }

    /** Sets the playlist parser factory. */
    public a_2 a(com.google.android.exoplayer2.i.d.b.a_2 playlistParserFactory) {
      return this;
    }

    /** Builds the source for the Uri. */
    public j a(Uri uri) {
      return new j(uri);
    }
  }
}
