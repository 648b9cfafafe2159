/*
 * Shows the series categories in a list beside an eight-column poster grid. The grid stays empty
 * until a category is clicked. Each click queries that category's series by category id and swaps
 * in a new SeriesAdapter.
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

import org.dordevex.dark.adapter.TextItemAdapter;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.VodCategory;

/**
 * Series: the series categories, and a poster grid of the chosen one's series. A poster opens
 * ActivitySeriesDetails (SeriesAdapter does that).
 */
public class ActivitySeries extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_series);

        final ContentDao dao = DatabaseFactory.getDao(getApplicationContext());
        // sync stores get_series_categories as VodCategory rows
        final List<VodCategory> categories = dao.getSeriesCategories();
        final RecyclerView grid = findViewById(R.id.series_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 8));
        ListView list = findViewById(R.id.categories);
        // The adapter is built on the same categories list that the click handler indexes, so a
        // list position maps to the same category.
        list.setAdapter(new TextItemAdapter(this, categories));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new adapter replaces the old one on every click; an empty category shows an
                // empty grid.
                grid.setAdapter(new SeriesAdapter(ActivitySeries.this, dao.getSeriesByCategory(categories.get(position).getCategoryId())));
            }
        });
        super.onCreate(savedInstanceState);
    }
}
