/*
 * Builds server URLs and sends GET requests to one server whose base URL and login come from the
 * default SharedPreferences. The constructor copies the username and password into fields when a
 * non-empty username is stored, and request and the URL builders use those fields. The base URL is
 * read lazily and cached once found. Responses reach the caller's ApiCallback only through
 * onResponse or onError. A logout dialog clears the stored username.
 */
package org.dordevex.dark;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.dordevex.dark.database.Programme;
import org.dordevex.dark.database.Series;
import org.dordevex.dark.database.VodItem;

/**
 * Functions for making calls to the XStream API.
 *
 */
public class XtreamClient {
    
    private String serverUrl = null;
    private String username = null;
    private String password = null;
    private boolean rawUrls = false;

    private PreferenceStore preferences;
    Context context;
    public XtreamClient(Context context) {
        this.context = context;

        this.preferences = new PreferenceStore(this.context);
        // Credentials are copied only here, so a later login reaches an existing client only
        // through setUsername and setPassword.
        if (isLoggedIn()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            setUsername(prefs.getString("username", null));
            setPassword(prefs.getString("password", null));

        }
    }
    
    /**
     * Series episodes use the series id as the file name, followed by the container extension.
     */
    public static String seriesStreamUrl(Context context, Series ep) {
        XtreamClient client = new XtreamClient(context);
        return client.buildSeriesUrl(ep.getSeriesId(),ep.getContainerExtension() );
    }

    public static String vodStreamUrl(Context context, VodItem vod) {
        XtreamClient client = new XtreamClient(context);
        return client.buildMovieUrl(vod.getStreamId(), vod.getContainerExtension());
    }

    /**
     * Form: base, series/, username/password/, then id.ext. Example: user u, password p, id 12 and
     * ext mkv give base + series/u/p/12.mkv.
     */
    private String buildSeriesUrl(int id, String ext) {
        StringBuilder sb = new StringBuilder();
            sb.append(getBaseUrl());
        sb.append("series/");
        sb.append(this.username).append("/").append(this.password);
        sb.append("/");

        sb.append(Integer.toString(id)).append(".").append(ext);

        return sb.toString();
    }

    public String getBaseUrl() {

        // The url preference is read and cached once it is found. While it is missing, serverUrl
        // stays null and is read again on the next call, and the base becomes the text null/.
        if (serverUrl == null) {
            serverUrl = preferences.getPreference("url");
        }
        return serverUrl+"/";
    }

    /**
     * Same form as series URLs, with movie/ in place of series/.
     */
    public String buildMovieUrl(int id, String ext) {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl());
        sb.append("movie/");
        sb.append(username).append("/").append(password);
        sb.append("/");

        sb.append(Integer.toString(id)).append(".").append(ext);

        return sb.toString();
    }

    /**
     * Segments in order: timeshift, username, password, the computed duration, the programme key,
     * and the stream id with .ts.
     */
    public String buildTimeshiftUrl(Programme program, int streamId) {
        int durationMinutes = (int)(program.getStopMillis() - program.getStartMillis()) / 60;
        return getBaseUrl() +
                "timeshift/" + this.username + "/" + this.password + "/" +
                String.valueOf(durationMinutes) + "/" +program.getKey() +
                "/" + String.valueOf(streamId) + ".ts";
    }
    /**
     * Set the username to be used by this client.
     * @param username Username to use in constructing the URL for requests.
     */
    public void setUsername(String username) {
        this.username = username;
    }
    
    /**
     * Make a new API request.
     * @param path Path and query to request below the base URL (the whole URL with raw URLs).
     * @param callback ApiCallback for handling the responses/errors.
     */
    public void request(String path, final ApiCallback callback) {

        // Credentials are appended to the path as given, so the path must already end in ? or &.
        // Example: player_api.php?action=get_series& becomes
        // player_api.php?action=get_series&username=u&password=p, with both values URI-encoded.
        // Raw mode skips this.
        if (this.isLoggedIn() && !this.rawUrls) {
            path += "username="+Uri.encode(this.getUsername())+"&password="+Uri.encode(this.getPassword());
        }
        // A new Volley queue is created for each request.
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this.context);
        String reqUrl;
        // In raw mode the path is the whole URL and the base is not added.
        if (!this.rawUrls) {
            reqUrl = getBaseUrl()+path;
        } else {
            reqUrl = path;
        }
        // 0 is the GET request method
        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(
                0, reqUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley delivers both outcomes on the main thread. onFinished is never
                        // called from here, so callers signal completion themselves.
                        callback.onResponse(response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(error);

            }
        });



        requestQueue.add(stringRequest);
    }

    public void setRawUrls(boolean raw) {
        this.rawUrls = raw;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Reads the preference on every call. It is true only for a stored username of at least one
     * character, and the password is not checked.
     */
    public boolean isLoggedIn() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean loggedIn = false;
        String storedUsername = sp.getString("username", null);
        if (storedUsername != null) {
            if (storedUsername.length() >= 1) {
                loggedIn = true;
            }
        }
        return loggedIn;
    }

    public String getUsername() {
        return this.username;
    }
    
    public String getPassword() {
        return this.password;
    }
    /**
     * Needs a context that can show dialogs.
     */
    public void confirmLogout() {
        new AlertDialog.Builder(context)
                .setTitle("Confirm Logout")
                .setMessage("Do you really want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setTitle("Logout");
                        progressDialog.setMessage("Logging you out...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Only the username is removed, which is enough to make isLoggedIn return
                        // false; the stored password and url remain.
                        preferences.removePreference("username");
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        // The progress dialog is dismissed in the same call that shows it.
                        progressDialog.dismiss();

                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }
}
