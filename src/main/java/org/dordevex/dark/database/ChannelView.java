package org.dordevex.dark.database;

/**
 * A channel_favs row: its id and channelId, the favourite channel's stream id.
 */
public class ChannelView {
    private int id;
    private int channelId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

}
