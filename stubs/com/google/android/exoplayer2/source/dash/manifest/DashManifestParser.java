// Stand-in for the ExoPlayer library (no decoding): the DASH manifest parser.
package com.google.android.exoplayer2.source.dash.manifest;

public final class DashManifestParser {
}
