// Stand-in for the ExoPlayer library (no decoding): a track name provider.
package com.google.android.exoplayer2.ui;

public interface TrackNameProvider {
}
