// Stand-in for the ExoPlayer library (no decoding): the framework media crypto type.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
