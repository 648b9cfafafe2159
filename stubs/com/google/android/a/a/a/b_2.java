// Stand-in for the Android TV input helper library (com.google.android.a.a.a): the base TvInputService and its
// Session. Written from its callers (DarkTvInputService); not the library's code.
package com.google.android.a.a.a;

import android.content.Context;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvInputService;
import android.net.Uri;
import android.view.Surface;

/**
 * Base TV input service. Subclasses create their sessions in onCreateSession and hand them through a(session).
 */
public abstract class b_2 extends TvInputService {

    /** Hands back the session the subclass created (the stand-in keeps no list of sessions). */
    public a_2 a(a_2 session) {
        return session;
    }

    /**
     * Base session. onTune(channelUri) reads the channel row at channelUri from the TvContract provider
     * (display number, display name, internal provider data) into a b.b_2 and hands it to a(b.b_2); the
     * subclass starts its player there and the surface set by the TV app goes to that player.
     */
    public abstract static class a_2 extends TvInputService.Session {
        private final Context context;
        private Surface surface;

        /** inputId is accepted as the callers pass it; the stand-in does not need it. */
        public a_2(Context context, String inputId) {
            super(context);
            this.context = context;
        }

        /** The current player, or null when none is playing. */
        public abstract c_2 a();

        /** Plays a recorded programme or an advertisement (its video url is d()). */
        public abstract void a(com.google.android.a.a.a.b.a_2 recording);

        /** Plays a channel (its video url is i().a()). */
        public abstract void a(com.google.android.a.a.a.b.b_2 channel);

        public abstract boolean a(com.google.android.a.a.a.b.f item);

        public abstract boolean a(com.google.android.a.a.a.b.e programme, long startPositionMs);

        /** Content with this rating is blocked: the framework is told so. */
        public void a(TvContentRating rating) {
            notifyContentBlocked(rating);
        }

        /** Returns false when the provider has no row for channelUri (or no provider answers). */
        @Override
        public boolean onTune(Uri channelUri) {
            com.google.android.a.a.a.b.b_2 channel;
            Cursor cursor = context.getContentResolver().query(channelUri, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return false;
                }
                channel = com.google.android.a.a.a.b.b_2.fromCursor(cursor);
            } catch (com.google.android.a.a.a.b.c_2.a_2 unreadable) {
                return false;
            } finally {
                cursor.close();
            }
            a(channel);
            if (a() != null) {
                a().a(surface);
            }
            return true;
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            this.surface = surface;
            if (a() != null) {
                a().a(surface);
            }
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {
            if (a() != null) {
                a().a(volume);
            }
        }

        /** The base session holds nothing that needs releasing. */
        @Override
        public void onRelease() {
        }
    }
}
