package se.melravel.tvepg.epg.model;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.qview.pro.R;

import org.dordevex.dark.XtreamClient;
import org.dordevex.dark.database.ChannelView;
import org.dordevex.dark.database.ChannelView2;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.MyDatabase;

/**
 * Equality is by identity, because equals and hashCode are not overridden, so map lookups keyed by
 * Channel only match the same instance.
 */
public class Channel {

    private final String logoUrl;
    private final String name;
    private final String code;
    private int streamId;
    private int channelId;

    private boolean favourite = false;

    public Channel(String logoUrl, String name, String code, int streamId, int channelId) {
        this.logoUrl = logoUrl;
        this.name = name;
        this.code = code;
        this.streamId = streamId;
        this.channelId = channelId;
    }

    public String getCode() {
        return code;
    }

    /**
     * Favourite state is read from the database on every call and keyed by streamId, not channelId.
     */
    public boolean isFavourite(Context context) {
        final MyDatabase database = DatabaseFactory.openDatabase(context);
        ChannelView dbResult = database.getDao().getChannelFavorite(streamId);
        database.close();
        return dbResult != null;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl(Context context) {
        XtreamClient xtreamClient = new XtreamClient(context);
        // The base URL must end with a separator. For example, base B, user u, password p and
        // streamId 12 give Bu/p/12.
        return xtreamClient.getBaseUrl()+xtreamClient.getUsername()+"/"+xtreamClient.getPassword()+"/"+streamId;
    }

    public String getLogoUrl() {
        // Fall back to a placeholder logo when none is set
        if(logoUrl.length() < 5){
            return "http://cdn.example/images/logos/no.png";

        } else {
            return logoUrl;
        }
    }

    /**
     * The context must be an Activity, or the cast below fails.
     */
    public void addToFavourites(Context context) {
        ChannelView favourite = new ChannelView();
        favourite.setChannelId(streamId);
        DatabaseFactory.getDao(context).insertChannelFavorite(favourite);
        Toast.makeText(context, "Channel Added to favourite", Toast.LENGTH_LONG).show();
        ImageView fav = ((Activity) context).findViewById(R.id.fav);
        fav.setBackground(context.getResources().getDrawable(R.drawable.heart_active));
    }



    public int getChannelId() {
        return channelId;
    }




    /**
     * The context must be an Activity whose layout contains R.id.fav, otherwise findViewById
     * returns null and setBackground throws.
     */
    public void removeFromFavourites(Context context) {
        DatabaseFactory.getDao(context).deleteChannelFavorite(streamId);
        Toast.makeText(context, "Channel removed from favourite", Toast.LENGTH_LONG).show();
        ImageView fav = ((Activity) context).findViewById(R.id.fav);
        fav.setBackground(context.getResources().getDrawable(R.drawable.heart_default));
    }

    /**
     * Watch history is keyed by channelId, while favourites use streamId. The first watch inserts a
     * record with count 1; later watches only pass the new time in seconds.
     */
    public void recordWatch(Context context) {
        final MyDatabase database = DatabaseFactory.openDatabase(context);
        ContentDao dao = database.getDao();
        if (dao.getWatchRecord(channelId) == null) {
            dao.insertWatchRecord(new ChannelView2(getChannelId(), 1, (int) (System.currentTimeMillis() / 1000)));
        } else {
            dao.recordChannelView(getChannelId(), (int) (System.currentTimeMillis() / 1000));
        }
        database.close();
    }

}
