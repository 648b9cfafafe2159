/*
 * Shows the settings layout full screen and turns taps on its setting_items rows into
 * single-choice dialogs that save the choice in PreferenceStore under time_format, time_shift,
 * epg_category or epg_font_size, chosen by row position. Except for epg_category, which stores a
 * category id, each preference stores the chosen row index as a string, and that index is parsed
 * back to pre-check the same row. Back press starts SplashActivity and does not call the default
 * behaviour.
 */
package org.dordevex.dark;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.adapter.CategoryAdapter;
import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.MyDatabase;

public class SettingsActivity2 extends BaseActivity {

    /**
     * Created at the start of onCreate, before the list listener that reads and writes it is
     * registered.
     */
    private PreferenceStore settingsStore = null;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        settingsStore = new PreferenceStore(getApplicationContext());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");
        setContentView(R.layout.activity_settings);
        ImageView rightIcon = findViewById(R.id.settings_button);
        rightIcon.setVisibility(View.GONE);

        ListView settingItems = findViewById(R.id.setting_items);
        settingItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog listDialog;
                // Stores "0" for 12-hour and "1" for 24-hour; with nothing stored the first row is
                // checked.
                if (position == 0) {
                    final String[] items = new String[]{"12 Hour", "24 Hour"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity2.this);
                    builder.setTitle("Time Format");
                    String format = settingsStore.getPreference("time_format");
                    int checkedItem;

                    if (format == null) {
                        checkedItem = 0;
                    } else {
                        checkedItem = Integer.valueOf(format);
                    }

                    builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settingsStore.putPreference("time_format", String.valueOf(which));
                           onResume();
                            dialog.dismiss();
                        }
                    });
                    listDialog = builder.create();
                    listDialog.show();
                } else if (position == 1) {
                    // 25 offsets where index 12 is "0", so the default means no shift and the
                    // offset equals the stored index minus 12; for example "+3" is stored as "15".
                    final String[] items = new String[]{"-12", "-11", "-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "+1", "+2", "+3", "+4", "+5", "+6", "+7", "+8", "+9", "+10", "+11", "+12"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity2.this);
                    builder.setTitle("EPG Time Shift");
                    String timeShift = settingsStore.getPreference("time_shift");
                    int checkedItem;

                    if (timeShift == null) {
                        checkedItem = 12;
                    } else {
                        checkedItem = Integer.valueOf(timeShift);
                    }

                    builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settingsStore.putPreference("time_shift", String.valueOf(which));
                            dialog.dismiss();
                        }
                    });
                    listDialog = builder.create();
                    listDialog.show();
                } else if (position == 2) {
                    // Categories are loaded and the database closed before the dialog opens, so
                    // the list stays fixed while the dialog is shown.
                    MyDatabase database = DatabaseFactory.openDatabase(getApplicationContext());
                    List<Category> categories = database.getDao().getVisibleLiveCategories();
                    database.close();
                    // The stored epg_category value is the chosen category's id, as SplashActivity
                    // and SideBarMenu read it; the row holding that id is pre-checked.
                    CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), categories);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity2.this);
                    builder.setTitle("Chose default category");
                    String savedCategoryId = settingsStore.getPreference("epg_category");
                    int checkedItem;

                    if (savedCategoryId == null) {
                        checkedItem = 0;
                    } else {
                        // -1 leaves no row checked when the saved id is not in the list; if
                        // several rows share the id, the last one is checked.
                        checkedItem = -1;
                        for (int c = 0; c < categories.size(); c++) {
                            if (String.valueOf(categories.get(c).getCategoryId()).equals(savedCategoryId)) {
                                checkedItem = c;
                            }
                        }
                    }

                    builder.setSingleChoiceItems(adapter, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id of the chosen row is stored as a string, not the row index.
                            settingsStore.putPreference("epg_category", String.valueOf(categories.get(which).getCategoryId()));
                            dialog.dismiss();
                        }
                    });
                    listDialog = builder.create();
                    listDialog.show();
                } else if (position == 3) {
                    // Thirteen sizes from 13 to 25; the default index 2 pre-checks "15", and the
                    // stored value is the index, for example "20" is stored as "7".
                    final String[] items = new String[]{"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity2.this);
                    builder.setTitle("Chose default category");
                    String fontSize = settingsStore.getPreference("epg_font_size");
                    int checkedItem;

                    if (fontSize == null) {
                        checkedItem = 2;
                    } else {
                        checkedItem = Integer.valueOf(fontSize);
                    }

                    builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settingsStore.putPreference("epg_font_size", String.valueOf(which));
                            dialog.dismiss();
                        }
                    });
                    // builder.show() creates and shows the dialog in one step.
                    builder.show();
                }
            }
        });

        // super.onCreate runs only after the window, layout and list listener are set up.
        super.onCreate(savedInstanceState);

    }
}
