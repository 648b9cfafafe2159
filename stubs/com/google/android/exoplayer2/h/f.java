// Stand-in for the ExoPlayer library (no decoding): the downloader constructor helper (cache + upstream).
package com.google.android.exoplayer2.h;

import com.google.android.exoplayer2.l.a.a_2;
import com.google.android.exoplayer2.upstream.DataSource;

public final class f {
  public final a_2 cache;
  public final DataSource.Factory upstreamFactory;

  public f(a_2 cache, DataSource.Factory upstreamFactory) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
  }
}
