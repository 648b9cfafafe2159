// Stand-in for the ExoPlayer library (no decoding): a manifest parser filtered to stream keys.
package com.google.android.exoplayer2.offline;

import java.util.List;

public final class FilteringManifestParser {
  public FilteringManifestParser(Object parser, List<StreamKey> streamKeys) {
  }
}
