/*
 * Holds one guide programme and parses an XML guide of tv and programme elements with the Android
 * pull parser. parseGuide resets the shared static list and records today's date fields. It then
 * walks the document: parseTv visits each programme element, parseProgramme builds a Programme
 * from that element's attributes and child text and appends it to the list, and skip passes over
 * every other element. Start and stop attributes become epoch milliseconds through parseTime,
 * which caches each day's midnight in dateCache on the instance doing the parsing.
 */
package org.dordevex.dark.database;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Programme {
    /**
     * A null namespace makes parser.require accept the tag in any namespace.
     */
    private static final String namespace = null;
    /**
     * Keyed by the eight-digit day read as an int. It lives on the instance, so it persists across
     * parseGuide calls on the same object.
     */
    private HashMap<Integer, Long> dateCache = new HashMap<Integer, Long>();
    /**
     * Static; parseGuide starts it empty on every call, and parseProgramme appends to it.
     */
    private static List<Programme> programmes = new ArrayList<>();
    private long startMillis;
    private long stopMillis;
    private String startText;
    private String stopText;
    private int index;

    /**
     * The products are computed in int and then widened; the largest, one day, is 86,400,000 and
     * fits.
     */
    private long dayMillis = 1000 * 60 * 60 * 24;
    private long hourMillis = 1000 * 60 * 60;
    private long minuteMillis = 1000 * 60;

    private long todayMillis;
    private long dayStartMillis;
    private int dayOfMonth;
    private int month;

    private String title;
    private String description;
    private String channelId;

    /**
     * Expects the parser on the tv start tag. parseProgramme and skip each consume through their
     * own element's end tag, so the first END_TAG this loop meets closes tv, and the continue
     * passes over text between children.
     */
    private List parseTv(XmlPullParser parser) throws IOException, XmlPullParserException {
        List programmes = new ArrayList();
        parser.require(XmlPullParser.START_TAG, namespace, "tv");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("programme")) {
                parseProgramme(parser);
            } else {
                skip(parser);
            }
        }
        return programmes;
    }

    /**
     * The attributes are read first because they are only available while the parser sits on the
     * start tag. A title or desc child that is absent leaves null, and an empty one gives "".
     * start and stop must be present and at least 12 characters long for parseTime.
     */
    private String parseProgramme(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "programme");
        String channel = parser.getAttributeValue(null, "channel");
        String start = parser.getAttributeValue(null, "start");
        String stop = parser.getAttributeValue(null, "stop");

        String title = null;
        String desc = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("title")) {
                title = readText(parser);
            } else if (name.equals("desc")) {
                desc = readText(parser);
            } else {
                skip(parser);
            }
        }

        Programme programme = new Programme();
        programme.setChannelId(channel);
        programme.setStartMillis(parseTime(start));
        programme.setStopMillis(parseTime(stop));
        programme.setTitle(title);
        programme.setDescription(desc);
        programmes.add(programme);

        return "";
    }

    /**
     * On a text child, the text is read and nextTag moves onto the closing tag. For an empty
     * element, next() already lands on the end tag and "" is returned; either way the caller
     * resumes after the element.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }

        return result;
    }

    /**
     * Counts nesting so the whole subtree is consumed. Example from <a><b/></a> on a: start of b
     * raises depth to 2, end of b lowers it to 1, and end of a lowers it to 0, leaving the parser
     * on </a>.
     */
    private void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * The first eight characters, which must be digits, are read as yyyyMMdd midnight in New York
     * time and cached per day; characters 8-9 add hours and 10-11 add minutes, and anything after
     * is ignored. Example: "1430" in positions 8-11 adds 14 × 3,600,000 + 30 × 60,000 = 52,200,000
     * ms. If parsing throws, the current time becomes that day's cached base.
     */
    private long parseTime(String time) {
        String day = time.substring(0, 8);
        long result;
        if (dateCache.get(Integer.valueOf(day)) != null) {
            result = dateCache.get(Integer.valueOf(day));
        } else {
            Date date = new Date();
            DateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            try {
                date = format.parse(day);
            } catch (Exception e) {

            }
            result = date.getTime();
            dateCache.put(Integer.valueOf(day), result);
        }

        result += Integer.parseInt(time.substring(10, 12)) * minuteMillis;
        result += Integer.parseInt(time.substring(8, 10)) * hourMillis;
        return result;
    }

    public String getStopText() {
        return stopText;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setStopText(String stopText) {
        this.stopText = stopText;
    }

    public String getStartText() {
        return startText;
    }

    public void setStopMillis(long stopMillis) {
        this.stopMillis = stopMillis;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public int getIndex() {
        return index;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStopMillis() {
        return stopMillis;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Parser errors are printed and whatever was parsed so far is returned. Each call returns a new
     * list, holding this guide's programmes only.
     */
    public List<Programme> parseGuide(String xml) {
        // A fresh list, so programmes from an earlier call are not returned again.
        programmes = new ArrayList<>();
        // Midnight today in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayMillis = calendar.getTimeInMillis();
        // Formatting that midnight and parsing it back, both in the device zone, makes
        // dayStartMillis equal todayMillis. dayOfMonth and month come from the digits, with month
        // counted from 1, unlike Calendar.MONTH.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        String day = format.format(todayMillis);
        Date date = null;
        try {
            date = format.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dayStartMillis = date.getTime();
        dayOfMonth = Integer.parseInt(day.substring(6, 8));
        month = Integer.parseInt(day.substring(4, 6));

        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, prefixed tag names are compared exactly as written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            // Moves to the root start tag. If it is not tv, require throws XmlPullParserException,
            // which is caught below, and the list is returned as it stands.
            parser.nextTag();
            parseTv(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return programmes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns characters 11 through 15 of startText, which must have been set through setStartText
     * and be at least 16 characters long.
     */
    public String getStartTime() {
        return getStartText().substring(11, 16);
    }

    public String getStopTime() {
        return getStopText().substring(11, 16);
    }

    public String getDate() {
        return getStartText().substring(0, 10);
    }

    /**
     * Example: a start text whose first ten characters are D and whose clock part is "14:30" gives
     * the key D + ":14-30".
     */
    public String getKey() {
        return getDate() + ":" + getStartTime().replace(":", "-");
    }
}
