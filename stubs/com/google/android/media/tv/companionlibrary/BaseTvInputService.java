// Stand-in for the Android TV input helper library (com.google.android.media.tv.companionlibrary): the base
// TvInputService and its Session. Written from its callers (DarkTvInputService); not the library's code.
package com.google.android.media.tv.companionlibrary;

import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.view.Surface;

import com.google.android.media.tv.companionlibrary.model.Advertisement;
import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.InternalProviderData;
import com.google.android.media.tv.companionlibrary.model.Program;
import com.google.android.media.tv.companionlibrary.model.RecordedProgram;

/**
 * Base TV input service. Subclasses create their sessions in onCreateSession and hand them through
 * sessionCreated(session).
 */
public abstract class BaseTvInputService extends TvInputService {

    /** Hands back the session the subclass created (the stand-in keeps no list of sessions). */
    public Session sessionCreated(Session session) {
        return session;
    }

    /**
     * Base session. onTune(channelUri) reads the channel row at channelUri from the TvContract provider
     * (display number, display name, internal provider data) into a Channel and hands it to onPlayChannel(Channel);
     * the subclass starts its player there and the surface set by the TV app goes to that player.
     */
    public abstract static class Session extends TvInputService.Session {
        private final Context context;
        private Surface surface;

        /** inputId is accepted as the callers pass it; the stand-in does not need it. */
        public Session(Context context, String inputId) {
            super(context);
            this.context = context;
        }

        /** The current player, or null when none is playing. */
        public abstract TvPlayer getTvPlayer();

        /** Plays an advertisement (its url is getRequestUrl()). */
        public abstract void onPlayAdvertisement(Advertisement advertisement);

        /** Plays a channel (its video url is getInternalProviderData().getVideoUrl()). */
        public abstract void onPlayChannel(Channel channel);

        public abstract boolean onPlayRecordedProgram(RecordedProgram recordedProgram);

        public abstract boolean onPlayProgram(Program programme, long startPositionMs);

        /** Content with this rating is blocked: the framework is told so. */
        public void onBlockContent(TvContentRating rating) {
            notifyContentBlocked(rating);
        }

        /** Returns false when the provider has no row for channelUri (or no provider answers). */
        @Override
        public boolean onTune(Uri channelUri) {
            Channel channel;
            Cursor cursor = context.getContentResolver().query(channelUri, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return false;
                }
                channel = Channel.fromCursor(cursor);
            } catch (InternalProviderData.ParseException unreadable) {
                return false;
            } finally {
                cursor.close();
            }
            onPlayChannel(channel);
            if (getTvPlayer() != null) {
                getTvPlayer().setSurface(surface);
            }
            return true;
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            this.surface = surface;
            if (getTvPlayer() != null) {
                getTvPlayer().setSurface(surface);
            }
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {
            if (getTvPlayer() != null) {
                getTvPlayer().setVolume(volume);
            }
        }

        /** The base session holds nothing that needs releasing. */
        @Override
        public void onRelease() {
        }
    }
}
