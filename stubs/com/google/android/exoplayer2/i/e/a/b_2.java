// Stand-in for the ExoPlayer library (no decoding): the SmoothStreaming manifest parser.
package com.google.android.exoplayer2.i.e.a;

public final class b_2 {
}
