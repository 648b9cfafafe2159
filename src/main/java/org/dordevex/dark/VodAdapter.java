/*
 * Shows a grid of movie posters in a RecyclerView and opens the movie details screen for the
 * tapped one. It works like SeriesAdapter: a holder built once carries a click listener that
 * resolves the item by position when clicked. Binding only loads the stream icon.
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

import org.dordevex.dark.database.VodItem;

public class VodAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and never copied, so outside changes need a notify call on this adapter.
     */
    private List<org.dordevex.dark.database.VodItem> vods;
    private Context context;

    public static class VodPosterHolder extends RecyclerView.ViewHolder {
        ImageView poster;

        public VodPosterHolder(View view) {
            super(view);
            this.poster = view.findViewById(R.id.poster);
        }
    }

    public VodAdapter(Context ctx, List<org.dordevex.dark.database.VodItem> vods) {
        this.context = ctx;
        this.vods = vods;
    }

    @Override
    public int getItemCount() {
        return this.vods.size();
    }

    /**
     * Build the basic view.
     * @param parent The group to which this view belongs.
     * @param viewType The view type requested by the adapter.
     * @return A ready-to-use poster holder.
     */
    public VodPosterHolder buildViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_items, null);
        // The minimum height is 1.5 times an eighth of the parent width: 1600 gives 200 and then
        // 300. An unmeasured parent gives 0.
        int iconWidth = parent.getMeasuredWidth() / 8;
        inflatedView.setMinimumHeight(iconWidth + iconWidth / 2);
        final VodPosterHolder holder = new VodPosterHolder(inflatedView);
        // Captures the list held now; the field is never reassigned, so this is the same list the
        // adapter counts.
        final List<org.dordevex.dark.database.VodItem> vodList = this.vods;
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when tapped, since the holder is recycled for other items.
                int pos = holder.getAdapterPosition();
                org.dordevex.dark.database.VodItem item = vodList.get(pos);

                Intent intent = new Intent(context, ActivityVodDetails.class);
                // NEW_TASK lets the start succeed when the context is not an Activity, such as the
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The stream id goes under the extra key vodId.
                intent.putExtra("vodId", item.getStreamId());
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
        bindPoster((VodPosterHolder)holder, position);
    }

    /**
     * Bind the given poster to the given view holder.
     * @param holder The view holder to which we want to bind.
     * @param position The position in the list where the poster is fetched from.
     */
    public void bindPoster(org.dordevex.dark.VodAdapter.VodPosterHolder holder, final int position) {
        org.dordevex.dark.database.VodItem item = vods.get(position);
        // The noposter image stays until the icon loads; fit defers loading until the ImageView
        // has a size.
        Picasso.with(context.getApplicationContext())
                .load(item.getStreamIcon())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.noposter)
                .into(holder.poster);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public org.dordevex.dark.database.VodItem getItem(int pos) {
        return this.vods.get(pos);
    }
}
