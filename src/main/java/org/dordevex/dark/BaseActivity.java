/*
 * Shared base for the app's screens: it checks a remote server on create and may end the process,
 * applies the clock format on resume, and offers helpers for playing streams, loading posters and
 * caching background images. Background images flow from a movie list request through
 * downloadMovies to ImageDownloadTask, which writes numbered PNG files into a private app
 * directory that setRandomBackground later reads back. MovieRefreshTask gates that download with a
 * timestamp kept in PreferenceStore. The empty hooks at the end let the EPG grid talk to whichever
 * screen hosts it, and subclasses override processBitmap and the task callbacks.
 */
package org.dordevex.dark;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.qview.pro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.dordevex.dark.adapter.CatchupAdapter;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily by getSettings; go through that accessor, since the field stays null until
     * first needed.
     */
    private PreferenceStore settings=null;
    private CatchupAdapter imageCache=null;

    /**
     * Uses a new Random on each call; nextInt(max) returns 0 to max-1 and throws for a max of zero
     * or less.
     */
    protected int randomInt(int max) {
        return new Random().nextInt(max);
    }

    /**
     * Decides on a worker thread whether the background images are due for a refresh and, if so,
     * runs downloadMovies; subclasses override onMoviesRefreshed and onMoviesProgress to react.
     */
    protected class MovieRefreshTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Stays 0 when no timestamp is stored, so the null test below is what triggers the
            // first download.
            Long sinceLastDownload = Long.valueOf(0);
            if (getSettings().getPreference("last_download") != null) {
                // Example: a stamp one day old gives 86,400,000 ms, below the two-day limit of
                // 172,800,000, so nothing is downloaded.
                sinceLastDownload = System.currentTimeMillis() - Long.valueOf(getSettings().getPreference("last_download"));
            }

            // refresh the backgrounds at most once every two days
            if (sinceLastDownload > 172800000 || getSettings().getPreference("last_download") == null) {
                downloadMovies();
                // The stamp is written right after downloadMovies returns, whether or not any
                // image arrived, so the next refresh waits two days either way.
                getSettings().putPreference("last_download", String.valueOf(System.currentTimeMillis()));
            }

            // Always null, so onMoviesRefreshed receives null.
            return null;
        }

        /**
         * Forwards progress to the overridable onMoviesProgress hook.
         */
        protected void onProgressUpdate(Void... progress) {
            onMoviesProgress(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            onMoviesRefreshed(s);
        }

        protected void onMoviesRefreshed(String s) {

        }

        protected void onMoviesProgress(Void... progresss) {

        }
    }

    /**
     * Downloads one image on a worker thread: params[0] is the URL and params[1] the file name it
     * is stored under in the private imageDir, after passing through processBitmap.
     */
    protected class ImageDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();

                // decodeStream returns null for data it cannot decode, and that null goes on to
                // processBitmap and saveBitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Screens that save backgrounds (HomeActivity) override processBitmap, because the
                // base returns null and saveBitmap would then have nothing to write.
                bitmap = processBitmap(bitmap);
                saveBitmap(bitmap, params[1]);
                inputStream.close();
                connection.disconnect();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Always null, so onImageDownloaded gets no path or status.
            return null;
        }

        protected void onProgressUpdate(Void... progress) {
            onImageProgress(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            onImageDownloaded(s);
        }

        protected void onImageDownloaded(String s) {

        }

        protected void onImageProgress(Void... progress) {

        }
    }

    /**
     * Runs on the download thread for each fetched image; the bitmap it returns is what saveBitmap
     * writes.
     */
    protected Bitmap processBitmap(Bitmap bitmap) { // override
        return null;
    }

    /**
     * Reads a file written by saveBitmap from the same private imageDir; returns null when the
     * file is missing (FileNotFoundException is an IOException and is caught) or cannot be
     * decoded.
     */
    protected Bitmap loadBitmap(String name) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);
        Bitmap bitmap = null;

        try {
            File file = new File(dir, name);
            FileInputStream in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();

        }

        return bitmap;
    }

    /**
     * Writes the bitmap as PNG into imageDir under the given name, replacing any file of that
     * name, and returns the directory's path, not the file's. Any failure, including a null
     * bitmap, is only logged, so callers cannot tell whether it worked.
     */
    protected String saveBitmap(Bitmap bitmapImage, String name) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File path = new File(dir, name);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(path);

            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            try {
                if (fos != null) fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dir.getAbsolutePath();
    }

    /**
     * Queries the poster endpoint with the URL-encoded title and lets Picasso load the result into
     * target, showing no_image until it arrives; for example "Star Wars" is sent as "Star+Wars".
     */
    public void loadPoster(String title, ImageView target) {
        try {
            // If encoding fails, the raw title is used unchanged.
            title = URLEncoder.encode(title, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String imageUrl = "http://posters.example/tmdb.php?name=" + title;

        Log.e("title", imageUrl);
        Picasso.with(getApplicationContext()).load(Uri.parse(imageUrl)).placeholder(getApplicationContext().getResources().getDrawable(R.drawable.no_image)).into(target);
    }

    /**
     * Picks the player from the "player" preference: the two PlayerActivity constants select an
     * external app, and any other value opens the in-app PlayerActivity with url and title extras.
     */
    protected void play(String link, String title) {
        PreferenceStore store = new PreferenceStore(this);
        int playerType = 0;

        try {
            // A missing or non-numeric value makes Integer.valueOf throw; the empty catch leaves
            // playerType at 0.
            playerType = Integer.valueOf(store.getPreference("player"));
        } catch (Exception e) {
        }

        if (playerType == PlayerActivity.PLAYER_VLC) {
            playWithVlc(link, title);
        } else if (playerType == PlayerActivity.PLAYER_MX) {
            playWithMxPlayer(link, title);
        } else {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * Checks that the named package is installed before sending it the stream; if getPackageInfo
     * throws NameNotFoundException, the store page for that package opens instead.
     */
    protected void playWithVlc(String link, String title) {
        try {
            this.getPackageManager().getPackageInfo("org.videolan.vlc", 0);
            final Uri uri = Uri.parse(link);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("org.videolan.vlc");
            // setDataAndTypeAndNormalize lower-cases the URI scheme and MIME type, as Android's
            // intent matching expects.
            intent.setDataAndTypeAndNormalize(uri, "video/*");
            intent.putExtra("title", title);
            intent.putExtra("from_start", false);

            // The player's result comes back to onActivityResult with request code 42.
            startActivityForResult(intent, 42);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // The market: link needs a store app; without one, ActivityNotFoundException leads
                // to the web page below.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "org.videolan.vlc")));
            } catch (ActivityNotFoundException ex_) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc")));
            }
        }
    }

    /**
     * Tries the two package names in order, letting ActivityNotFoundException move on to the next,
     * then opens the store page of the second, first through market: and then through the web.
     */
    private void playWithMxPlayer(String link, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final PackageManager pm = getPackageManager();
        intent.setDataAndType(Uri.parse(link), "video/*");
        try {
            intent.setPackage("com.mxtech.videoplayer.pro");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent.setPackage("com.mxtech.videoplayer.ad");
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                } catch (ActivityNotFoundException ex_) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                }
            }
        }
    }

    private void loadBackground(String url, int index) {
        // Saved as bg_<index>, the names setRandomBackground reads.
        new ImageDownloadTask().execute(url, "bg_" + index);
    }

    /**
     * Shows one saved image behind screens whose layout has random_bg; other layouts return at
     * once, and a missing file leaves the background as it is.
     */
    protected void setRandomBackground() {
        RelativeLayout bg = findViewById(R.id.random_bg);
        if (bg == null) {
            return;
        }
        int rand = randomInt(5);
        // randomInt(5) gives 0 to 4; folding 0 into 1 yields bg_1 to bg_4, with bg_1 drawn 2 times
        // in 5 and each of the others 1 in 5.
        if (rand == 0) {
            rand += 1;
        }
        Bitmap background = loadBitmap("bg_" + rand);
        if (background != null) {
            bg.setBackground(new BitmapDrawable(getResources(), background));
        }
    }

    /**
     * Creates one PreferenceStore on the application context on first use and reuses it.
     */
    private PreferenceStore getSettings() {
        if (settings == null) {
            settings = new PreferenceStore(getApplicationContext());
        }
        return settings;
    }

    // closes the app unless the server answers with "pong"
    protected void checkServer() {
        // Called from onCreate, so each screen that starts sends its own request through a new
        // queue.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // The base URL is stored Base64-encoded and decoded here; the MD5 of the stored username
        // is appended to it to form the request.
        byte[] data = Base64.decode("", Base64.DEFAULT);

        String url = new String(data, StandardCharsets.UTF_8);
        XtreamClient client = new XtreamClient(getApplication());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + Md5Hasher.md5(String.valueOf(client.getUsername())),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful reply that lacks "pong" finishes this screen and then
                        // ends the whole process with System.exit.
                        if (!response.contains("pong")) {
                            finish();
                            System.exit(0);
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored, so the app keeps running when the server can't
            // be reached.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        queue.add(stringRequest);
    }

    /**
     * Requests the now-playing movie list and hands each result's backdrop image to
     * loadBackground.
     */
    protected void downloadMovies() {
        XtreamClient client = new XtreamClient(this);
        client.setRawUrls(true);
        client.request("http://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY", new ApiCallback() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray results = data.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject current = (JSONObject) results.get(i);
                        // backdrop_path is appended to the w1280 image base; a result without it
                        // throws, and the catch below ends the loop.
                        String image = "https://image.tmdb.org/t/p/w1280" + current.getString("backdrop_path");
                        loadBackground(image, i + 1);
                        // Returns after index 5, so at most six images are fetched, stored as bg_1
                        // to bg_6, while setRandomBackground reads only bg_1 to bg_4.
                        if (i == 5) {
                            return;
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public boolean isExternalStorageMounted() {
        // check for SD card
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a card mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation of any subclass; subclasses that call super.onCreate last run it
        // after their own setup.
        checkServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reapplies the stored 12/24-hour choice to this screen's header clock each time it
            // comes to the front; catching Error covers failures that ClockHelper's own Exception
            // catch lets through.
            ClockHelper.applyTimeFormat(this);
        }catch (Error e){
            //ignore
        }
    }

    // Hooks the EPG grid calls on its hosting screen; SplashActivity and TvGuideActivity override them.
    public boolean isFullScreen() {
        // False here; overriding screens report their own state to the grid.
        return false;
    }

    public void showIdleLayout() {
    }

    public void setCurrentChannel(se.melravel.tvepg.epg.model.Channel channel) {
    }

    public void setCurrentProgram(se.melravel.tvepg.epg.model.Program program) {
    }

    /**
     * Full-screen content with the shared header, as the screens opened from the home menu use it:
     * back goes back and the settings button is hidden.
     */
    protected void setScreenContent(int layoutRes) {
        // requestWindowFeature must come before setContentView or Android throws, and the layout
        // must contain settings_button and back_btn, since both lookups are used without null
        // checks.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");
        setContentView(layoutRes);
        findViewById(R.id.settings_button).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
