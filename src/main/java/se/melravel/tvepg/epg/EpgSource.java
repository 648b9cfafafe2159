package se.melravel.tvepg.epg;

import java.util.List;

import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

/**
 * In MapEpgSource, channel and program indices refer to the channel order of the category chosen by
 * the last setCategory call.
 */
public interface EpgSource {
    List<Channel> getChannels();
    List<Channel> findChannels(String channelIdPrefix);
    Channel getChannel(int position);
    Program getProgram(int channelPosition, int programIndex);
    void setFavourite(Channel channel, boolean favourite);
    int getChannelCount();
    List<Program> getPrograms(int channelPosition);
    Channel findChannelById(String channelId);
    void setCategory(int categoryId);
    boolean hasChannels();
    int getCategory();
    Program getCurrentProgram(Channel channel);
}
