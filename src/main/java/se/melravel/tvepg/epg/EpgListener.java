package se.melravel.tvepg.epg;

import se.melravel.tvepg.epg.model.Channel;

/**
 * Callbacks raised when the guide data refreshes or the channel at a given position changes.
 */
public interface EpgListener {
    public void onUpdated();
    public void onChannelChanged(int position, Channel channel);
}
