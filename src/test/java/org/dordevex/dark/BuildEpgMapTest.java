/*
 * Seeds the Room database with four channels in two categories, a few guide entries, watch records
 * and one favourite. It then checks the map that ContentSync.buildEpgMap returns, which maps
 * category id to channel to programmes. The order_by and time_shift preferences are written before
 * each build, so one test can build several times with different settings. Time assertions are
 * bracketed by clock readings taken before and after the build, because placeholder and clamped
 * times come from the clock at build time.
 */
package org.dordevex.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.dordevex.dark.database.ChannelView;
import org.dordevex.dark.database.ChannelView2;
import org.dordevex.dark.database.ContentDao;
import org.dordevex.dark.database.DatabaseFactory;
import org.dordevex.dark.database.Programme;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;

/** ContentSync.buildEpgMap over the real Room database: groups, favourites, guide window, order, shift. */
@RunWith(RobolectricTestRunner.class)
public class BuildEpgMapTest {
    private static final long MIN = 60000L;
    private Application app;
    private long now;

    /**
     * Builds one entry of the JSON list given to Channel.parseChannels. The epg argument is the
     * guide id matched against Programme channel ids, and "none" matches no programme.
     */
    private static String channel(int num, String name, int stream, int category, String epg) {
        return "{\"num\":" + num + ",\"name\":\"" + name + "\",\"stream_id\":" + stream + ",\"added\":1,"
                + "\"stream_icon\":\"\",\"epg_channel_id\":\"" + epg + "\",\"category_id\":" + category
                + ",\"tv_archive\":0}";
    }

    private static Programme programme(String channel, long start, long stop, String title) {
        Programme p = new Programme();
        p.setChannelId(channel);
        p.setStartMillis(start);
        p.setStopMillis(stop);
        p.setTitle(title);
        return p;
    }

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        ContentDao dao = DatabaseFactory.getDao(app);
        dao.replaceChannels(new org.dordevex.dark.database.Channel().parseChannels("["
                + channel(1, "Bravo", 101, 1, "b") + "," + channel(2, "Alpha", 102, 1, "a") + ","
                + channel(3, "Delta", 103, 1, "d") + "," + channel(4, "Charlie", 201, 2, "none") + "]"));
        // Guide times are offsets from this moment. One entry ended a minute ago, one runs from
        // two hours ago to an hour ahead, one follows it, and Alpha's starts four hours ahead.
        now = System.currentTimeMillis();
        dao.replaceProgrammes(Arrays.asList(programme("b", now - 120 * MIN, now - MIN, "Ended"),
                programme("b", now - 120 * MIN, now + 60 * MIN, "Running"),
                programme("b", now + 60 * MIN, now + 120 * MIN, "Next"),
                programme("a", now + 240 * MIN, now + 300 * MIN, "Evening")));
        dao.insertWatchRecord(new ChannelView2(2, 5, 0));
        dao.insertWatchRecord(new ChannelView2(3, 2, 0));
        ChannelView favourite = new ChannelView();
        favourite.setChannelId(201); // channel_favs keeps the stream id, as Channel.addToFavourites does
        dao.insertChannelFavorite(favourite);
    }

    private static Map<String, List<Program>> byName(HashMap<Channel, List<Program>> group) {
        Map<String, List<Program>> out = new HashMap<>();
        group.forEach((c, p) -> out.put(c.getName(), p));
        return out;
    }

    private static List<String> names(HashMap<Channel, List<Program>> group) {
        List<String> out = new ArrayList<>();
        group.keySet().forEach(c -> out.add(c.getName()));
        return out;
    }

    private HashMap<Integer, HashMap<Channel, List<Program>>> build(String orderBy, String timeShift) {
        PreferenceStore prefs = new PreferenceStore(app);
        if (orderBy != null) {
            prefs.putPreference("order_by", orderBy);
        }
        if (timeShift != null) {
            prefs.putPreference("time_shift", timeShift);
        }
        // A new ContentSync is made for each build and reads the preferences just written. A null
        // argument leaves that stored value untouched.
        return new ContentSync(app).buildEpgMap();
    }

    @Test
    public void groupsByCategoryWithFavouritesUnderMinusOneAndPlaceholders() {
        long before = System.currentTimeMillis();
        HashMap<Integer, HashMap<Channel, List<Program>>> map = build(null, null);
        long after = System.currentTimeMillis();
        // Category 1 holds three channels and category 2 only Charlie. -1 is the favourites group,
        // built from the favourite stored under stream id 201.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, -1)), map.keySet());
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Bravo", "Delta")), new HashSet<>(names(map.get(1))));
        assertEquals(Arrays.asList("Charlie"), names(map.get(2)));
        Channel charlie = map.get(2).keySet().iterator().next();
        assertEquals(4, charlie.getChannelId());
        assertEquals("none", charlie.getCode());
        // The favourites group reuses the same Channel object and the same programme list as
        // category 2, not copies.
        assertSame(charlie, map.get(-1).keySet().iterator().next());
        assertEquals(1, map.get(-1).size());
        List<Program> placeholder = map.get(2).get(charlie);
        assertSame(placeholder, map.get(-1).get(charlie));
        assertEquals(1, placeholder.size());
        assertEquals("Charlie", placeholder.get(0).getTitle());
        // Charlie has no guide entries, so it gets a single placeholder titled after the channel.
        // The placeholder starts 10 minutes before build time and ends 5000000 ms after it.
        assertTrue(placeholder.get(0).getStartTime() >= before - 10 * MIN
                && placeholder.get(0).getStartTime() <= after - 10 * MIN);
        assertTrue(placeholder.get(0).getEndTime() >= before + 5000000L
                && placeholder.get(0).getEndTime() <= after + 5000000L);
    }

    @Test
    public void endedProgrammesAreDroppedAndEarlyStartsClamped() {
        long before = System.currentTimeMillis();
        Map<String, List<Program>> group = byName(build(null, null).get(1));
        long after = System.currentTimeMillis();
        List<Program> bravo = group.get("Bravo");
        // Of Bravo's three entries, Ended (which stopped one minute before now) is dropped,
        // leaving Running and Next.
        assertEquals(2, bravo.size());
        assertEquals("Running", bravo.get(0).getTitle());
        // Running began two hours ago, but its start is moved up to 30 minutes before build time;
        // its end stays at now + 60 min.
        assertTrue(bravo.get(0).getStartTime() >= before - 30 * MIN && bravo.get(0).getStartTime() <= after - 30 * MIN);
        assertEquals(now + 60 * MIN, bravo.get(0).getEndTime());
        assertEquals(now + 60 * MIN, bravo.get(1).getStartTime());
        assertEquals(now + 240 * MIN, group.get("Alpha").get(0).getStartTime());
    }

    @Test
    public void timeShiftMovesTheGuideBack() {
        Map<String, List<Program>> group = byName(build(null, "15").get(1)); // +3 h
        assertTrue(group.get("Bravo").isEmpty()); // everything ends before now once shifted
        Program evening = group.get("Alpha").get(0);
        // A shift of 3 hours moves Evening from now+240..300 min to now+60..120 min. Bravo's
        // latest entry, Next, would end at now-60 min and so is dropped.
        assertEquals(now + 60 * MIN, evening.getStartTime());
        assertEquals(now + 120 * MIN, evening.getEndTime());
    }

    @Test
    public void sortOrderSettingOrdersEachGroup() {
        // By default the seeded watch records rank Alpha before Delta, and Bravo, with no record,
        // comes last. order_by 1 sorts by name, and 2 follows channel numbers 1, 2, 3.
        assertEquals(Arrays.asList("Alpha", "Delta", "Bravo"), names(build(null, null).get(1))); // views desc
        assertEquals(Arrays.asList("Alpha", "Bravo", "Delta"), names(build("1", null).get(1)));
        assertEquals(Arrays.asList("Bravo", "Alpha", "Delta"), names(build("2", null).get(1)));
    }

    @Test
    public void buildingTheMapLeavesNothingOpen() {
        // Clears warnings left over from seeding, so only those raised by this build are counted.
        ShadowCloseGuard.reset();
        build(null, null);
        // An empty list means the build left no closable resource unclosed for CloseGuard to
        // report.
        assertEquals(new ArrayList<Throwable>(), ShadowCloseGuard.getErrors());
    }
}
