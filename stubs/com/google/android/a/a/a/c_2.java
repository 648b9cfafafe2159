// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the player interface.
// Written from its callers (PlayerWrapper implements it, the base session drives it); not the library's code.
package com.google.android.a.a.a;

import android.media.PlaybackParams;
import android.view.Surface;

/** The player a TV input session plays through (PlayerWrapper implements it). */
public interface c_2 {

    /** Told by the player when its playback state changes. */
    interface a_2 {
        /** Playback is ready and playing. */
        void f();

        /** Playback reached the end. */
        void g();
    }

    /** Current position in milliseconds. */
    long a();

    /** Sets the volume (0..1). */
    void a(float volume);

    /** Seeks to a position in milliseconds. */
    void a(long positionMs);

    void a(PlaybackParams params);

    /** Sets the surface to draw on (null detaches it). */
    void a(Surface surface);

    /** Registers a state callback. */
    void a(a_2 callback);

    /** Duration in milliseconds. */
    long b();

    /** Pauses. */
    void c();

    /** Plays. */
    void d();
}
