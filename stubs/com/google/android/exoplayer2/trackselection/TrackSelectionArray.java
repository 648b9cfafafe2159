// Stand-in for the ExoPlayer library (no decoding): a track selection array.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
