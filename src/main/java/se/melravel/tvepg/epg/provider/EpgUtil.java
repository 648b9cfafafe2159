package se.melravel.tvepg.epg.provider;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.c.a.q;
import com.c.b.ac;
import com.c.b.s;
import com.c.b.t;

import org.a.a.l;

public class EpgUtil {

    private static final org.a.a.d.b_2 timeFormatter = org.a.a.d.a_2.a("HH:mm");
    private static t imageLoader = null;

    public static String formatTime(long timeMillis) {
        return (new l(timeMillis)).d().g();
    }

    private static void initImageLoader(Context context) {
        // The loader is built once and shared, so the context from the first call is the one it
        // keeps.
        if(imageLoader == null) {
            imageLoader = new t.a_2(context)
                    .a(new s(new q()))
                    .a(new t.c_2() {
                        @Override
                        public void a(t picasso, Uri uri, Exception exception) {
                            Log.e("EPGUtil", exception.getMessage());
                        }
                    }).a();
        }
    }

    public static void loadImage(Context context, String url, int width, int height, ac target) {
        initImageLoader(context);
        // Each call triggers the lazy setup first, so callers need no separate init.
        imageLoader.a(url)
                .a(width, height)
                .d()
                .a(target);
    }

}
