// Stand-in for the ExoPlayer library (no decoding): a DASH media source for a Uri.
package com.google.android.exoplayer2.i.c;

import android.net.Uri;

import com.google.android.exoplayer2.i.p;
import com.google.android.exoplayer2.upstream.DataSource;

public final class d_2 implements p {
  public final Uri uri;

  private d_2(Uri uri) {
    this.uri = uri;
  }

  public Uri uri() {
    return uri;
  }

  public static final class c_2 {
    public c_2(DataSource.Factory dataSourceFactory) {
    }

    /** Sets the manifest parser. */
    public c_2 a(com.google.android.exoplayer2.h.h manifestParser) {
      return this;
    }

    /** Builds the source for the Uri. */
    public d_2 a(Uri uri) {
      return new d_2(uri);
    }
  }
}
