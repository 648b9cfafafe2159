/*
 * Shows a grid of series posters in a RecyclerView and opens the series details screen when a
 * poster is tapped. Each holder is created once with a click listener that looks up the series at
 * click time. Binding only loads the cover image into the reused holder.
 */
package org.dordevex.dark;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.qview.pro.R;

import java.util.List;

import org.dordevex.dark.database.Series;

public class SeriesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and never copied, so changes made by the caller must be followed by a
     * notify call on this adapter.
     */
    private List<org.dordevex.dark.database.Series> series;
    private Context context;

    public static class SeriesPosterHolder extends RecyclerView.ViewHolder {
        ImageView poster;

        public SeriesPosterHolder(View view) {
            super(view);
            this.poster = view.findViewById(R.id.poster);
        }
    }

    public SeriesAdapter(Context ctx, List<org.dordevex.dark.database.Series> series) {
        this.context = ctx;
        this.series = series;
    }

    @Override
    public int getItemCount() {
        return this.series.size();
    }

    /**
     * Build the basic view.
     * @param parent The group to which this view belongs.
     * @param viewType The view type requested by the adapter.
     * @return A ready-to-use poster holder.
     */
    public SeriesPosterHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the item's root are not applied.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_items, null);
        // The minimum height is one and a half times an eighth of the parent width: a width of
        // 1600 gives 200 and a height of 300. An unmeasured parent has width 0, so the minimum is
        // 0.
        int iconWidth = parent.getMeasuredWidth() / 8;
        inflatedView.setMinimumHeight(iconWidth + iconWidth / 2);
        final SeriesPosterHolder holder = new SeriesPosterHolder(inflatedView);
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the holder is reused for other
                // positions after it is created.
                int pos = holder.getAdapterPosition();
                org.dordevex.dark.database.Series item = series.get(pos);

                // No NEW_TASK flag is set, so the context should be an Activity.
                Intent intent = new Intent(context, ActivitySeriesDetails.class);
                // The series id goes under the extra key vodId.
                intent.putExtra("vodId", item.getSeriesId());
                context.startActivity(intent);
            }
        });
        return holder;
    }

    /**
     * Bind the view.
     * @param holder VH which has a view to which we will bind the poster.
     * @param position Where in the list to take the poster url from.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPoster((SeriesPosterHolder)holder, position);
    }

    /**
     * Bind the given poster to the given view holder.
     * @param holder The view holder to which we want to bind.
     * @param position The position in the list where the poster is fetched from.
     */
    public void bindPoster(org.dordevex.dark.SeriesAdapter.SeriesPosterHolder holder, final int position) {
        Series item = series.get(position);
        // Picasso shows noposter until the cover loads; fit waits for the ImageView to be
        // measured, then scales and crops the image to it.
        Picasso.with(context.getApplicationContext())
                .load(item.getCover())
                .placeholder(R.drawable.noposter)
                .fit()
                .centerCrop()
                .into(holder.poster);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public Series getItem(int pos) {
        return this.series.get(pos);
    }
}
