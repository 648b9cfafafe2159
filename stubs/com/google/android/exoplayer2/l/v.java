// Stand-in for the ExoPlayer library (no decoding): the file data source factory.
package com.google.android.exoplayer2.l;

import com.google.android.exoplayer2.upstream.DataSource;

public final class v implements DataSource.Factory {
}
