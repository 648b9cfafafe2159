// Stand-in for the ExoPlayer library (no decoding): an HTTP data source and its factory.
package com.google.android.exoplayer2.l;

import com.google.android.exoplayer2.upstream.DataSource;

public interface w extends DataSource {

  interface b_2 extends DataSource.Factory {
  }
}
