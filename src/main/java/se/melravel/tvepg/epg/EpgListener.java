package se.melravel.tvepg.epg;

import se.melravel.tvepg.epg.model.Channel;

/**
 * Callbacks raised when the guide data refreshes or a channel changes on a given day.
 */
public interface EpgListener {
    public void onUpdated();
    public void onChannelChanged(int day, Channel channel);
}
