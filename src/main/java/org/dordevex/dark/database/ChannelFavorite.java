package org.dordevex.dark.database;

/**
 * Pairs its own id with a channelId. This class has no setter for id.
 */
public class ChannelFavorite {
    private int id;
    private int channelId;

    public int getId() {
        return id;
    }

    public void setChannelId(int channel_id) {
        this.channelId = channel_id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
