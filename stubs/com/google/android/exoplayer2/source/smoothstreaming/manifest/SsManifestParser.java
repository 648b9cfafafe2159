// Stand-in for the ExoPlayer library (no decoding): the SmoothStreaming manifest parser.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public final class SsManifestParser {
}
