// Stand-in for the ExoPlayer library (no decoding): the bandwidth meter.
package com.google.android.exoplayer2.l;

public final class n {
}
