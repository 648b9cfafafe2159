/*
 * Serves guide data from a map of category id to a map of channel to program list, with favourites
 * under key -1. setCategory copies the chosen category's channels and program lists into two
 * parallel lists, so index n of channels matches index n of programsByChannelPosition. The
 * position-based getters read only those copies, so they see no data until setCategory has been
 * called. Searches by id and the current-program lookup instead scan every category.
 */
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

    /**
     * Channel does not override equals or hashCode, so channels are matched as map keys by object
     * identity.
     */
    private HashMap<Integer, HashMap<Channel, List<Program>>> programsByCategoryAndChannel;

    private List<Channel> channels = Lists.newArrayList();
    /**
     * Index n holds the program list of channels.get(n). Both lists are filled by setCategory from
     * the same map's keySet and values.
     */
    private List<List<Program>> programsByChannelPosition = Lists.newArrayList();

    private int categoryId;

    @SuppressWarnings("unchecked")
    public MapEpgSource(HashMap<Integer, HashMap<Channel, List<Program>>> programsByCategoryAndChannel) {
        this.programsByCategoryAndChannel = programsByCategoryAndChannel;
    }

    /**
     * Returns the first non-null list found while scanning all categories, favourites included, or
     * null if no category holds the channel.
     */
    private List<Program> findProgramsForChannel(Channel channel) {
        // Get programs for Channel
        for(HashMap<Channel, List<Program>> aProgramsByChannel : Lists.newArrayList(programsByCategoryAndChannel.values())) {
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
        Set<Integer> keySet = programsByCategoryAndChannel.keySet();

        // Position of the favourites group (key -1), which is left out of the search
        int i = 0;
        // This relies on keySet and values iterating in the same order, so that i is the position
        // of the -1 group among the values. Without key -1, i ends past the last group.
        for (int key : keySet) {
            if (key == -1)
                break;
            i++;
        }

        List<HashMap<Channel, List<Program>>> groups = Lists.newArrayList(programsByCategoryAndChannel.values());
        // Removing by index from the copied list leaves the underlying map unchanged.
        if (i < groups.size()) groups.remove(i);

        for(HashMap<Channel, List<Program>> item : groups ) {
            Set<Channel> keys = item.keySet(); // get all channels of group

            for (Channel value : keys) {
                // Matches on a prefix of the decimal channelId, so "12" finds 12, 120 and 1234. A
                // channel that sits in several groups is added once for each of them.
                if (String.valueOf(value.getChannelId()).startsWith(channelId)) {
                    founded.add(value);
                }
            }
        }

        return founded;
    }

    @Override
    public Channel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public Program getProgram(int channelPosition, int programIndex) {
        // A programIndex of -1 means no program is selected.
        if (programIndex == -1) {
            return null;
        }

        // Throws if either index is out of range for the current category's lists.
        return programsByChannelPosition.get(channelPosition).get(programIndex);
    }


    @Override
    public Program getCurrentProgram(Channel channel) {

        for(HashMap<Channel, List<Program>> aProgramsByChannel : Lists.newArrayList(programsByCategoryAndChannel.values())) {
            List<Program> programs = aProgramsByChannel.get(channel);
            if(programs != null) {
                // A category that holds the channel but has nothing airing does not end the
                // search. The scan moves on to later categories.
                for(Program program : programs)
                {
                    if(program.isAiring())
                        return program;
                }
            }
        }

        return null;
    }


    @Override
    public void setFavourite(Channel channel, boolean isInFavourites) {
        final int FAVOURITES_KEY = -1;
        @SuppressWarnings("unchecked")
        HashMap<Channel, List<Program>> channelsPrograms = programsByCategoryAndChannel.get(FAVOURITES_KEY);
        if(!isInFavourites) { // Remove
            if (channelsPrograms != null) channelsPrograms.remove(channel);
            return;
        }

        // Add
        if(channelsPrograms == null) {
            channelsPrograms = new LinkedHashMap<Channel, List<Program>>();
        }

        // The stored list is null if the channel is in no category.
        channelsPrograms.put(channel, findProgramsForChannel(channel));
        // This put is needed when the favourites map was just created. For an existing map it
        // stores the same object again.
        programsByCategoryAndChannel.put(FAVOURITES_KEY, channelsPrograms);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public List<Program> getPrograms(int channelPosition) {
        return programsByChannelPosition.get(channelPosition);
    }

    @Override
    public Channel findChannelById(String channelId) {
        //On each channel of each category
        for (HashMap<Channel, List<Program>> programsByChannel : Lists.newArrayList(programsByCategoryAndChannel.values())) {
            Set<Channel> keys = programsByChannel.keySet();
            for (Channel value : keys) {
                // Compares the decimal form of channelId for exact equality and returns the first
                // match in map iteration order.
                if (String.valueOf(value.getChannelId()).equals(channelId)) {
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
    public void setCategory(int categoryId) {
        this.categoryId = categoryId;
        // For a category id with no entry, get returns null and keySet throws. The catch then
        // leaves both lists empty, so hasChannels returns false.
        try {
            //Get all programs, for all channels for given category
            channels = Lists.newArrayList(programsByCategoryAndChannel.get(categoryId).keySet());
            programsByChannelPosition = Lists.newArrayList(programsByCategoryAndChannel.get(categoryId).values());
        } catch (Exception ex) {
            // No data for this category
            channels = Lists.newArrayList();
            programsByChannelPosition = Lists.newArrayList();
        }
    }

    @Override
    public int getCategory() {
        // Returns the last requested id, even when that category had no data.
        return categoryId;
    }
}
