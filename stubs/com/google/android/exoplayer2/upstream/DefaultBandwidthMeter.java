// Stand-in for the ExoPlayer library (no decoding): the bandwidth meter.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
