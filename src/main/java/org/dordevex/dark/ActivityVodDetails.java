/*
 * Shows one movie. onCreate loads its vods row by the "vodId" extra, shows its name and poster,
 * and wires the play button and the favourite toggle. It then records a visit and calls
 * vod.loadDetails(this). loadDetails later passes the "info" object to showDetails, which lists
 * whichever known fields are non-empty.
 */
package org.dordevex.dark;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qview.pro.R;
import com.squareup.picasso.Picasso;

import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.VodItem;
import org.json.JSONObject;

/**
 * One movie (extra "vodId" = stream id): name and poster from the database row, the fields of
 * get_vod_info's "info" once VodItem.loadDetails hands them over, play and a favourite toggle.
 */
public class ActivityVodDetails extends BaseActivity {

    private VodItem vod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenContent(R.layout.activity_vod_details);

        // A missing extra reads as 0; the lookup matches the vods table's stream_id column.
        vod = DatabaseFactory.getDao(getApplicationContext()).getVodById(getIntent().getIntExtra("vodId", 0));
        ((TextView) findViewById(R.id.name)).setText(vod.getName());
        Picasso.with(getApplicationContext()).load(vod.getStreamIcon()).placeholder(R.drawable.noposter)
                .into((ImageView) findViewById(R.id.poster));
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stream URL is built at click time from the stored row.
                play(XtreamClient.vodStreamUrl(ActivityVodDetails.this, vod), vod.getName());
            }
        });
        findViewById(R.id.favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourite state is read from storage on every click, and the label is then
                // refreshed to match.
                if (vod.isFavorite(ActivityVodDetails.this)) {
                    vod.removeFavorite(ActivityVodDetails.this);
                } else {
                    vod.addFavorite(ActivityVodDetails.this);
                }
                showFavorite();
            }
        });
        showFavorite();
        vod.recordVisit(this);
        vod.loadDetails(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * The favourite button names the action a click takes.
     */
    private void showFavorite() {
        ((Button) findViewById(R.id.favorite)).setText(vod.isFavorite(this) ? "Remove from favorites" : "Add to favorites");
    }

    /**
     * Called by VodItem.loadDetails with get_vod_info's "info" object; shows the fields it has.
     */
    public void showDetails(JSONObject info) {
        StringBuilder text = new StringBuilder();
        // Fields appear in this fixed order whatever order the answer uses. For example, genre
        // "Drama" with an empty plot gives the single line "genre: Drama".
        for (String key : new String[] {"genre", "releasedate", "duration", "rating", "director", "cast", "plot"}) {
            // optString returns an empty string for a missing key, so absent and empty fields are
            // both skipped.
            if (info.optString(key).length() > 0) {
                text.append(key).append(": ").append(info.optString(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.details)).setText(text);
    }
}
