/*
 * Lists every live category as a checkbox, checked when its id is not among the hidden ids. Each
 * toggle writes to the DAO at once: checking deletes the hidden_categories rows for that id, and
 * unchecking inserts one. There is no save step, so leaving the screen keeps whatever was toggled.
 */
package org.dordevex.dark;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.database.Category;
import org.dordevex.dark.database.ChannelFavorite;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;

/**
 * Shows or hides each live category, stored as the side bar's show/hide dialog stores it: a
 * ChannelFavorite row (hidden_categories) per hidden category, so lists that read the visible
 * ones (getVisibleLiveCategories) leave it out.
 */
public class ActivityManageCategory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_manage_category);

        final ContentDao dao = DatabaseFactory.getDao(getApplicationContext());
        // The hidden ids are read once, before the boxes are built, and only set the starting
        // checked state.
        List<Integer> hidden = dao.getHiddenCategoryIds();
        LinearLayout list = findViewById(R.id.categories);
        for (final Category category : dao.getLiveCategories()) {
            CheckBox box = new CheckBox(this);
            box.setText(category.getName());
            box.setBackgroundResource(R.drawable.btn);
            // Setting the checked state before the listener is attached keeps the starting state
            // from writing to the database.
            box.setChecked(!hidden.contains(category.getCategoryId()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean visible) {
                    if (visible) {
                        // The delete removes every hidden row with this id. An uncheck that
                        // follows a check therefore never leaves duplicate rows behind.
                        dao.deleteHiddenCategory(category.getCategoryId());
                    } else {
                        // A new ChannelFavorite has id 0, which the insert turns into NULL, so the
                        // table assigns the row's key.
                        ChannelFavorite hiddenCategory = new ChannelFavorite();
                        hiddenCategory.setCategoryId(category.getCategoryId());
                        dao.insertHiddenCategory(hiddenCategory);
                    }
                }
            });
            list.addView(box);
        }
        super.onCreate(savedInstanceState);
    }
}
