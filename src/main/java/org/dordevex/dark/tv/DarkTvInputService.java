package org.dordevex.dark.tv;

import android.content.Context;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.google.android.a.a.a.b.e;
import com.google.android.a.a.a.b.f;

public class DarkTvInputService extends com.google.android.a.a.a.b_2 {
    /**
     * Holds at most one PlayerWrapper at a time. Every start, tune, rating call and release goes
     * through releasePlayer first.
     */
    class DarkTvSession extends com.google.android.a.a.a.b_2.a_2 {
        private Context context;
        private PlayerWrapper player;
        private String inputId;
        DarkTvSession(Context context, String inputId) {
            super(context,inputId);
            this.context =context;
            this.inputId =inputId;
        }

        /**
         * Releasing first means switching streams never leaves the previous player alive.
         */
        private void startPlayer(int streamType, Uri uri) {
            releasePlayer();
            player = new PlayerWrapper(context, streamType, uri);
        }

        /**
         * Null-safe; clearing the field makes repeated calls no-ops.
         */
        private void releasePlayer() {
            if (player != null) {
                player.a((Surface) null);
                player.release();
                player.stop();
                player = null;

            }
        }


        // Hands the current player to the TV input framework.
        @Override
        public com.google.android.a.a.a.c_2 a() {
            Log.e("getting the player", "sdf");
            // Returns null before the first start and after any release.
            return player;
        }

        @Override
        public void a(TvContentRating rating) {
            // The player is released after the superclass handles the rating.
            super.a(rating);
            releasePlayer();
        }



        @Override
        public void a(com.google.android.a.a.a.b.a_2 programInfo) {
            startPlayer(3, Uri.parse(programInfo.d()));
            player.resume(true);

        }

        @Override
        public void a(com.google.android.a.a.a.b.b_2 info) {
            startPlayer(1,Uri.parse(info.i().a()));
            // player is non-null here because startPlayer has just assigned it.
            player.resume(true);
            notifyVideoAvailable();
        }

        @Override
        public boolean a(f channel) {
            return true;
        }

        @Override
        public boolean a(e programInfo, long recordDurationMills) {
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
            // Video is marked unavailable and the old player released before the superclass tunes,
            // so the previous stream stops first.
            notifyVideoUnavailable(1);
            releasePlayer();
            return super.onTune(channelUri);
        }
    }

    /**
     * The overlay view is enabled before the session is handed to the superclass.
     */
    public com.google.android.a.a.a.b_2.a_2 createSession(String inputId) {
        Log.e("sdf","df");
        DarkTvSession mSession = new DarkTvSession(this, inputId);
        mSession.setOverlayViewEnabled(true);
        return super.a(mSession);
    }

    @Override
    public TvInputService.Session onCreateSession(String inputId) {
        return createSession(inputId);
    }



}
