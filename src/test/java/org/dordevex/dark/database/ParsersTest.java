/*
 * Feeds hand-built JSON and XMLTV strings to the model classes' parse methods and checks what
 * lands in the returned lists. Each JSON parser walks its array in order and stops at the first
 * entry missing a required field, keeping the entries before it. Unparseable text gives an empty
 * list. The guide parser reads start and stop stamps as wall-clock times in New York and ignores
 * any offset. It keeps the programmes read before the XML breaks.
 */
package org.dordevex.dark.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers the catalogue sync stores: a bad entry stops the list, malformed input gives an empty one. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /** Second entry lacks category_name: only the first (id given as text) is kept. */
    private static final String CATS = "[{\"category_id\":\"1\",\"category_name\":\"News\"},"
            + "{\"category_id\":2},{\"category_id\":3,\"category_name\":\"Late\"}]";

    @Test
    public void categoryParsersKeepEntriesBeforeTheFirstBadOne() {
        // All three category classes get the same text and each keeps one entry. Its id arrives as
        // the text "1" and still reads as the number 1.
        List<Category> live = new Category().parseCategories(CATS);
        assertEquals(1, live.size());
        assertEquals(1, live.get(0).getCategoryId());
        assertEquals("News", live.get(0).getName());
        List<LiveCategory> vod = new LiveCategory().parseCategories(CATS);
        assertEquals(1, vod.size());
        assertEquals("News", vod.get(0).getCategoryName());
        List<VodCategory> series = new VodCategory().parseCategories(CATS);
        assertEquals(1, series.size());
        assertEquals(1, series.get(0).getCategoryId());

        // Non-JSON text, an object instead of an array, and empty text all give empty lists rather
        // than throwing.
        assertTrue(new Category().parseCategories("not json").isEmpty());
        assertTrue(new LiveCategory().parseCategories("{}").isEmpty());
        assertTrue(new VodCategory().parseCategories("").isEmpty());
    }

    /**
     * stream_id is 100 + num, so num 1 gives 101. A null category leaves the key out, and tail
     * adds tv_archive or leaves it missing.
     */
    private static String channel(int num, String category, String tail) {
        return "{\"num\":" + num + ",\"name\":\"C" + num + "\",\"stream_id\":" + (100 + num)
                + ",\"added\":\"1700000000\",\"stream_icon\":\"i" + num + "\",\"epg_channel_id\":null"
                + (category == null ? "" : ",\"category_id\":" + category) + tail + "}";
    }

    @Test
    public void channelsTakeIdAndNumFromNumAndDefaultTheCategory() {
        // Entry 1 has its category as text, 2 has none, 3 has non-numeric text, 4 lacks
        // tv_archive, and 5 is complete but comes after 4.
        List<Channel> list = new Channel().parseChannels("[" + channel(1, "\"2\"", ",\"tv_archive\":1") + ","
                + channel(2, null, ",\"tv_archive\":0") + "," + channel(3, "\"x\"", ",\"tv_archive\":0") + ","
                + channel(4, "1", "") + "," + channel(5, "1", ",\"tv_archive\":0") + "]");
        assertEquals(3, list.size()); // entry 4 lacks tv_archive: it and everything after it are dropped
        Channel first = list.get(0);
        // Both the id and num are taken from num.
        assertEquals(1, first.getId());
        assertEquals(1, first.getNum());
        assertEquals(101, first.getStreamId());
        assertEquals("C1", first.getName());
        assertEquals(2, first.getCategoryId());
        assertEquals(1, first.getTvArchive());
        // added arrives as a string and is read as a number.
        assertEquals(1700000000, first.getAdded());
        // A JSON null epg_channel_id comes back as the text "null", not as a Java null.
        assertEquals("null", first.getEpgChannelId());
        // A missing category and a non-numeric one both read 0, and neither ends the list.
        assertEquals(0, list.get(1).getCategoryId());
        assertEquals(0, list.get(2).getCategoryId());

        assertTrue(new Channel().parseChannels("[{").isEmpty());
    }

    @Test
    public void vodsReadCategoryAsTextAndStopAtAMissingField() {
        // The %s slot takes an optional category_id fragment, which must end with a comma because
        // the next key follows directly.
        String vod = "{\"num\":%d,\"name\":\"M\",\"stream_id\":%d,\"rating\":\"7.5\",\"added\":\"5\","
                + "\"stream_icon\":\"p\",%s\"container_extension\":\"mkv\"}";
        // Entry 2 has no category and is kept. The replace removes rating from entry 3, so entry 3
        // ends the list.
        List<VodItem> list = new VodItem().parseVods("[" + String.format(vod, 1, 1001, "\"category_id\":\"10\",")
                + "," + String.format(vod, 2, 1002, "") + ","
                + String.format(vod, 3, 1003, "").replace(",\"rating\":\"7.5\"", "") + "]");
        assertEquals(2, list.size());
        VodItem first = list.get(0);
        assertEquals(1001, first.getStreamId());
        assertEquals(10, first.getCategoryId());
        assertEquals("mkv", first.getContainerExtension());
        // The rating stays text, exactly as given.
        assertEquals("7.5", first.getRating());
        assertEquals(0, list.get(1).getCategoryId());
        assertTrue(new VodItem().parseVods("]").isEmpty());
    }

    @Test
    public void seriesReadCategoryAsTextAndStampContainerExtension() {
        String one = "{\"num\":%d,\"name\":\"S\",\"series_id\":%d,\"rating\":\"8\",\"cover\":\"c\"%s}";
        // The second entry has a non-numeric category and is kept. The third lacks series_id and
        // ends the list.
        List<Series> list = new Series().parseSeries("[" + String.format(one, 1, 3001, ",\"category_id\":\"20\"")
                + "," + String.format(one, 2, 3002, ",\"category_id\":\"abc\"")
                + ",{\"num\":3,\"name\":\"NoId\",\"rating\":\"1\",\"cover\":\"c\"}]");
        assertEquals(2, list.size());
        assertEquals(3001, list.get(0).getSeriesId());
        assertEquals(20, list.get(0).getCategoryId());
        assertEquals("c", list.get(0).getCover());
        // The input has no container_extension, yet each parsed series carries ts.
        assertEquals("ts", list.get(0).getContainerExtension());
        assertEquals(0, list.get(1).getCategoryId());
        assertTrue(new Series().parseSeries("null").isEmpty());
    }

    /**
     * Expected epoch millis are New York midnight of that day plus the given hours and minutes.
     */
    private static long newYork(int y, int m, int d, int hours, int minutes) {
        return LocalDate.of(y, m, d).atStartOfDay(ZoneId.of("America/New_York")).toInstant().toEpochMilli()
                + (hours * 60L + minutes) * 60000L;
    }

    @Test
    public void guideTimesAreNewYorkMidnightPlusHoursAndMinutes() {
        // The first programme has +0100 and +0000 offsets and a seconds field, yet its expected
        // times keep only hours and minutes in New York time. The second programme has no offset.
        List<Programme> list = new Programme().parseGuide("<?xml version=\"1.0\"?><tv generator-info-name=\"x\">"
                + "<channel id=\"news.stub\"><display-name>News</display-name><icon src=\"l\"/></channel>"
                + "<programme start=\"20240115143059 +0100\" stop=\"20240116001500 +0000\" channel=\"news.stub\">"
                + "<title lang=\"en\">Headlines</title><category>News</category><desc>Daily news</desc></programme>"
                + "<programme start=\"20240710060000\" stop=\"20240710063000\" channel=\"sport.stub\">"
                + "<title>Match</title></programme></tv>");
        assertEquals(2, list.size());
        Programme news = list.get(0);
        assertEquals("news.stub", news.getChannelId());
        assertEquals("Headlines", news.getTitle());
        assertEquals("Daily news", news.getDescription());
        // Start 143059 reads as 14:30: the seconds are dropped and +0100 is ignored.
        assertEquals(newYork(2024, 1, 15, 14, 30), news.getStartMillis());
        // Stop 001500 falls on the next day and reads as 00:15 there, with +0000 ignored.
        assertEquals(newYork(2024, 1, 16, 0, 15), news.getStopMillis());
        Programme match = list.get(1);
        assertEquals("sport.stub", match.getChannelId());
        // A programme without a desc element gets a null description.
        assertNull(match.getDescription());
        assertEquals(newYork(2024, 7, 10, 6, 0), match.getStartMillis()); // summer: New York is UTC-4
        // Both stamps fall in the same zone and day, so they differ by exactly 30 minutes.
        assertEquals(30 * 60000L, match.getStopMillis() - match.getStartMillis());
    }

    @Test
    public void brokenGuideKeepsTheProgrammesReadBeforeTheError() {
        // These stamps carry minutes only. The second programme is cut inside its title, so the
        // XML ends mid-element.
        List<Programme> list = new Programme().parseGuide("<tv><programme start=\"202401150100\" stop=\"202401150200\" channel=\"a\">"
                + "<title>First</title></programme><programme start=\"202401150200\" stop=\"202401150300\" channel=\"b\"><title>Cut");
        // The programme completed before the break is kept.
        assertEquals(1, list.size());
        assertEquals("First", list.get(0).getTitle());
        // Text with no XML at all gives an empty list.
        assertTrue(new Programme().parseGuide("no xml at all").isEmpty());
    }
}
