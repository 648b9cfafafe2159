/*
 * Holds one live channel as sent by the server or kept locally, and parses the server's JSON
 * channel array into Channel objects. fetchSimpleDataTable sends a data-table request for this
 * channel's stream through XtreamClient, which reports to the given ApiCallback. Three numeric
 * identities coexist: id and num, which both hold the server's num, and a separate number.
 */
package org.dordevex.dark.database;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.dordevex.dark.ApiCallback;
import org.dordevex.dark.XtreamClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel {

    private int num;

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Sets favourite only. tvArchive is a separate field that this method leaves untouched.
     */
    public void update(int id, String name, int stream_id, String streamIcon, int categoryId, String epgChannelId, int number, boolean favourite) {
        this.id = id;
        // num mirrors id, while number takes its own argument, so the two can differ.
        this.num = id;
        this.name = name;
        this.streamId = stream_id;
        this.streamIcon = streamIcon;
        this.categoryId = categoryId;
        this.epgChannelId = epgChannelId;
        this.number = number;
        this.favourite = favourite;
    }

    public void fetchSimpleDataTable(Context context, String stream_id, ApiCallback callback) {
        // For stream id 42 the request path becomes
        // "player_api.php?action=get_simple_data_table&stream_id=42&", built from this object's
        // stored stream id.
        String url = "player_api.php?action=get_simple_data_table&stream_id=" + getStreamId();
        Log.e("heello", url);
        new XtreamClient(context).request(url + "&", callback);
    }

    private String epgChannelId;

    private boolean favourite;

    private int id;

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    private String name;

    private int number;

    private int streamId;

    private String streamIcon;

    private int added;

    private int categoryId;

    private int tvArchive;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public int getId() {
        return id;
    }

    /**
     * Walks the array in order. The keys num, name, stream_id, added, stream_icon, epg_channel_id
     * and tv_archive are required, and a missing one throws JSONException, which ends the whole
     * loop, so only the channels before the bad element are returned. number and favourite stay at
     * 0 and false.
     */
    public List<Channel> parseChannels(String json) {
        List<Channel> channels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Channel channel = new Channel();

                // id and num come from the same key, so they are equal for every parsed channel.
                channel.setId(item.getInt("num"));
                channel.setNum(item.getInt("num"));
                channel.setName(item.getString("name"));
                channel.setStreamId(item.getInt("stream_id"));
                channel.setAdded(item.getInt("added"));
                channel.setStreamIcon(item.getString("stream_icon"));
                channel.setEpgChannelId(item.getString("epg_channel_id"));

                // category_id alone is optional: any failure, such as a missing key or a
                // non-numeric value, gives category 0 instead of dropping the channel.
                try {
                    channel.setCategoryId(item.getInt("category_id"));
                } catch (Exception e) {
                    channel.setCategoryId(0);
                }

                channel.setTvArchive(item.getInt("tv_archive"));



                channels.add(channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return channels;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(int id) {
        categoryId = id;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setTvArchive(int tvArchive) {
        this.tvArchive = tvArchive;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public int getAdded() {
        return added;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getTvArchive() {
        return tvArchive;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
