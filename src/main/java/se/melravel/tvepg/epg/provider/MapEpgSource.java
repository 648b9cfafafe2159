package se.melravel.tvepg.epg.provider;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import se.melravel.tvepg.epg.EpgSource;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

public class MapEpgSource implements EpgSource  {

    private HashMap<Integer, HashMap<Channel, List<Program>>> programsByDayAndChannel;

    private List<Channel> channels = Lists.newArrayList();
    private List<List<Program>> programsByDay = Lists.newArrayList();

    private int day;

    @SuppressWarnings("unchecked")
    public MapEpgSource(HashMap<Integer, HashMap<Channel, List<Program>>> programsByDayAndChannel) {
        this.programsByDayAndChannel = programsByDayAndChannel;
    }

    /**
     * The groups are visited in HashMap order, which is unspecified, so the first group holding
     * this instance wins. The result is null if no group has it.
     */
    private List<Program> findProgramsForChannel(Channel channel) {
        // Get programs for Channel
        for(HashMap<Channel, List<Program>> aProgramsByChannel : Lists.newArrayList(programsByDayAndChannel.values())) {
            List<Program> programs = aProgramsByChannel.get(channel);
            if(programs != null) {
                return programs;
            }
        }
        return null;
    }

    @Override
    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public List<Channel> findChannels(String channelId) {
        List<Channel> founded = new ArrayList<Channel>();
        Set<Integer> keySet = programsByDayAndChannel.keySet();

        // Position of the favourites group (key -1), which is left out of the search
        int i = 0;
        // This relies on keySet and values iterating in the same order, so that i is the position
        // of the -1 group among the values. Without key -1, i ends past the last group.
        for (int key : keySet) {
            if (key == -1)
                break;
            i++;
        }

        List<HashMap<Channel, List<Program>>> chan_arr = Lists.newArrayList(programsByDayAndChannel.values());
        if (i < chan_arr.size()) chan_arr.remove(i);

        for(HashMap<Channel, List<Program>> item : chan_arr ) {
            Set<Channel> keys = item.keySet(); // get all channels of group

            for (Channel value : keys) {
                // This is a decimal prefix match: "12" matches 12, 120 and 1234. A channel in
                // several groups is added once per group.
                String regex = String.valueOf(value.getChannelId()).startsWith(channelId) ? "success" : "fail";
                if (regex.equals("success")) {
                    founded.add(value);
                }
            }
        }

        return founded;
    }

    @Override
    public Channel getChannel(int id) {
        return channels.get(id);
    }

    @Override
    public Program getProgram(int channel, int time) {
        // A time of -1 means no program is selected.
        if (time == -1) {
            return null;
        }

        return programsByDay.get(channel).get(time);
    }


    @Override
    public Program getCurrentProgram(Channel channel) {

        List<Program> item = new ArrayList<>();
        for(HashMap<Channel, List<Program>> aProgramsByChannel : Lists.newArrayList(programsByDayAndChannel.values())) {
            item = aProgramsByChannel.get(channel);
            if(item != null) {
                for(Program i : item)
                {
                    if(i.isAiring())
                        return i;
                }
            }
        }

        return null;
    }


    @Override
    public void setFavourite(Channel channel, boolean isInFavourites) {
        final int FAVOURITES_KEY = -1;
        @SuppressWarnings("unchecked")
        HashMap<Channel, List<Program>> channelsPrograms = programsByDayAndChannel.get(FAVOURITES_KEY);
        if(!isInFavourites) { // Remove
            if (channelsPrograms != null) channelsPrograms.remove(channel);
            return;
        }

        // Add
        if(channelsPrograms == null) {
            // A LinkedHashMap keeps favourites in the order they were added.
            channelsPrograms = new LinkedHashMap<Channel, List<Program>>();
        }

        // The program list may be null if no group holds this channel instance.
        channelsPrograms.put(channel, findProgramsForChannel(channel));
        programsByDayAndChannel.put(FAVOURITES_KEY, channelsPrograms);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public List<Program> getPrograms(int channel) {
        return programsByDay.get(channel);
    }

    @Override
    public Channel findChannelById(String idExpression) {
        //On each channel of each day
        for (HashMap<Channel, List<Program>> programsByChannel : Lists.newArrayList(programsByDayAndChannel.values())) {
            Set<Channel> keys = programsByChannel.keySet();
            for (Channel value : keys) {
                if (String.valueOf(value.getChannelId()).equals(idExpression)) {
                    return value;
                }
            }

        }

        return null;
    }

    @Override
    public boolean hasChannels() {
        return !channels.isEmpty();
    }

    @Override
    public void setDay(int day) {
        this.day = day;
        try {
            //Get all programs, for all channels for given day
            channels = Lists.newArrayList(programsByDayAndChannel.get(day).keySet());
            programsByDay = Lists.newArrayList(programsByDayAndChannel.get(day).values());
        } catch (Exception ex) {
            // No data for this day
            channels = Lists.newArrayList();
            programsByDay = Lists.newArrayList();
        }
    }

    @Override
    public int getDay() {
        return day;
    }
}
