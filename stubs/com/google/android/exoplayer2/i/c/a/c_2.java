// Stand-in for the ExoPlayer library (no decoding): the DASH manifest parser.
package com.google.android.exoplayer2.i.c.a;

public final class c_2 {
}
