/*
 * Collects a server address, username and password and checks them against the server's
 * player_api.php endpoint through XtreamClient. The address is saved to PreferenceStore before
 * each request. The JSON reply goes to handleLoginResponse, which saves the credentials and opens
 * LoadingActivity only when user_info.status is Active. A non-cancelable progress dialog covers
 * the request and is closed by either the error or the response callback.
 */
package org.dordevex.dark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.qview.pro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ProgressDialog progressDialog;
    private EditText usernameField;
    private EditText passwordField;
    private EditText urlField;


    /**
     * A reply that is not JSON or lacks user_info or status throws JSONException and is reported
     * as bad credentials. The status check is case-sensitive, so "active" is refused. commit
     * writes the credentials synchronously before LoadingActivity starts.
     */
    public void handleLoginResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject user = json.getJSONObject("user_info");
            if (user.getString("status").equals("Active")) {
                Toast.makeText(this, "Login Successful.", Toast.LENGTH_LONG).show();

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor=preferences.edit();
                editor.putString("username",usernameField.getText().toString());
                editor.putString("password",passwordField.getText().toString());
                editor.commit();

                startActivity(new Intent(this, LoadingActivity.class));
            } else {
                Toast.makeText(this, "Please active your account.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Invalid username or password!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FontHelper.overrideFont(this,"MONOSPACE","fonts/OpenSans.ttf");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        Button loginButton = findViewById(R.id.loginbutton);

        final EditText username = findViewById(R.id.username);
        final EditText password = findViewById(R.id.password);
        final EditText url = findViewById(R.id.url);
        url.setText("http://iptv.example:8000");


        usernameField = username;
        passwordField = password;
        urlField = url;

        final PreferenceStore store = new PreferenceStore(getApplicationContext());
        // Stores the prefilled address at once, so the url preference holds a value even if login
        // is never pressed.
        store.putPreference("url", urlField.getText().toString());

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saved again on each press, so an edited address replaces the default before the
                // request goes out.
                store.putPreference("url", url.getText().toString());
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setTitle("Login");
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Uri.encode escapes the credentials, so a password such as a&b is sent as a%26b
                // and cannot split the query string.
                new XtreamClient(LoginActivity.this).request("player_api.php?username="
                        + Uri.encode(username.getText().toString())
                        + "&password=" + Uri.encode(password.getText().toString()), new ApiCallback() {

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Both callbacks dismiss the dialog first, since the user cannot cancel
                        // it.
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Login Failed! Please check your connection.", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        handleLoginResponse(response);
                    }

                });
            }

        });
        super.onCreate(savedInstanceState);
    }
}
