// Stand-in for the app-update checker library (com.github.javiersantos.appupdater): the checker's builder. Written from its caller
// (HomeActivity); not the library's code.
//
// The JSON at the update URL is an object with the fields
//   "latestVersionCode" (int, required): the newest versionCode, compared with the installed app's versionCode;
//   "url" (string, optional): where the Update button of the dialog leads (opened with ACTION_VIEW).
// e.g. {"latestVersionCode": 12, "url": "https://example.org/app.apk"}
package com.github.javiersantos.appupdater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Update checker: start() reads the JSON at the update URL on a new thread and, on the main thread, shows a dialog
 * when latestVersionCode is above the installed versionCode (or an up-to-date dialog when the show-up-to-date
 * flag is set). Any failure (no network, unreachable URL, bad JSON) is swallowed and nothing is shown.
 */
public class AppUpdater {
    private final Context context;
    private String url;
    private boolean showUpToDate;

    /** context shows the dialog, so it is an Activity. */
    public AppUpdater(Context context) {
        this.context = context;
    }

    /** Source of the update information; JSON is the only kind. */
    public AppUpdater setUpdateFrom(com.github.javiersantos.appupdater.enums.UpdateFrom source) {
        // The source is ignored here and the URL is always read as JSON; the library reads from
        // whichever source is chosen.
        return this;
    }

    /** The update URL. */
    public AppUpdater setUpdateJSON(String url) {
        this.url = url;
        return this;
    }

    /** How an update is shown; DIALOG is the only kind. */
    public AppUpdater setDisplay(com.github.javiersantos.appupdater.enums.Display display) {
        // Ignored here and an AlertDialog is always used; the library can also show a snackbar or
        // a notification.
        return this;
    }

    /** Whether to tell the user when the app is up to date. */
    public AppUpdater showAppUpdated(boolean showUpToDate) {
        this.showUpToDate = showUpToDate;
        return this;
    }

    /** Starts the check. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }).start();
    }

    private void check() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject update = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            final boolean newer = update.getInt("latestVersionCode")
                    > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            final String downloadUrl = update.optString("url", null);
            if (newer || showUpToDate) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show(newer, downloadUrl);
                    }
                });
            }
        } catch (Exception quiet) {
            // no update information: nothing is shown
        }
    }

    private void show(boolean newer, final String downloadUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (newer) {
            dialog.setTitle("Update available").setMessage("A new version of this app is available.");
            if (downloadUrl != null) {
                dialog.setPositiveButton("Update", (d, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
            }
            dialog.setNegativeButton("Later", null);
        } else {
            dialog.setTitle("No update").setMessage("You have the latest version.").setPositiveButton("OK", null);
        }
        try {
            dialog.show();
        } catch (RuntimeException windowGone) {
            // the activity is gone: nothing is shown
        }
    }
}
