/*
 * Shows one series and its episodes. onCreate loads the series row by the "vodId" extra and shows
 * its name and cover. It wires the favourite toggle, records a visit and calls
 * series.loadDetails(this). loadDetails later calls showDetails with the answer. showDetails
 * flattens every season into two parallel lists, and a click on a title plays that episode's
 * stream URL.
 */
package org.dordevex.dark;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qview.pro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Series;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series (extra "vodId" = series id): name and cover from the database row, its episodes
 * from get_series_info once Series.loadDetails hands the answer over, and a favourite toggle.
 */
public class ActivitySeriesDetails extends BaseActivity {

    /**
     * Shared by the favourite click handler and showFavorite, which both read its stored favourite
     * state.
     */
    private Series series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_series_details);

        // A missing extra reads as 0. The lookup matches the series table's stream_id column.
        series = DatabaseFactory.getDao(getApplicationContext()).getSeriesById(getIntent().getIntExtra("vodId", 0));
        ((TextView) findViewById(R.id.name)).setText(series.getName());
        // The noposter drawable shows while the cover loads and whenever it cannot be loaded.
        Picasso.with(getApplicationContext()).load(series.getCover()).placeholder(R.drawable.noposter)
                .into((ImageView) findViewById(R.id.poster));
        findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite state is read from storage on each click rather than cached, so
                // the toggle follows what is stored.
                if (series.isFavorite(ActivitySeriesDetails.this)) {
                    series.removeFavorite(ActivitySeriesDetails.this);
                } else {
                    series.addFavorite(ActivitySeriesDetails.this);
                }
                // The label is refreshed after every toggle so that it names the next action.
                showFavorite();
            }
        });
        showFavorite();
        series.recordVisit(this);
        // The episode list stays empty until loadDetails calls showDetails.
        series.loadDetails(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The favourite button names the action a click takes.
     */
    private void showFavorite() {
        ((Button) findViewById(R.id.favorite)).setText(series.isFavorite(this) ? "Remove from favorites" : "Add to favorites");
    }

    /**
     * Called by Series.loadDetails with the whole get_series_info answer. Each episode becomes a
     * Series carrying what buildSeriesUrl reads: seriesId = episode id, containerExtension = its
     * container extension.
     */
    public void showDetails(JSONObject answer) throws JSONException {
        // episodes and titles are filled in the same loop, so index i in both always refers to the
        // same episode.
        final List<Series> episodes = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        JSONObject seasons = answer.getJSONObject("episodes");
        for (Iterator<String> it = seasons.keys(); it.hasNext(); ) {
            // A season value that is not an array throws JSONException to the caller of
            // showDetails.
            JSONArray season = seasons.getJSONArray(it.next());
            for (int i = 0; i < season.length(); i++) {
                JSONObject item = season.getJSONObject(i);
                Series episode = new Series();
                // optInt gives 0 for a missing id, and optString gives an empty string for a
                // missing extension or title.
                episode.setSeriesId(item.optInt("id"));
                episode.setContainerExtension(item.optString("container_extension"));
                episode.setName(item.optString("title"));
                episodes.add(episode);
                titles.add(episode.getName());
            }
        }
        ListView list = findViewById(R.id.episodes);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.textview, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes episodes directly, because the adapter shows titles
                // in the same order.
                Series episode = episodes.get(position);
                play(XtreamClient.seriesStreamUrl(ActivitySeriesDetails.this, episode), episode.getName());
            }
        });
    }
}
