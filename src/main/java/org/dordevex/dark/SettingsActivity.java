/*
 * Shows the settings layout full screen without a title bar and hides its settings_button icon;
 * the window setup and layout happen before super.onCreate is called.
 */
package org.dordevex.dark;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qview.pro.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");
        setContentView(R.layout.activity_settings);
        ImageView rightIcon = findViewById(R.id.settings_button);
        rightIcon.setVisibility(View.GONE);

        super.onCreate(savedInstanceState);

    }
}
