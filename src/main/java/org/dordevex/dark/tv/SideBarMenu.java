/*
 * A side menu view with two lists. Live categories, headed by a synthetic Favorites entry with id
 * -1, switch the EPG's category. Settings rows each open a dialog chosen by row position that
 * reads or writes a PreferenceStore value, reloads data or shows account details. The view builds
 * itself once in init() and casts its context to SplashActivity, so it must be inflated inside
 * that activity. Pressing right on either list hands control back to the main layout.
 */
package org.dordevex.dark.tv;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.qview.pro.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.dordevex.dark.ApiCallback;
import org.dordevex.dark.ClockHelper;
import org.dordevex.dark.PreferenceStore;
import org.dordevex.dark.SplashActivity;
import org.dordevex.dark.XtreamClient;
import org.dordevex.dark.adapter.CategoryAdapter;
import org.dordevex.dark.adapter.StringAdapter;
import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.ChannelFavorite;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.MyDatabase;
import org.dordevex.dark.ContentSync;
import org.json.JSONObject;

public class SideBarMenu extends ConstraintLayout implements View.OnKeyListener {
    private ListView categoryList;
    private ListView settingsList;
    private PreferenceStore settings;
    private SplashActivity activity;
    private AlertDialog categoryDialog;
    /**
     * Package-visible. It is replaced whenever category visibility changes, and index 0 holds
     * Favorites in both places where it is built.
     */
    List<Category> categories;
    /**
     * The category row whose text is currently enlarged, kept so the next selection can shrink it
     * back.
     */
    private TextView selectedCategoryView = null;
    private TextView highlightedView = null;

    public SideBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // init does its setup only once, while activity is still null.
        if (activity == null) {
            activity = (SplashActivity) getContext();
            if (settings == null) {
                settings = new PreferenceStore(getContext());
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.sidebar, this);

            categoryList = findViewById(R.id.categoryList);
            settingsList = findViewById(R.id.settingsList);
            // This connection is used only for the initial category read and is closed at the end
            // of init, after every listener has been attached.
            MyDatabase db = DatabaseFactory.openDatabase(getContext());
            final ContentDao dao = db.getDao();
            // The returned list must be mutable, because Favorites is inserted at index 0.
            categories = dao.getVisibleLiveCategories();

            Category favs = new Category();
            favs.setCategoryId(-1);
            favs.setName("Favorites");
            categories.add(0, favs);
            categoryList.setAdapter(new CategoryAdapter(getContext(), categories));
            categoryList.setDivider(null);
            categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // On the first selection there is no previous row, so nothing shrinks.
                    if (selectedCategoryView != null) {
                        // Text size goes from 16 back to 15 sp over 100 ms, one update per animation
                        // frame.
                        final TextView previous = selectedCategoryView;
                        ValueAnimator va = ValueAnimator.ofFloat(16f, 15f);
                        va.setDuration(100);
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                previous.setTextSize(value);
                            }
                        });
                        va.start();
                    }
                    TextView textView = view.findViewById(R.id.textview);
                    // The newly selected row jumps straight to 16 sp, while only the previous row
                    // is animated down.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    selectedCategoryView = textView;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position indexes the same list the adapter holds, Favorites included, so
                    // clicking row 0 passes -1 to the EPG.
                    int categoryId = categories.get(position).getCategoryId();
                    // Changing the category id and reloading at once makes the EPG show the chosen
                    // category right away.
                    activity.getEpg().setCategoryId(categoryId);
                    activity.getEpg().reload(true);
                }
            });

            // Rows come from a string-array resource, and the click handler below branches by
            // position. The array's order must therefore match: 0 EPG update, 1 default category,
            // 2 show/hide, 3 time format, 4 time shift, 5 font size, 6 sort, 7 account, 8 exit.
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.list_settings));
            settingsList.setAdapter(new StringAdapter(getContext(), list));
            settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Branches that show their own dialog return early. Only positions 0, 2 and 7
                    // fall through to builder.show() at the end, and any position above 8 returns
                    // without a dialog.
                    AlertDialog.Builder builder;
                    if(position == 0) {
                        builder = new AlertDialog.Builder(getContext())
                                .setTitle("EPG")
                                .setMessage("Do you want to update EPG data?")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // A progress dialog that cannot be cancelled stays on
                                        // screen until the sync's onFinished dismisses it.
                                        final ProgressDialog progressDialog = new ProgressDialog(getContext());
                                        progressDialog.setTitle("EPG");
                                        progressDialog.setMessage("Updating...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                        // syncAll starts the sync. onResponse shows a success
                                        // toast, and onFinished closes the progress dialog and
                                        // reloads the EPG data from storage.
                                        new ContentSync(getContext()).setCallback(new ApiCallback() {
                                            @Override
                                            public void onFinished() {
                                                progressDialog.dismiss();
                                                activity.getEpg().loadEpgData();
                                            }

                                            @Override
                                            public void onError(VolleyError errorResponse) {

                                            }

                                            @Override
                                            public void onResponse(String s) {
                                                Toast.makeText(getContext(), "EPG successfully updated", Toast.LENGTH_LONG).show();
                                            }
                                        }).syncAll();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null);

                    } else if(position == 2) {
                        builder = new AlertDialog.Builder(getContext())
                                .setTitle("Show/Hide Categories");
                        // The database is opened and closed before the dialog is shown. Each
                        // checkbox listener opens its own connection when it fires.
                        MyDatabase db = DatabaseFactory.openDatabase(getContext());
                        final ContentDao dao = db.getDao();
                        List<Integer> hiddenByCatIds = dao.getHiddenCategoryIds();
                        List<Category> allCategories = dao.getLiveCategories();
                        db.close();
                        ScrollView scrollView = new ScrollView(getContext());
                        LinearLayout layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.VERTICAL);
                        for(Category category : allCategories) {
                            CheckBox checkBox = new CheckBox(getContext());
                            checkBox.setText(category.getName());
                            checkBox.setBackground(getResources().getDrawable(R.drawable.btn));
                            // The tag carries the category id, which is read back through toString
                            // and parseInt when the box is toggled.
                            checkBox.setTag(category.getCategoryId());
                            checkBox.setTextColor(Color.WHITE);
                            checkBox.setWidth(400);
                            // A checked box means the category is visible, so only categories
                            // found among the hidden ids start unchecked.
                            if (!hiddenByCatIds.contains(category.getCategoryId())) {
                                checkBox.setChecked(true);
                            }
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    // Each toggle writes at once. Checking deletes the
                                    // hidden-category row, and unchecking inserts a
                                    // ChannelFavorite record that holds the category id.
                                    MyDatabase db = DatabaseFactory.openDatabase(getContext());
                                    final ContentDao dao = db.getDao();
                                    if(isChecked) {
                                        dao.deleteHiddenCategory(Integer.parseInt(compoundButton.getTag().toString()));
                                    } else {
                                        ChannelFavorite hiddenCategory = new ChannelFavorite();
                                        hiddenCategory.setCategoryId(Integer.parseInt(compoundButton.getTag().toString()));
                                        dao.insertHiddenCategory(hiddenCategory);
                                    }
                                    // The visible list is rebuilt with Favorites at index 0 and
                                    // given a new adapter, so the left-hand list follows every
                                    // toggle while the dialog stays open. Replacing the field
                                    // keeps row clicks lined up with the new adapter.
                                    categories = dao.getVisibleLiveCategories();

                                    Category favs = new Category();
                                    favs.setCategoryId(-1);
                                    favs.setName("Favorites");
                                    categories.add(0, favs);
                                    categoryList.setAdapter(new CategoryAdapter(getContext(), categories));
                                    db.close();
                                }
                            });

                            layout.addView(checkBox);
                        }

                        scrollView.addView(layout);
                        builder.setView(scrollView);
                    } else if(position == 3) {
                        String[] items = new String[] {"12 Hour", "24 Hour"};
                        builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Time Format");
                        String preference = settings.getPreference("time_format");
                        // The stored value is the chosen index, where 0 is "12 Hour" and 1 is "24
                        // Hour". Without a saved value, 0 is used.
                        int checkedIndex = Integer.valueOf(preference == null ? "0" : preference);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index is saved before the format is applied. Any Error
                                // thrown by applyTimeFormat is caught, so the dialog still closes.
                                settings.putPreference("time_format", String.valueOf(which));
                                try {
                                    ClockHelper.applyTimeFormat(getContext());
                                } catch (Error e) {

                                }
                                dialog.dismiss();
                            }
                        };
                        builder.setSingleChoiceItems(items, checkedIndex, listener);
                        builder.show();
                        return;
                    } else if(position ==4) {
                        // 30 offsets from -12 to +17. The stored value is the index, not the
                        // offset, so offset = index - 12. For example, "+3" is stored as 15.
                        String[] items = new String[] {"-12", "-11", "-10", "-9", "-8", "-7",
                        "-6", "-5", "-4", "-3", "-2", "-1", "0", "+1", "+2", "+3", "+4", "+5", "+6", "+7", "+8", "+9","+10", "+11", "+12",
                        "+13", "+14", "+15", "+16", "+17"};
                        builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("EPG Time Shift");
                        String preference = settings.getPreference("time_shift");
                        // With no saved preference, index 12 is selected, which is the "0" entry.
                        int checkedIndex = Integer.valueOf(preference == null ? "12" : preference);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the index is saved here. No view is refreshed in this
                                // handler.
                                settings.putPreference("time_shift", String.valueOf(which));
                                dialog.dismiss();
                            }
                        };
                        builder.setSingleChoiceItems(items, checkedIndex, listener);
                        builder.show();
                        return;
                    } else if(position == 1) {
                        MyDatabase db = DatabaseFactory.openDatabase(getContext());
                        final ContentDao dao = db.getDao();
                        // This local list shadows the field and has no Favorites entry, so
                        // positions in this dialog index only the visible real categories.
                        final List<Category> categories = dao.getVisibleLiveCategories();
                        db.close();
                        CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
                        builder = new AlertDialog.Builder(getContext()).setTitle("Chose default category");
                        // This setting stores a category id rather than an index, and "0" is used
                        // when nothing has been saved.
                        String preference = settings.getPreference("epg_category");
                        int pos = 0;
                        if (preference == null) {
                            preference = String.valueOf(0);
                        }
                        final ListView listView = new ListView(getContext());
                        listView.setAdapter(adapter);
                        listView.setSelector(getResources().getDrawable(R.drawable.btn));
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                settings.putPreference("epg_category", String.valueOf(categories.get(position).getCategoryId()));
                                // The dialog is kept in a field because this listener is created
                                // before the dialog exists and still has to dismiss it.
                                categoryDialog.dismiss();
                            }
                        });
                        listView.setItemsCanFocus(true);
                        listView.setFocusable(true);
                        listView.setFocusableInTouchMode(true);
                        builder.setView(listView);
                        categoryDialog = builder.create();
                        categoryDialog.show();
                        // Counts the categories up to the one whose id matches the saved id. With
                        // ids [5, 9, 12] and preference "9", pos ends at 1. If no id matches, pos
                        // ends at categories.size().
                        for (Category category : categories) {
                            if (category.getCategoryId() == Integer.parseInt(preference)) {
                                break;
                            }
                            pos++;
                        }
                        // Selection and focus are set after show(), once the list is in the
                        // dialog.
                        listView.setSelection(pos);
                        listView.requestFocus();
                        return;
                    } else if(position == 5) {
                        String[] items = new String[] {"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25"};
                        builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("EPG Font Size");
                        String preference = settings.getPreference("epg_font_size");
                        // Items run from 13 to 25 sp and the stored value is the index, so size =
                        // 13 + index. The default index 2 gives 15.
                        int checkedIndex = Integer.valueOf(preference == null ? String.valueOf(2) : preference);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settings.putPreference("epg_font_size", String.valueOf(which));
                                // The new size is applied to the EPG first, and the EPG is then
                                // redrawn so the change shows.
                                activity.getEpg().updateTextSize();
                                activity.getEpg().refreshView();
                                dialog.dismiss();
                            }
                        };
                        builder.setSingleChoiceItems(items, checkedIndex, listener);
                        builder.show();
                        return;
                    } else if(position==7) {
                        builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("My Account");
                        final LinearLayout layout = new LinearLayout(getContext());
                        // Uses the inflater from init, which the anonymous listener captures, to
                        // fill a bare LinearLayout with the account layout.
                        inflater.inflate(R.layout.account_details, layout);
                        Button logout = layout.findViewById(R.id.logout);
                        logout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new XtreamClient(getContext()).confirmLogout();
                            }
                        });
                        // The request runs asynchronously, so the fields are filled only when the
                        // response arrives, which may be after the dialog is already shown.
                        new XtreamClient(getContext()).request("player_api.php?", new ApiCallback() {
                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onError(VolleyError errorResponse) {
                                Toast.makeText(getContext(), "Network error. Please check your connection", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    JSONObject user_info = obj.getJSONObject("user_info");
                                    TextView username = layout.findViewById(R.id.username);
                                    TextView expiry_date = layout.findViewById(R.id.expiry_date);
                                    TextView max_cons = layout.findViewById(R.id.max_connections);
                                    TextView active_cons = layout.findViewById(R.id.active_cons);
                                    TextView created_at = layout.findViewById(R.id.created_at);

                                    username.setText(user_info.getString("username"));
                                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                                    String exp = user_info.getString("exp_date");
                                    String expiry = "Unlimited";
                                    // The text "null" means no expiry and shows "Unlimited". Any
                                    // other value is taken as seconds and multiplied by 1000 to
                                    // get milliseconds, so 86400 becomes 86,400,000.
                                    if(!exp.equals("null")) {
                                        cal.setTimeInMillis(Long.valueOf(exp) * 1000L);
                                        expiry = DateFormat.format("MMMM dd, yyyy", cal).toString();
                                    }
                                    expiry_date.setText(expiry);
                                    max_cons.setText(user_info.getString("max_connections"));
                                    active_cons.setText(user_info.getString("active_cons"));
                                    Calendar reg = Calendar.getInstance(Locale.ENGLISH);
                                    // The creation time is converted the same way, from seconds to
                                    // milliseconds, before it is formatted.
                                    reg.setTimeInMillis(Long.valueOf(user_info.getString("created_at")) * 1000L);
                                    created_at.setText(DateFormat.format("MMMM dd, yyyy", reg).toString());

                                } catch (Exception ex) {
                                    // A failure at any step, including a missing JSON key or a bad
                                    // number, shows the network-error toast. Fields that were
                                    // already set keep their text.
                                    Log.e("err", ex.getMessage());
                                        Toast.makeText(getContext(), "Network error. Please check your connection", Toast.LENGTH_LONG).show();

                                }
                                try {
                                    // The app version is filled in whether or not the account
                                    // fields parsed.
                                    String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                                    TextView app_version = layout.findViewById(R.id.version);
                                    app_version.setText(version);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setView(layout);

                    } else if(position == 8) {
                        // Exiting is left to the activity's confirmation step.
                        activity.confirmExit();
                        return;
                    } else if(position == 6) {
                        // The stored index means 0 adaptive, 1 by name and 2 by number, with 0
                        // used when nothing is saved.
                        String[] items = new String[] {"Adaptive Sort", "Sort By Name", "Sort By Number"};
                        builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Time Format");
                        String preference = settings.getPreference("order_by");
                        int checkedIndex = Integer.valueOf(preference == null ? String.valueOf(0) : preference);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settings.putPreference("order_by", String.valueOf(which));
                                dialog.dismiss();
                                // The EPG data is reloaded after the dialog closes so the new
                                // order takes effect.
                                activity.getEpg().loadEpgData();
                            }
                        };
                        builder.setSingleChoiceItems(items, checkedIndex, listener);
                        builder.show();
                        return;
                    } else {
                        return;
                    }
                    builder.show();
                }
            });
            settingsList.setDivider(null);
            // Both lists share this view's onKey handler.
            settingsList.setOnKeyListener(this);
            categoryList.setOnKeyListener(this);
            db.close();
        }

    }

    public void focusCategoryList() {
        // Focuses the category list on its first row, which is Favorites.
        categoryList.requestFocus();
        categoryList.setSelection(0);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events count. Pressing right shows the main layout, and returning false
        // still lets the list handle the key in its normal way.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    activity.showMainLayout();
                    break;
            }
        }
        return false;
    }
}
