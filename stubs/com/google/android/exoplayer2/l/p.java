// Stand-in for the ExoPlayer library (no decoding): the default data source factory over an HTTP one.
package com.google.android.exoplayer2.l;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

public final class p implements DataSource.Factory {
  public p(Context context, w.b_2 baseFactory) {
  }
}
