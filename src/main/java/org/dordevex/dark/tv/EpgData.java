package org.dordevex.dark.tv;

import com.google.android.a.a.a.b.b_2;
import com.google.android.a.a.a.b.c_2;
import com.google.android.a.a.a.b.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
}
