/*
 * VOD model parsed from a JSON array, with actions keyed by streamId. loadDetails requests
 * get_vod_info and passes the response's "info" object to ActivityVodDetails.showDetails. The
 * favourite and visit methods get a ContentDao from DatabaseFactory and store VodFavorite and
 * VodVisit rows whose vodId is this stream id.
 */
package org.dordevex.dark.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.dordevex.dark.ActivityVodDetails;
import org.dordevex.dark.ApiCallback;
import org.dordevex.dark.XtreamClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodItem {

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    private int streamId;
    private String name;
    private String streamIcon;
    private String rating;
    private int added;
    private int categoryId;



    private int num;

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    private String containerExtension;


    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public String getStreamIcon() {
        return streamIcon;
    }



    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * num, name, stream_id, rating, added, stream_icon and container_extension are all required. A
     * missing one throws, and the JSONException ends the loop and returns only the items parsed
     * before it.
     */
    public List<VodItem> parseVods(String response ) {
        List<VodItem> items = new ArrayList<VodItem>();

        try {
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                VodItem vod = new VodItem();

                vod.setNum(item.getInt("num"));
                vod.setName(item.getString("name"));

                vod.setStreamId(item.getInt("stream_id"));
                vod.setRating(item.getString("rating"));
                vod.setAdded(item.getInt("added"));
                vod.setStreamIcon(item.getString("stream_icon"));
                int catId = 0;
                try{
                    // category_id is parsed from text; for example, "7" gives 7, while a missing
                    // or non-numeric value leaves 0.
                    catId = Integer.parseInt(item.getString("category_id"));
                }catch(Exception rx){

                }
                vod.setCategoryId(catId);
                vod.setContainerExtension(item.getString("container_extension"));


                items.add(vod);

            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return items;
    }
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getAdded() {
        return added;
    }

    public int getCategoryId() {
        return categoryId;
    }


    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
    public void addFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        VodFavorite vodFavorite = new VodFavorite();
        // The favourite stores the stream id as its vod id, which isFavorite and removeFavorite
        // also use.
        vodFavorite.setVodId(getStreamId());
        dao.insertVodFavorite(vodFavorite);

    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void loadDetails(final ActivityVodDetails context) {
        // For example, stream id 15 gives action=get_vod_info&vod_id=15&.
        new XtreamClient(context).request("player_api.php?action=get_vod_info&vod_id="+getStreamId()+"&",
                new ApiCallback() {
                    // Both callbacks are empty, so a failed request gives the activity no signal.
                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(com.android.volley.VolleyError result) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the "info" child is shown. A response without it throws a
                            // JSONException that is swallowed, so showDetails is not called.
                            context.showDetails(new JSONObject(response).getJSONObject("info"));
                        }catch(Exception rx) {

                        }

                    }
                });

    }

    public boolean isFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        // A null result from the DAO means not a favourite.
        return dao.getVodFavorite(getStreamId()) != null;
    }
    public void removeFavorite(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        dao.deleteVodFavorite(getStreamId());

    }

    public void recordVisit(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        // Deleting first keeps one visit row per stream id. Unlike Series.recordVisit, visitedAt
        // is never set.
        dao.deleteVodVisit(getStreamId());
        VodVisit visit = new VodVisit();
        visit.setVodId(getStreamId());
        dao.insertVodVisit(visit);

    }
}
