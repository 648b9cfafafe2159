/*
 * Shows the VOD categories in a list beside an eight-column poster grid. The categories are read
 * as LiveCategory rows from vod_categories. Clicking one queries that category's movies and swaps
 * in a new VodAdapter, and the grid is empty until the first click.
 */
package org.dordevex.dark;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.adapter.NamedItemAdapter;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.LiveCategory;

/**
 * Movies: the VOD categories, and a poster grid of the chosen one's movies. A poster opens
 * ActivityVodDetails (VodAdapter does that).
 */
public class ActivityVod extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_vod);

        final ContentDao dao = DatabaseFactory.getDao(getApplicationContext());
        // sync stores get_vod_categories as LiveCategory rows
        final List<LiveCategory> categories = dao.getVodCategories();
        final RecyclerView grid = findViewById(R.id.vod_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 8));
        ListView list = findViewById(R.id.categories);
        // The click handler indexes the same categories list that NamedItemAdapter shows, so
        // positions line up.
        list.setAdapter(new NamedItemAdapter(this, categories));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every click builds a fresh VodAdapter; a category with no movies gives an empty
                // grid.
                grid.setAdapter(new VodAdapter(ActivityVod.this, dao.getVodsByCategory(categories.get(position).getCategoryId())));
            }
        });
        super.onCreate(savedInstanceState);
    }
}
