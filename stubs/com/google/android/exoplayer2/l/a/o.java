// Stand-in for the ExoPlayer library (no decoding): the cache evictor that evicts nothing.
package com.google.android.exoplayer2.l.a;

public final class o {
}
