/*
 * Shows the catch-up screen: a category menu, then panes for channels, days and programmes.
 * Clicking a category fills the channel pane from the local database. Clicking a channel stores it
 * in selectedChannel and selectedChannelId and opens the day pane. Clicking a day fetches that
 * channel's listings for the date, keeps only those starting that day and lists them. Clicking a
 * programme builds a timeshift URL from it and the stored stream id and plays it. The programs
 * field is shared by the day handler, the response callback and the programme handler, and Back
 * closes the panes before it leaves the screen.
 */
package org.dordevex.dark;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qview.pro.R;

import org.dordevex.dark.adapter.CategoryAdapter;
import org.dordevex.dark.adapter.CatchupAdapter;
import org.dordevex.dark.adapter.ChannelLogoAdapter;
import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.Channel;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selection fields persist between clicks, so the programme handler uses whichever channel was
 * clicked last, even if the day pane was opened for an earlier one.
 */
public class CatchupActivity extends BaseActivity {
    private List<Channel> channels;
    private TextView selectedMenuView = null;
    private Channel selectedChannel;
    private int selectedChannelId;
    private String selectedChannelName;

    /**
     * Opens the channel, day and programme panes for one category; -1 is the FAVOURITE entry that
     * setUpCategoryMenu puts first. selectedChannelName is set to a non-null value so that onBackPressed
     * closes these panes instead of leaving the activity.
     */
    private void loadChannelGroup(int categoryId) {
        selectedChannelName = "a";
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_enter);
        final View events = findViewById(R.id.events);
        final ListView eventList = findViewById(R.id.eventlist);
        final View days = findViewById(R.id.days);
        final ListView dayList = findViewById(R.id.dayList);
        List<String> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM");
        // The calendar starts at tomorrow and each pass steps back one day before formatting, so
        // the three labels are today, yesterday and the day before, in that order, matching the
        // day click handler's position arithmetic.
        for (int i = 0; i < 3; i ++) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
            dates.add(i, df.format(cal.getTime()));
        }
        dayList.setAdapter(new ArrayAdapter<>(this, R.layout.date_list, dates));
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                events.startAnimation(animation);
                events.setVisibility(View.VISIBLE);
                // The date comes from the clicked position, not the label, so position n always
                // means n days before now. The yyyy-MM-dd form is what each listing's start text
                // is matched against.
                final Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -position);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final String dateString = sdf.format(cal.getTime());
                // Clearing the list first means the pane shows no programmes while the request is
                // pending, instead of the previous day's or channel's entries.
                programs = new ArrayList<>();
                eventList.setAdapter(new CatchupAdapter(getApplicationContext(), programs));
                eventList.setAnimation(animation);
                // With no channel chosen nothing is fetched and the pane stays empty.
                if (selectedChannel != null) {
                    selectedChannel.fetchSimpleDataTable(getApplicationContext(), dateString, new ApiCallback() {
                        @Override
                        public void onResponse(String json) {
                            // Each response replaces the list wholesale, so a late response for an
                            // earlier click overwrites the list shown for a later one.
                            programs = new ArrayList<>();
                            try {
                                JSONObject root = new JSONObject(json);
                                JSONArray listings = root.getJSONArray("epg_listings");
                                for (int i = 0; i < listings.length(); i ++) {
                                    JSONObject obj = listings.getJSONObject(i);
                                    // A listing is kept when its start text contains the clicked
                                    // day's string, for example a start of "2021-03-04 20:00:00"
                                    // matches day string "2021-03-04"; listings from other days in
                                    // the response are dropped.
                                    if (obj.getString("start").contains(dateString)) {
                                        Programme program = new Programme();
                                        program.setStartText(obj.getString("start"));
                                        program.setStopText(obj.getString("end"));
                                        // The timestamps are read with getInt, so they are taken
                                        // as ints and passed on unchanged.
                                        program.setStartMillis(obj.getInt("start_timestamp"));
                                        program.setStopMillis(obj.getInt("stop_timestamp"));
                                        // Titles arrive Base64 encoded.
                                        // If UTF-8 decoding is unsupported, the title stays empty.
                                        byte[] titleData = Base64.decode(obj.getString("title"), Base64.DEFAULT);
                                        String title = "";
                                        try {
                                            title = new String(titleData, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        program.setTitle(title);
                                        programs.add(program);
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSONException stops parsing, but entries added before it stay
                                // in the list and are still shown below.
                                e.printStackTrace();
                            }
                            eventList.setAdapter(new CatchupAdapter(getApplicationContext(), programs));
                            eventList.invalidate();
                            eventList.requestFocus();
                        }

                        @Override
                        public void onError(VolleyError error) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
                // The handler reads the programs field at click time, so the position indexes
                // whatever list the latest response installed, matching the adapter set alongside
                // it.
                eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Programme programme = programs.get(position);
                        XtreamClient client = new XtreamClient(getApplicationContext());
                        // selectedChannelId is the stream id stored by the channel click, not the
                        // EPG id.
                        String url = client.buildTimeshiftUrl(programme, selectedChannelId);
                        play(url, programme.getTitle());
                    }
                });
                eventList.requestFocus();
            }
        });
        final View catchup = findViewById(R.id.catchup);
        catchup.startAnimation(animation);
        catchup.setVisibility(View.VISIBLE);
        ListView channelList = findViewById(R.id.channelList);
        // The FAVOURITE entry passes -1 here, so which channels it shows depends on how the DAO
        // treats that id.
        final List<Channel> programChannels = DatabaseFactory.getDao(getApplicationContext()).getChannelsByCategory(categoryId);
        channels = programChannels;
        channelList.setAdapter(new ChannelLogoAdapter(this, programChannels));
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                Channel channel = programChannels.get(position);
                selectedChannel = channel;
                // selectedChannelName now holds the EPG id; if that id is null, the next Back
                // leaves the activity instead of closing the panes.
                selectedChannelName = channel.getEpgChannelId();
                selectedChannelId = channel.getStreamId();
                days.startAnimation(animation);
                days.setVisibility(View.VISIBLE);
                days.requestFocus();
            }
        });
        catchup.requestFocus();
    }

    /**
     * Holds the programmes of the most recently loaded day and is replaced, not cleared, on each
     * day click and each response.
     */
    List<Programme> programs = new ArrayList<>();
    /**
     * Builds the left-hand category menu from the visible live categories, with a FAVOURITE entry
     * inserted at position 0 so list positions line up with the categories list used by the click
     * handler.
     */
    private void setUpCategoryMenu() {
        final List<Category> categories = DatabaseFactory.getDao(getApplicationContext()).getVisibleLiveCategories();
        Category cat = new Category();
        cat.setCategoryId(-1);
        cat.setName("FAVOURITE");
        // The DAO's list is modified in place, so it must be mutable.
        categories.add(0, cat);
        final ListView mainMenu = findViewById(R.id.mainMenu);
        mainMenu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Wrap around to the first entry when moving down past the last one
                    if (mainMenu.getSelectedItemPosition() == categories.size() - 1) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            mainMenu.setSelection(0);
                        }
                    }
                }
                // Returning false leaves every key to the list's own handling as well, including
                // the down press that triggered the wrap.
                return false;
            }
        });
        mainMenu.setAdapter(new CategoryAdapter(this, categories));
        mainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Category cat = categories.get(position);
                loadChannelGroup(cat.getCategoryId());
            }
        });
        mainMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The previously highlighted row gets the configured menu size and normal weight
                // back; the new row only gets bold and keeps whatever size it has.
                if (selectedMenuView != null) {
                    selectedMenuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.menu_font_size));
                    selectedMenuView.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                }
                TextView textview = view.findViewById(R.id.textview);
                textview.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                selectedMenuView = textview;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mainMenu.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // Non-null means the panes opened by loadChannelGroup are up, so Back closes them rather
        // than finishing.
        if (selectedChannelName != null) {
            Animation slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The event and day panes are hidden only once the slide-out ends, so they do
                    // not vanish while the catch-up pane is still animating.
                    findViewById(R.id.events).setVisibility(View.GONE);
                    findViewById(R.id.days).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            View catchup = findViewById(R.id.catchup);
            catchup.setAnimation(slideOutAnimation);
            catchup.setVisibility(View.GONE);
            ListView mainMenu = findViewById(R.id.mainMenu);
            mainMenu.requestFocus();
            // Clearing the name makes the next Back fall through to leaving the activity.
            selectedChannelName = null;
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen flags are set before setContentView, as Android requires window
        // features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FontHelper.overrideFont(this, "MONOSPACE", "fonts/OpenSans.ttf");
        setContentView(R.layout.activity_catchup);
        ImageView settings = findViewById(R.id.settings_button);
        settings.setBackgroundResource(R.drawable.more_drawable);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(CatchupActivity.this, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Logout starts no activity here, so intent stays null and nothing is
                        // launched for it.
                        Intent intent = null;
                        if (menuItem.getItemId() == R.id.refresh) {
                            intent = new Intent(CatchupActivity.this, LoadingActivity.class);
                        } else if (menuItem.getItemId() == R.id.home) {
                            intent = new Intent(CatchupActivity.this, HomeActivity.class);
                        } else if (menuItem.getItemId() == R.id.settings) {
                            intent = new Intent(CatchupActivity.this, SettingsActivity2.class);
                        } else if (menuItem.getItemId() == R.id.selectCategory) {
                            intent = new Intent(CatchupActivity.this, ActivityManageCategory.class);
                        } else if (menuItem.getItemId() == R.id.logout) {
                            new XtreamClient(CatchupActivity.this).confirmLogout();
                        }
                        if (intent != null) {
                            startActivity(intent);
                            overridePendingTransition(R.anim.animation_enter, R.anim.anim_leave);
                        }
                        // Returning false reports the item as not consumed after the handling
                        // above has already run.
                        return false;
                    }
                });
                popup.inflate(R.menu.popup);
                popup.show();
            }
        });
        // The category menu is built once per creation; changes made in ActivityManageCategory
        // show after the activity is recreated.
        setUpCategoryMenu();
        ImageView back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button shares the hardware Back logic, closing the panes
                // first when they are open.
                onBackPressed();
            }
        });
        // BaseActivity's onCreate runs only after the layout, menus and listeners are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
