package org.dordevex.dark.tv;

import android.content.Context;

import com.google.android.a.a.a.b.b_2;
import com.google.android.a.a.a.b.c_2;
import com.google.android.a.a.a.b.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dordevex.dark.XtreamClient;
import org.dordevex.dark.database.Channel;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;

public class EpgData {
    private List<b_2> channels;
    private HashMap<String, List<e>> epgByChannel;

    public List<b_2> getChannels() {
        return channels;
    }

    /**
     * Looks up entries by the channel's "channelId" value. A failed lookup returns an empty list,
     * and a channel with no entry returns null.
     */
    public List<e> getEpg(b_2 channel) {

        try {
            return epgByChannel.get(channel.i().a("channelId"));
        } catch (c_2.a_2 ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setChannels(List<b_2> channels) {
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
        for (Channel channel : dao.getChannels()) {
            String url = client.getBaseUrl() + client.getUsername() + "/" + client.getPassword() + "/"
                    + channel.getStreamId();
            c_2 provided = new c_2().setVideoUrl(url).put("channelId", String.valueOf(channel.getEpgChannelId()));
            data.channels.add(new b_2(String.valueOf(channel.getNum()), channel.getName(), provided));
        }
        data.epgByChannel = new HashMap<>();
        for (Programme programme : dao.getLiveItems()) {
            if (!data.epgByChannel.containsKey(programme.getChannelId())) {
                data.epgByChannel.put(programme.getChannelId(), new ArrayList<e>());
            }
            data.epgByChannel.get(programme.getChannelId()).add(
                    new e(programme.getTitle(), programme.getStartMillis(), programme.getStopMillis()));
        }
        return data;
    }
}
