// Stand-in for the ExoPlayer library (no decoding): the default track name provider.
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;

public final class DefaultTrackNameProvider implements TrackNameProvider {
  public DefaultTrackNameProvider(Resources resources) {
  }
}
