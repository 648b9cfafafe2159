/*
 * Holds the three channels_views columns of one record. StreamDao binds it when inserting a row
 * and builds it when reading one back.
 */
package org.dordevex.dark.database;

/**
 * Watch record of one channel, the channels_views row: channel_num, views and last_viewed_at (in
 * seconds).
 */
public class ChannelView2 {
    private int channelNum;
    private int views;
    private int lastViewedAt;

    public ChannelView2(int channelNum, int views, int lastViewedAt) {
        this.channelNum = channelNum;
        this.views = views;
        this.lastViewedAt = lastViewedAt;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getViews() {
        return views;
    }

    public int getLastViewedAt() {
        return lastViewedAt;
    }
}
