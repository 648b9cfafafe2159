/*
 * Live TV category menu: it lists the visible live categories with a synthetic favourites entry
 * first, and opens TvGuideActivity for the chosen one, passing its id as a string extra. A popup
 * behind the settings button leads to reload, home, settings, category management or logout. All
 * view setup happens before super.onCreate, so BaseActivity's server check runs after the screen
 * is built, and onRestart rebuilds the whole screen so the list is queried again.
 */
package org.dordevex.dark;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.adapter.CategoryAdapter;
import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.DatabaseFactory;

public class TvActivity extends BaseActivity {

    /**
     * Text view of the currently selected row, kept so the next selection can restore its normal
     * style; null until the first selection.
     */
    private TextView selectedView = null;

    private void setUpCategoryList() {

        // The returned list must accept add, since the favourites entry is inserted at index 0.
        final List<Category> categories = DatabaseFactory.getDao(getApplicationContext()).getVisibleLiveCategories();
        Category favorites = new Category();
        // Id -1 marks favourites and reaches TvGuideActivity as the string "-1".
        favorites.setCategoryId(-1);
        favorites.setName("FAVORITES");

        categories.add(0, favorites);
        final ListView listView = findViewById(R.id.mainMenu);

        // pressing down on the last entry wraps the selection back to the top
        listView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are looked at, and returning false in every case lets the
                // list still handle the key as usual.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                // categories.size() - 1 is the last index, counting the favourites row; with 5
                // rows, DPAD_DOWN at position 4 selects position 0.
                if (listView.getSelectedItemPosition() == categories.size() - 1 && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    listView.setSelection(0);
                }
                return false;
            }
        });

        listView.setAdapter(new CategoryAdapter(this, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(TvActivity.this, TvGuideActivity.class);
                // Sent as a String; TvGuideActivity parses it back with Integer.parseInt.
                intent.putExtra("category_id", String.valueOf(categories.get(position).getCategoryId()));
                startActivity(intent);
                overridePendingTransition(R.anim.animation_enter, R.anim.anim_leave);
            }
        });

        listView.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Restores the previous row to the menu font size and normal weight before the
                    // new row is styled.
                    if (selectedView != null) {
                        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.menu_font_size));
                        selectedView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                    }
                    selectedView = view.findViewById(R.id.textview);
                    selectedView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD); // change to bold on selection
                    selectedView.setShadowLayer(2, 2, 2, Color.BLACK);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        listView.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FontHelper.overrideFont(TvActivity.this, "MONOSPACE", "fonts/OpenSans.ttf");

        setContentView(R.layout.activity_tv);

        ImageView settings = findViewById(R.id.settings_button);
        settings.setBackgroundResource(R.drawable.more_drawable);

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(TvActivity.this, view);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        Intent intent = null;
                        // Logout starts no activity here, so intent stays null and no transition plays.
                        if (item.getItemId() == R.id.refresh) {
                            intent = new Intent(TvActivity.this, LoadingActivity.class);
                        } else if (item.getItemId() == R.id.home) {
                            intent = new Intent(TvActivity.this, HomeActivity.class);
                        } else if (item.getItemId() == R.id.settings) {
                            intent = new Intent(TvActivity.this, SettingsActivity2.class);
                        } else if (item.getItemId() == R.id.selectCategory) {
                            intent = new Intent(TvActivity.this, ActivityManageCategory.class);
                        } else if (item.getItemId() == R.id.logout) {
                            new XtreamClient(TvActivity.this).confirmLogout();
                        }
                        if (intent != null) {
                            TvActivity.this.startActivity(intent);
                            TvActivity.this.overridePendingTransition(R.anim.animation_enter, R.anim.anim_leave);
                        }
                        return false;
                    }
                });

                popup.inflate(R.menu.popup);
                popup.show();
            }
        });
        setUpCategoryList();

        ImageView back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvActivity.this.onBackPressed();
            }
        });

        // Called last, after the layout and listeners exist.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and relaunching with the same intent rebuilds the screen, so the category list
        // is read from the database again on return from another screen.
        finish();
        startActivity(getIntent());
    }
}
