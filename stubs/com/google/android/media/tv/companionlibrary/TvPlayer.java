// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the player
// interface. Written from its callers (PlayerWrapper implements it, the base session drives it); not the library's
// code.
package com.google.android.media.tv.companionlibrary;

import android.media.PlaybackParams;
import android.view.Surface;

/** The player a TV input session plays through (PlayerWrapper implements it). */
public interface TvPlayer {

    /** Told by the player when its playback state changes. */
    interface Callback {
        /** Playback is ready and playing. */
        void onStarted();

        /** Playback reached the end. */
        void onCompleted();
    }

    /** Current position in milliseconds. */
    long getCurrentPosition();

    /** Sets the volume (0..1). */
    void setVolume(float volume);

    /** Seeks to a position in milliseconds. */
    void seekTo(long positionMs);

    void setPlaybackParams(PlaybackParams params);

    /** Sets the surface to draw on (null detaches it). */
    void setSurface(Surface surface);

    /** Registers a state callback. */
    void registerCallback(Callback callback);

    /** Duration in milliseconds. */
    long getDuration();

    /** Pauses. */
    void pause();

    /** Plays. */
    void play();
}
