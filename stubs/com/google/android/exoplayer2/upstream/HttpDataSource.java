// Stand-in for the ExoPlayer library (no decoding): an HTTP data source and its factory.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.upstream.DataSource;

public interface HttpDataSource extends DataSource {

  interface Factory extends DataSource.Factory {
  }
}
