/*
 * Fills an account screen from the server. onCreate sets the layout and makes the logout button
 * call XtreamClient.confirmLogout. It then puts the installed version name into the version view
 * and starts a player_api.php request. When the answer arrives, showAccount copies the user_info
 * fields into their text views. A failed request changes nothing on screen, while an answer that
 * cannot be read shows a toast.
 */
package org.dordevex.dark;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.qview.pro.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The account_details view as a screen, filled from player_api.php's user_info the way the side
 * bar's account row fills it; its logout button asks to log out.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_account);
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XtreamClient(AccountActivity.this).confirmLogout();
            }
        });
        // getPackageInfo on the app's own package name reads its versionName; if the lookup
        // throws, the version view keeps its layout text.
        try {
            ((TextView) findViewById(R.id.version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The answer arrives after onCreate has returned, so showAccount always finds the views
        // already inflated.
        new XtreamClient(this).request("player_api.php?", new ApiCallback() {
            @Override
            public void onResponse(String response) {
                showAccount(response);
            }

            // No error handling here: a network failure leaves every account field as laid out,
            // with no message.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFinished() {

            }
        });
        super.onCreate(savedInstanceState);
    }

    private void showAccount(String response) {
        try {
            // Any missing key, non-object answer or non-numeric date lands in the catch below.
            // Views filled before the failure keep their new text.
            JSONObject user = new JSONObject(response).getJSONObject("user_info");
            ((TextView) findViewById(R.id.username)).setText(user.getString("username"));
            // a JSON null reads as "null": no expiry
            String exp = user.getString("exp_date");
            ((TextView) findViewById(R.id.expiry_date)).setText(exp.equals("null") ? "Unlimited" : date(exp));
            ((TextView) findViewById(R.id.max_connections)).setText(user.getString("max_connections"));
            ((TextView) findViewById(R.id.active_cons)).setText(user.getString("active_cons"));
            ((TextView) findViewById(R.id.created_at)).setText(date(user.getString("created_at")));
        } catch (Exception e) {
            // Every parse failure shows this same network message, even when the request itself
            // succeeded.
            Toast.makeText(this, "Network error. Please check your connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Seconds since the epoch as e.g. "November 14, 2023".
     */
    private static String date(String seconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are multiplied by 1000 to give milliseconds, for example "90" gives 90000.
        // Long.valueOf throws NumberFormatException on text that is not a number, which
        // showAccount catches.
        cal.setTimeInMillis(Long.valueOf(seconds) * 1000L);
        return DateFormat.format("MMMM dd, yyyy", cal).toString();
    }
}
