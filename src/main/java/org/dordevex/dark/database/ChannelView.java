package org.dordevex.dark.database;

/**
 * Holds a view count for one channel number.
 */
public class ChannelView {
    private int channelNum;
    private int views;

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

}
