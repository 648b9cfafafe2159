// Stand-in for the ExoPlayer library (no decoding): the cache evictor that evicts nothing.
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor {
}
