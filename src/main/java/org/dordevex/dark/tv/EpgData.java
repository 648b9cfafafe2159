/*
 * Builds an in-memory snapshot of the stored catalogue for the TV companion library: channels that
 * carry their stream URL and guide channel id, plus programmes grouped by that id. getEpg finds a
 * channel's programmes through the "channelId" value in its provider data, so the channel list and
 * the programme map are linked only by that string key. A plain new EpgData has null fields until
 * setChannels is called or fromStoredCatalogue fills them.
 */
package org.dordevex.dark.tv;

import android.content.Context;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.InternalProviderData;
import com.google.android.media.tv.companionlibrary.model.Program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dordevex.dark.XtreamClient;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;

public class EpgData {
    private List<Channel> channels;
    /**
     * Keyed by the guide channel id of each Programme. Each list keeps the order in which
     * getProgrammes returned the rows.
     */
    private HashMap<String, List<Program>> epgByChannel;

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Returns null when no programme was stored under the channel's id. If the provider data
     * cannot be parsed, the stack trace is printed and an empty list is returned.
     */
    public List<Program> getEpg(Channel channel) {

        try {
            return epgByChannel.get(channel.getInternalProviderData().get("channelId"));
        } catch (InternalProviderData.ParseException ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    /**
     * The stored live channels (number, name, and as internal provider data the live stream URL
     * base/user/pass/stream id and the EPG channel id under "channelId"), and the stored guide rows
     * by EPG channel id.
     */
    public static EpgData fromStoredCatalogue(Context context) {
        ContentDao dao = DatabaseFactory.getDao(context);
        XtreamClient client = new XtreamClient(context);
        EpgData data = new EpgData();
        data.channels = new ArrayList<>();
        for (org.dordevex.dark.database.Channel channel : dao.getChannels()) {
            // The parts are joined as base + user + "/" + password + "/" + stream id. With base
            // "B", user "u", password "p" and stream id 42 the result is "Bu/p/42", so the base
            // has to supply its own trailing separator.
            String url = client.getBaseUrl() + client.getUsername() + "/" + client.getPassword() + "/"
                    + channel.getStreamId();
            // The guide id is stored as decimal text so that it matches the String keys that
            // getEpg looks up.
            InternalProviderData provided = new InternalProviderData().setVideoUrl(url).put("channelId", String.valueOf(channel.getEpgChannelId()));
            // The channel number, written as text, becomes the display number, next to the stored
            // name.
            data.channels.add(new Channel(String.valueOf(channel.getNum()), channel.getName(), provided));
        }
        data.epgByChannel = new HashMap<>();
        for (Programme programme : dao.getProgrammes()) {
            // The list for a channel id is created when its first programme arrives. Later
            // programmes with that id are appended to the same list.
            if (!data.epgByChannel.containsKey(programme.getChannelId())) {
                data.epgByChannel.put(programme.getChannelId(), new ArrayList<Program>());
            }
            data.epgByChannel.get(programme.getChannelId()).add(
                    new Program(programme.getTitle(), programme.getStartMillis(), programme.getStopMillis()));
        }
        return data;
    }
}
