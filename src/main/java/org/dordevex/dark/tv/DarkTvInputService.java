/*
 * Live TV input service built on the companion library's BaseTvInputService. createSession makes a
 * DarkTvSession for the input id, enables its overlay view and returns it through sessionCreated.
 * Each session holds at most one PlayerWrapper. onPlayChannel and onPlayAdvertisement create a new
 * one after releasing the old, and tuning, content blocking and session release tear it down.
 * Recorded programmes and programmes report true without starting playback, and track selection
 * reports false.
 */
package org.dordevex.dark.tv;

import android.content.Context;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputManager;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.Log;

import com.google.android.media.tv.companionlibrary.BaseTvInputService;
import com.google.android.media.tv.companionlibrary.TvPlayer;
import com.google.android.media.tv.companionlibrary.model.Advertisement;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.model.RecordedProgram;

public class DarkTvInputService extends BaseTvInputService {
    class DarkTvSession extends BaseTvInputService.Session {
        private Context context;
        private PlayerWrapper player;
        private String inputId;
        DarkTvSession(Context context, String inputId) {
            super(context,inputId);
            this.context =context;
            this.inputId =inputId;
        }

        /**
         * Releasing first means a second play call never leaves the earlier player running.
         * Channels pass stream type 1 and advertisements pass 3.
         */
        private void startPlayer(int streamType, Uri uri) {
            releasePlayer();
            player = new PlayerWrapper(context, streamType, uri);
        }

        /**
         * Detaches the surface, stops and releases the player, then nulls the field so repeated
         * calls do nothing.
         */
        private void releasePlayer() {
            if (player != null) {
                player.setSurface(null);
                player.stop();
                player.release();
                player = null;

            }
        }


        // Hands the current player to the TV input framework.
        @Override
        public TvPlayer getTvPlayer() {
            Log.e("getting the player", "sdf");
            // Returns null until a play call has run, and again after any release.
            return player;
        }

        @Override
        public void onBlockContent(TvContentRating rating) {
            super.onBlockContent(rating);
            // The block is first handled by the superclass, and then playback is dropped.
            releasePlayer();
        }



        @Override
        public void onPlayAdvertisement(Advertisement programInfo) {
            // Plays the advertisement's request URL directly; unlike onPlayChannel, it makes no
            // notifyVideoAvailable call.
            startPlayer(3, Uri.parse(programInfo.getRequestUrl()));
            player.resume(true);

        }

        @Override
        public void onPlayChannel(Channel info) {
            // The stream URL comes from the channel's internal provider data.
            startPlayer(1,Uri.parse(info.getInternalProviderData().getVideoUrl()));
            player.resume(true);
            notifyVideoAvailable();
        }

        @Override
        public boolean onPlayRecordedProgram(RecordedProgram recordedProgram) {
            // Reports success without starting any player.
            return true;
        }

        @Override
        public boolean onPlayProgram(Program programInfo, long recordDurationMills) {
            return true;
        }

        @Override
        public boolean onSelectTrack(int type, String trackId) {
            return false;
        }

        @Override
        public void onSetCaptionEnabled(boolean enabled) {
        }
        @Override
        public void onRelease() {
            super.onRelease();
            releasePlayer();
        }



        @Override
        public boolean onTune(Uri channelUri) {
            // Video is marked unavailable for tuning and the old player is dropped before the
            // superclass handles the tune.
            notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_TUNING);
            releasePlayer();
            return super.onTune(channelUri);
        }
    }

    /**
     * Overlay views are enabled before the session is handed to sessionCreated.
     */
    public BaseTvInputService.Session createSession(String inputId) {
        Log.e("sdf","df");
        DarkTvSession session = new DarkTvSession(this, inputId);
        session.setOverlayViewEnabled(true);
        return super.sessionCreated(session);
    }

    @Override
    public TvInputService.Session onCreateSession(String inputId) {
        return createSession(inputId);
    }



}
