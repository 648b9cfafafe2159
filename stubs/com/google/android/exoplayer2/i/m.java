// Stand-in for the ExoPlayer library (no decoding): an extractor (progressive) media source for a Uri.
package com.google.android.exoplayer2.i;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class m implements p {
  public final Uri uri;

  private m(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class a_2 {
    public a_2(DataSource.Factory dataSourceFactory) {
    }

    /** Builds the source for the Uri. */
    public m a(Uri uri) {
      return new m(uri);
    }
  }
}
