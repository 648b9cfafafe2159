/*
 * Checks MapEpgSource against a two-category map rebuilt before each test: category 1 holds One
 * and Twelve, category 2 holds Two. Programme times are placed around a single clock reading so
 * that exactly one programme is airing. The source writes favourites into the same map the test
 * holds, which lets the favourites test read map.get(-1) directly.
 */
package se.melravel.tvepg.epg.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

/** The guide grid's lookups over buildEpgMap's shape: category -> channel -> programmes, favourites under -1. */
@RunWith(RobolectricTestRunner.class)
public class MapEpgSourceTest {
    /**
     * Read once so that all programme times are relative to the same instant.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Started a minute ago and ends in an hour, so it is the current programme; later starts as
     * this one ends.
     */
    private final Program airing = new Program(now - 60000, now + 3600000, "Now", "", "");
    private final Program later = new Program(now + 3600000, now + 7200000, "Later", "", "");
    /**
     * The last argument is the number that typed-digit search matches: "1" finds One and "12"
     * finds Twelve.
     */
    private final Channel one = new Channel("", "One", "one", 101, 1);
    private final Channel twelve = new Channel("", "Twelve", "twelve", 112, 12);
    private final Channel two = new Channel("", "Two", "two", 201, 2);
    private final HashMap<Integer, HashMap<Channel, List<Program>>> map = new HashMap<>();
    private MapEpgSource source;

    @Before
    public void build() {
        // LinkedHashMap keeps insertion order, which getChannels and the positional lookups rely
        // on.
        LinkedHashMap<Channel, List<Program>> news = new LinkedHashMap<>();
        news.put(one, Arrays.asList(airing, later));
        news.put(twelve, Arrays.asList(later));
        LinkedHashMap<Channel, List<Program>> sports = new LinkedHashMap<>();
        sports.put(two, Arrays.asList(airing));
        map.put(1, news);
        map.put(2, sports);
        source = new MapEpgSource(map);
    }

    // Positions follow the chosen category; an unknown one is empty; the current programme is the airing one.
    @Test
    public void lookupsFollowTheChosenCategory() {
        source.setCategory(1);
        assertEquals(Arrays.asList(one, twelve), source.getChannels());
        // Position 0 is One, and its programme at index 1 is later.
        assertSame(later, source.getProgram(0, 1));
        // A negative programme index gives null rather than throwing.
        assertNull(source.getProgram(0, -1));
        assertEquals(Arrays.asList(later), source.getPrograms(1));
        assertSame(airing, source.getCurrentProgram(one));
        // Twelve only has a programme starting in an hour, so nothing is current.
        assertNull(source.getCurrentProgram(twelve));

        source.setCategory(7);
        assertFalse(source.hasChannels());
    }

    // Typed digits: findChannels matches number prefixes in every category (with no favourites group too),
    // findChannelById only the exact number.
    @Test
    public void typedNumberSearch() {
        // "1" is a prefix of 1 and 12 but not of 2.
        assertEquals(Arrays.asList(one, twelve), source.findChannels("1"));
        assertSame(one, source.findChannelById("1"));
        assertSame(twelve, source.findChannelById("12"));
        assertNull(source.findChannelById("3"));
    }

    // setFavourite adds the channel with its programmes under -1 and removes it again (also before any
    // favourite exists); search skips that group.
    @Test
    public void favouritesGroupFollowsSetFavourite() {
        // Removing while there is no favourites group must not create one.
        source.setFavourite(two, false);
        assertNull(map.get(-1));
        source.setFavourite(two, true);
        assertEquals(Arrays.asList(airing), map.get(-1).get(two));
        // Two is found once, although it now sits in both category 2 and -1.
        assertEquals(Arrays.asList(two), source.findChannels("2"));
        source.setCategory(-1);
        assertEquals(Arrays.asList(two), source.getChannels());

        source.setFavourite(two, false);
        source.setCategory(-1);
        assertFalse(source.hasChannels());
    }
}
