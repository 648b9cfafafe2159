package se.melravel.tvepg.epg;

import java.util.List;

import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

/**
 * In MapEpgSource, channel and program indices refer to the channel order of the day chosen by the
 * last setDay call.
 */
public interface EpgSource {
    List<Channel> getChannels();
    List<Channel> findChannels(String regex);
    Channel getChannel(int i);
    Program getProgram(int d, int p);
    void setFavourite(Channel channel, boolean favourite);
    int getChannelCount();
    List<Program> getPrograms(int i);
    Channel findChannelById(String expression);
    void setDay(int day);
    boolean hasChannels();
    int getDay();
    Program getCurrentProgram(Channel channel);
}
