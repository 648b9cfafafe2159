/*
 * Holds one guide entry's start and end times in epoch milliseconds, its title, description and
 * details, and checks whether the current clock time falls inside that slot.
 */
package se.melravel.tvepg.epg.model;

public class Program {

    final long durationMillis = 60 * 60 * 1000 * 4; // 4h

    private final long startTime, endTime;
    private final String title;
    private final String description;
    private String details;
    private Channel channel;

    public Program(long startTime, long endTime, String title, String descr, String details) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = descr;
        this.details = details;

    }

    public long getStartTime() {
        return startTime;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Both bounds are inclusive, so if one program ends at time t and the next starts at t, both
     * count as airing at t.
     */
    public boolean isAiring() {
        long time = System.currentTimeMillis();
        return time >= startTime && time <= endTime;
    }

    public String getDetails() {
        return details;
    }

}
