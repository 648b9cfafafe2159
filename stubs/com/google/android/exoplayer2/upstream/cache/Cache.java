// Stand-in for the ExoPlayer library (no decoding): a cache.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
