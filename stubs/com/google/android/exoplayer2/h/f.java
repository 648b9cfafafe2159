// Stand-in for the ExoPlayer library (no decoding): the downloader constructor helper (cache + upstream).
package com.google.android.exoplayer2.h;

import com.google.android.exoplayer2.l.a.a_2;
import com.google.android.exoplayer2.upstream.DataSource;

public final class f {
  public f(a_2 cache, DataSource.Factory upstreamFactory) {
  }
}
