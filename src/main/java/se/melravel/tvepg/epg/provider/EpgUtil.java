/*
 * Formats times as weekday names and loads images through one Picasso instance. That instance is
 * built on first use, downloads with OkHttp and logs failed loads.
 */
package se.melravel.tvepg.epg.provider;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Target;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import org.joda.time.LocalDate;

public class EpgUtil {

    private static final org.joda.time.format.DateTimeFormatter timeFormatter = org.joda.time.format.DateTimeFormat.forPattern("HH:mm");
    private static Picasso imageLoader = null;

    /**
     * LocalDate reads the millis in the default time zone, and getAsText gives the day name in the
     * default locale, for example Monday.
     */
    public static String formatDayOfWeek(long timeMillis) {
        return (new LocalDate(timeMillis)).dayOfWeek().getAsText();
    }

    /**
     * Only the first call builds the loader. Later calls reuse it and ignore their context.
     */
    private static void initImageLoader(Context context) {
        if(imageLoader == null) {
            imageLoader = new Picasso.Builder(context)
                    .downloader(new OkHttpDownloader(new OkHttpClient()))
                    .listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of throwing.
                            Log.e("EPGUtil", String.valueOf(exception.getMessage()));
                        }
                    }).build();
        }
    }

    /**
     * The image is scaled to fit inside width by height with its aspect ratio kept, then handed to
     * the target. For example, a 400x200 image with 100x100 becomes 100x50.
     */
    public static void loadImage(Context context, String url, int width, int height, Target target) {
        initImageLoader(context);
        imageLoader.load(url)
                .resize(width, height)
                .centerInside()
                .into(target);
    }

}
