/*
 * Draws a scrollable TV guide grid. It has a fixed column of channel numbers and logos, a time bar
 * with half-hour labels, one row of program boxes per channel along a time axis, a line at the
 * current time and a reset button. Time maps to x through startMillis (today's local midnight) and
 * millisPerPixel, and a channel position maps to y through channelTop. onDraw first derives the
 * visible time range from the scroll offset, then paints the layers in a fixed order. Focus state
 * (focusPosition, focusedEvent, focusedIsFavorite) is shared by drawing, D-pad handling and touch
 * gestures, and drawing the focused program also pushes its details into views of the host
 * activity. Channel logos load asynchronously into a cache keyed by URL, and each finished load
 * requests a redraw.
 */
package se.melravel.tvepg.epg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.google.common.collect.Maps;
import com.qview.pro.R;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.dordevex.dark.ContentSync;
import org.dordevex.dark.FontHelper;
import org.dordevex.dark.PreferenceStore;
import org.dordevex.dark.BaseActivity;
import se.melravel.tvepg.epg.model.Channel;
import se.melravel.tvepg.epg.model.Program;
import se.melravel.tvepg.epg.provider.EpgUtil;
import se.melravel.tvepg.epg.provider.MapEpgSource;

/**
 * All programs for a channel is drawn using the same height, regardless of length of program
 */
public class EPG extends ViewGroup {
    /**
     * Simple class name of the runtime class, available as a log tag.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Width of channel logo column
     */
    private final int channelWidth;
    /**
     * Height of a single channel layout
     */
    private final int channelHeight;
    /**
     * Time represented by a single pixel
     */
    private long millisPerPixel;
    /**
     * Decoded once in the constructor and scaled into the button rectangle on every draw.
     */
    private final Bitmap resetButtonBitmap;
    /**
     * Preferences
     */
    private final int backgroundColor;
    /**
     * Gap between rows and around the channel column; the row stride used throughout is
     * channelHeight + margin.
     */
    private final int margin;
    /**
     * Inset applied to logos and, plus 15 px, to event titles.
     */
    private final int padding;
    private final int channelColumnColor;
    private final int eventColor;
    /**
     * Fill for programs that are airing, used only in rows other than the focused one.
     */
    private final int currentEventColor;
    private final int textColor;
    /**
     * timeBarHeight also shifts every row down, because channelTop adds it.
     */
    private final int timeBarHeight, timeBarTextSize, timeBarColor, dayColor;
    private final int resetButtonSize;
    private final int resetButtonMargin;
    /**
     * Full visible area for the current frame; the draw helpers receive it and overwrite its
     * fields freely.
     */
    private final Rect drawRect;
    /**
     * Scratch clip rectangle, reused by drawTimeBar for the label area and by drawEvents for each
     * row.
     */
    private final Rect timeBarRect;
    /**
     * Shared scratch rectangle: the three get...Rect helpers return it, and drawChannels and
     * drawEvent overwrite it, so a returned rectangle holds only until the next such call.
     */
    private final Rect tempRect;
    private final Paint paint;
    private final GestureDetector gestureDetector;
    /**
     * Logo bitmaps keyed by logo URL, filled by the load targets created in drawChannelInfo.
     */
    private final Map<String, Bitmap> logoCache;
    /**
     * Load target for each URL that has been requested but has not yet delivered a bitmap. Its
     * presence stops drawChannelInfo from starting a second load for the same URL.
     */
    private final Map<String, Target> pendingLogoTargets;
    /**
     * Drives the animated scroll of reload and the fling; it is advanced only inside onDraw.
     */
    private final Scroller scroller;
    /**
     * Background for the whole focused row, painted before its programs.
     */
    private final int focusColorLight;
    private final int nowLineWidth;
    private final int nowLineColor;
    /**
     * Fill for the focused program box.
     */
    private int focusColor;
    /**
     * Host activity whose views show the focused program's title, description and favourite icon.
     */
    private Activity activity;
    /**
     * Main start time
     */
    private long startMillis;
    /**
     * Start time for visible part
     */
    private long visibleStartMillis;
    /**
     * End time for visible part
     */
    private long visibleEndMillis;
    /**
     * Created lazily in updateTextSize, which the constructor calls.
     */
    private PreferenceStore preferenceStore;
    /**
     * Index of the focused channel row. Key handling keeps it between 0 and channelCount - 1,
     * while setFocusPosition stores any value.
     */
    private int focusPosition;
    /**
     * Both limits bound fling and drag scrolling; they are recomputed by reload.
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Receives channel changes from taps and the centre key, and reset button taps.
     */
    private EpgListener clickListener;
    /**
     * Category filter
     */
    private int categoryId;
    /**
     * Set by onKeyLongPress so that the key-up ending the same press is swallowed instead of also
     * changing channel.
     */
    private boolean longPressHandled = false;
    /**
     * Favourite state of the focused channel, refreshed whenever the focused program is drawn and
     * before every toggle.
     */
    private boolean focusedIsFavorite = false;
    /**
     * Sentinel compared against focusPosition in toggleFavorite.
     */
    private int noFocus = -1;
    private Rect focusedEventRect;
    /**
     * Program highlighted in the focused row. It is matched by end time rather than identity, and
     * when it is null drawEvent adopts the first airing program it draws in that row.
     */
    private Program focusedEvent = null;
    /**
     * Title text size: 25 plus the numeric font size preference.
     */
    private int eventTextSize;
    /**
     * Source of channels and programs; most drawing and input paths read it directly.
     */
    private EpgSource epgData = null;

    /**
     * Constructor used for layout inflation; it delegates with defStyleAttr 0.
     */
    public EPG(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EPG(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // A ViewGroup skips onDraw by default, and this view draws all of its content there.
        this.setWillNotDraw(false);
        // Runs before channelWidth and margin are assigned, so both read as 0 and getWidth() is 0.
        // reload repeats this with real values once a size is known.
        this.updateTimeRange();
        // The context must be an Activity; later code also casts it to BaseActivity.
        activity = (Activity) this.getContext();

        this.drawRect = new Rect();
        this.timeBarRect = new Rect();
        this.tempRect = new Rect();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gestureDetector = new GestureDetector(context, new GestureHandler());
        this.logoCache = Maps.newHashMap();
        this.pendingLogoTargets = Maps.newHashMap();
        this.scroller = new Scroller(context);
        // Friction sets how quickly fling velocity decays; a larger value ends flings sooner.
        this.scroller.setFriction(0.2f);

        // Set default values
        this.focusPosition = 0;

        // Preferences
        this.backgroundColor = this.getResources().getColor(R.color.epg_background);

        // All dimensions are converted to whole pixels for the current screen density.
        this.margin = this.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        this.padding = this.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
        this.channelHeight = this.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        this.channelWidth = this.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        this.channelColumnColor = this.getResources().getColor(R.color.epg_channel_layout_background);

        this.eventColor = this.getResources().getColor(R.color.epg_event_layout_background);
        this.currentEventColor = this.getResources().getColor(R.color.epg_event_layout_background_current);
        this.focusColor = this.getResources().getColor(R.color.epg_event_focus_color);
        this.focusColorLight = this.getResources().getColor(R.color.epg_event_focus_color_light);
        this.textColor = this.getResources().getColor(R.color.epg_event_layout_text);
        // Needs the context, and reads the font size preference into eventTextSize.
        this.updateTextSize();

        this.timeBarHeight = this.getResources().getDimensionPixelSize(R.dimen.epg_time_bar_height);
        this.timeBarTextSize = this.getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text);
        this.nowLineWidth = this.getResources().getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        this.nowLineColor = this.getResources().getColor(R.color.epg_time_bar);

        this.timeBarColor = this.getResources().getColor(R.color.time_bar_color);
        this.dayColor = this.getResources().getColor(R.color.epg_day_color);

        this.resetButtonSize = this.getResources().getDimensionPixelSize(R.dimen.epg_reset_button_size);
        this.resetButtonMargin = this.getResources().getDimensionPixelSize(R.dimen.epg_reset_button_margin);
        // Decoding fills outWidth and outHeight with the decoded size rather than reading them,
        // and drawResetButton scales the bitmap into its rectangle.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = options.outWidth = this.resetButtonSize;
        this.resetButtonBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.reset, options);
        // drawEvent later sets Typeface.MONOSPACE on the paint, the family name passed here, for
        // program titles.
        FontHelper.overrideFont(context.getApplicationContext(), "MONOSPACE", "fonts/OpenSans.ttf");

    }

    /**
     * Returns the top position for a channel in pixels
     *
     * @param pos position in channel list
     * @return top position in pixels
     */
    private int channelTop(final int pos) {
        // Row tops for positions 0, 1, 2, ... step by channelHeight + margin below the time bar.
        // With margin 4, channelHeight 60 and timeBarHeight 40, position 2 starts at 4 + 2 * 64 +
        // 40 = 172.
        return this.margin + (pos * (this.channelHeight + this.margin)) + this.timeBarHeight;
    }

    /**
     * Shrinks the rectangle in place to an aspect-fitted box for the bitmap and returns the same
     * object. The usable width leaves out channelWidth / 3, matching the shift drawChannelInfo
     * gave the left edge.
     */
    private Rect fitLogoInRect(final Rect rect, final Bitmap bitmap) {
        rect.left += this.padding;
        rect.top += this.padding;
        rect.right -= this.padding;
        rect.bottom -= this.padding;
        final int logoWidth = bitmap.getWidth();
        final int logoHeight = bitmap.getHeight();
        final float aspect = (float) logoHeight / logoWidth; // height of 1 pixel width,
        // Cell size after the padding inset, without the right-hand third reserved by the final
        // trim.
        final int cellWidth = (rect.right - (rect.left + this.channelWidth / 3));
        final int cellHeight = (rect.bottom - rect.top);
        if (logoWidth > logoHeight) {
            // Wide logo: the box keeps the cell width and loses height equally at top and bottom.
            // A 100x50 cell and a 200x50 logo (aspect 0.25) give (50 - 25) / 2 = 12 px off each
            // side.
            final int mod = (int) (cellHeight - (cellWidth * aspect)) / 2;
            rect.top += mod;
            rect.bottom -= mod;
        } else if (logoWidth <= logoHeight) {
            // Tall or square logo: the box keeps the cell height and loses width equally at each
            // side. A 100x50 cell and a 50x100 logo (aspect 2) give (100 - 25) / 2 = 37 px off
            // each side.
            final int mod = (int) (cellWidth - (cellHeight / aspect)) / 2;
            rect.left += mod;
            rect.right -= mod;
        }
        // Applies the channelWidth / 3 that was excluded from cellWidth.
        rect.right -= this.channelWidth / 3;
        return rect;
    }

    /**
     * Sets pixel dimension for given event and channel
     *
     * @param channelPosition channel position on view
     * @param start     program start in millis since epoch
     * @param end       program end in millis since epoch
     * @param rect      rect to modify
     */
    private void setEventRect(final int channelPosition, final long start, final long end, final Rect rect) {
        // The right edge stops one margin short of the end time's x, so adjacent programs show a
        // gap.
        rect.left = this.timeToX(start);
        rect.top = this.channelTop(channelPosition);
        rect.right = this.timeToX(end) - this.margin;
        rect.bottom = rect.top + this.channelHeight;
    }

    /**
     * Draws the channel number, then the logo if it is cached; otherwise it starts one
     * asynchronous load and leaves the logo out of this frame.
     */
    private void drawChannelInfo(final Canvas canvas, final int channelPosition, final Rect rect) {
        // Draw channel ID
        rect.left = getScrollX();
        // The number gets a fixed 70 px wide box starting at the column's left edge, which follows
        // horizontal scroll.
        rect.right = rect.left + 70;
        rect.top = channelTop(channelPosition + 1);
        rect.bottom = rect.top + channelHeight;
        paint.setStyle(Style.STROKE);
        paint.setColor(textColor);
        // The number uses a fixed 25 px text size, independent of eventTextSize.
        paint.setTextSize(25);

        Channel channel = epgData.getChannel(channelPosition);

        String text = String.valueOf(channel.getChannelId());
        float x = rect.left + 10;
        // Starting at the top of the next row and backing up by half a row plus padding puts the
        // number's baseline near the middle of row channelPosition.
        int y = rect.top + padding - (channelHeight + padding) / 2;

        canvas.drawText(text, x, y, paint);

        // Draw channel logo
        rect.left = getScrollX() + channelWidth / 3;
        rect.top = channelTop(channelPosition);
        rect.right = rect.left + channelWidth;
        rect.bottom = rect.top + channelHeight;
        final String logoUrl = channel != null ? channel.getLogoUrl() : null;

        // The cache is checked first, so each URL is requested only until its bitmap arrives.
        if (this.logoCache.containsKey(logoUrl)) {
            final Bitmap logo = this.logoCache.get(logoUrl);
            canvas.drawBitmap(logo,
                    null /* src - draw all */,
                    this.fitLogoInRect(rect, logo),
                    null /* no paint */);
        } else {
            // Requests a square image sized to the smaller cell dimension.
            final int maxSize = Math.min(this.channelHeight, this.channelWidth);
            if (!this.pendingLogoTargets.containsKey(logoUrl)) {
                // The target keeps this URL as the key for the cache entry and the pending entry.
                final String url = logoUrl;
                this.pendingLogoTargets.put(logoUrl, new Target() {
                    // A failed load leaves its entry in pendingLogoTargets, so drawChannelInfo
                    // does not request that URL again.
                    @Override
                    public void onBitmapFailed(final Drawable drawable) {
                        // Not implemented
                    }

                    @Override
                    public void onPrepareLoad(final Drawable drawable) {
                        // Not implemented
                    }

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap,
                            final Picasso.LoadedFrom from) {
                        // The bitmap is cached before the redraw is requested, so the next onDraw
                        // finds it.
                        logoCache.put(url, bitmap);
                        EPG.this.refreshView();
                        EPG.this.pendingLogoTargets.remove(url);
                    }
                });
                // Passes the target stored in the map, the same object that will later be removed
                // from it.
                EpgUtil.loadImage(getContext(), logoUrl, maxSize, maxSize, this.pendingLogoTargets.get(logoUrl));
            }
        }
    }

    /**
     * Draws single event box on given canvas
     *
     * @param canvas    canvas to draw on
     * @param channelPosition channel position on view
     * @param event     Program to draw
     * @param rect      Rectangle to modify for measuring visibility
     */
    private void drawEvent(final Canvas canvas, final int channelPosition, final Program event, final Rect rect) {
        // STROKE is the default; only the focused program switches to FILL below.
        paint.setStyle(Style.STROKE);
        this.setEventRect(channelPosition, event.getStartTime(), event.getEndTime(), rect);

        // Set color
        if (focusPosition == channelPosition) {
            // With no focused program yet, the first airing program drawn in this row becomes
            // focused; this is how focus is first set after startup.
            if (focusedEvent == null) {
                if (event.isAiring()) {
                    paint.setStyle(Style.STROKE);
                    focusedEvent = event;
                }
            }
            // Matching by end time lets a fresh Program object for the same slot keep the
            // highlight after the data is rebuilt.
            if (focusedEvent != null && focusedEvent.getEndTime() == event.getEndTime()) {
                paint.setStyle(Style.FILL);
                // These updates run each time the focused program is drawn, so the detail views
                // and the host's current channel and program follow every redraw.
                TextView eventName = activity.findViewById(R.id.eventname);
                TextView eventdescription = activity.findViewById(R.id.eventdescription);

                BaseActivity hostActivity = (BaseActivity) this.getContext();
                Channel channel = epgData.getChannel(channelPosition);
                hostActivity.setCurrentChannel(channel);
                hostActivity.setCurrentProgram(event);
                eventdescription.setText(event.getDetails());
                eventName.setText(event.getTitle() + " - " + channel.getName());
                ImageView fav_icon = ((Activity) getContext()).findViewById(R.id.fav);
                // The favourite icon and focusedIsFavorite are refreshed from the channel's stored
                // state.
                if (channel.isFavourite(getContext())) {
                    focusedIsFavorite = true;
                    fav_icon.setBackground(this.getContext().getResources().getDrawable(R.drawable.heart_active));
                } else {
                    focusedIsFavorite = false;
                    fav_icon.setBackground(this.getContext().getResources().getDrawable(R.drawable.heart_default));
                }
                paint.setColor(focusColor);

            } else {
                paint.setColor(eventColor);
            }
            // Keeps a reference to the shared rectangle passed in, whose fields later draws
            // overwrite.
            focusedEventRect = rect;
        } else {

            paint.setColor(event.isAiring() ? currentEventColor : eventColor);
        }

        canvas.drawRect(rect, paint);

        // Draw text
        rect.left = rect.left + padding + 15;
        rect.right = rect.right - (padding + 15);
        paint.setColor(textColor);
        paint.setTextSize(eventTextSize);

        paint.getTextBounds(event.getTitle(), 0, event.getTitle().length(), this.tempRect);
        // Moves the baseline to the vertical centre. A 60 px tall box with text 20 px high puts
        // the baseline at top + 30 + 10.
        rect.top += (rect.bottom - rect.top) / 2 + this.tempRect.height() / 2;
        String title = event.getTitle();
        // breakText counts how many leading characters fit the inset width, and the title is cut
        // there without an ellipsis.
        title = title.substring(0, paint.breakText(title, true, rect.right - rect.left, null));
        paint.setTypeface(Typeface.MONOSPACE);
        canvas.drawText(title, rect.left, rect.top, paint);
    }

    /**
     * Draws only when isResetButtonShown holds; the button sits in the bottom-right corner and
     * follows scrolling.
     */
    private void drawResetButton(final Canvas canvas, final Rect rect) {
        if (this.isResetButtonShown()) {
            final Rect buttonRect = this.getResetButtonRect();
            // Style is still FILL from drawNowLine, which runs just before, so the circle is
            // solid.
            this.paint.setColor(this.nowLineColor);
            canvas.drawCircle(
                    buttonRect.right - (this.resetButtonSize / 2),
                    buttonRect.bottom - (this.resetButtonSize / 2),
                    Math.min(buttonRect.width(), buttonRect.height()) / 2,
                    this.paint);
            // The icon is inset by resetButtonMargin on every side within the circle.
            buttonRect.left += this.resetButtonMargin;
            buttonRect.right -= this.resetButtonMargin;
            buttonRect.top += this.resetButtonMargin;
            buttonRect.bottom -= this.resetButtonMargin;
            canvas.drawBitmap(this.resetButtonBitmap,
                    null /* src - draw all */,
                    buttonRect,
                    this.paint);
        }
    }

    /**
     * Half-open range: visibleEndMillis itself is not visible.
     */
    private boolean isTimeVisible(final long time) {
        return time >= this.visibleStartMillis && time < this.visibleEndMillis;
    }

    /**
     * @param start millis since epoch
     * @param end   millis since epoch
     * @return true if part of event should be visible within current time range
     */
    private boolean overlapsVisibleRange(final long start, final long end) {
        // True when the start lies inside, the end lies inside, or the program spans the whole
        // range. Endpoints are inclusive, so a program ending exactly at visibleStartMillis
        // counts.
        return (start >= this.visibleStartMillis && start <= this.visibleEndMillis) ||
                (end >= this.visibleStartMillis && end <= this.visibleEndMillis) ||
                (start <= this.visibleStartMillis && end >= this.visibleEndMillis);
    }

    /**
     * Converts time to pixel (eventColumn) position
     *
     * @param time to convert
     * @return time in pixels
     */
    private int timeToX(final long time) {
        // Content x of a time, offset past the channel column and its margins. With millisPerPixel
        // 6000, margin 4 and channelWidth 240, one hour after startMillis gives 3600000 / 6000 + 4
        // + 240 + 4 = 848.
        return (int) ((time - this.startMillis) / millisPerPixel) + margin + channelWidth + margin;
    }

    /**
     * Maps content x back to a time without the column offset that timeToX adds. With
     * millisPerPixel 6000, px 600 gives startMillis plus one hour.
     */
    private long positionToTime(final int px) {
        return (px * this.millisPerPixel) + this.startMillis;
    }

    /**
     * Fills a margin-tall strip just under the time bar across the view width, separating the bar
     * from the first row.
     */
    private void drawTimeBarBackground(final Canvas canvas, final Rect rect) {
        this.paint.setStyle(Style.FILL);
        rect.left = this.getScrollX();
        rect.top = this.getScrollY() + this.timeBarHeight;
        rect.right = rect.left + this.getWidth();
        rect.bottom = rect.top + this.margin;
        this.paint.setColor(this.backgroundColor);
        canvas.drawRect(rect, this.paint);
    }

    /**
     * @param y position on view
     * @return channel position
     */
    private int yToChannelPosition(final int y) {
        // This is the inverse of channelTop up to truncation: with the same numbers, y = 172 gives
        // (172 - 40 + 4) / 64 = 2. Below the last row, and so whenever there are no channels,
        // -1 is returned.
        final int i = (y - this.timeBarHeight + margin) / (this.channelHeight + this.margin);
        return this.epgData.getChannelCount() <= i ? -1 : i;
    }

    /**
     * Paints the bar, then six half-hour labels clipped to the area right of the channel column,
     * then the date label and the separator strip outside the clip.
     */
    private void drawTimeBar(final Canvas canvas, final Rect rect) {
        this.paint.setStyle(Style.FILL);
        rect.left = this.getScrollX() + this.channelWidth + margin;
        rect.top = this.getScrollY();
        rect.right = rect.left + this.getWidth();
        rect.bottom = rect.top + this.timeBarHeight;

        this.timeBarRect.left = this.getScrollX() + this.channelWidth + margin;
        this.timeBarRect.top = this.getScrollY();
        this.timeBarRect.right = this.getScrollX() + this.getWidth();
        this.timeBarRect.bottom = this.timeBarRect.top + this.timeBarHeight;
        // save and restore bracket the clip so the date label drawn afterwards is not clipped.
        canvas.save();
        canvas.clipRect(this.timeBarRect);
        this.paint.setColor(this.timeBarColor);
        canvas.drawRect(rect, this.paint);

        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.timeBarTextSize);

        // A new store is read on each frame, so a changed time format shows on the next draw.
        PreferenceStore preferenceStore = new PreferenceStore(getContext());

        org.joda.time.format.DateTimeFormatter timeFormat;
        try {

            // The value "0" selects the 12-hour pattern and anything else 24-hour. Any exception,
            // for example when equals is called on a missing value, falls back to 12-hour.
            timeFormat = org.joda.time.format.DateTimeFormat.forPattern(preferenceStore.getPreference("time_format").equals("0") ? "hh:mm" : "HH:mm");

        } catch (Exception e) {
            timeFormat = org.joda.time.format.DateTimeFormat.forPattern("hh:mm");
        }
        // Six labels at 30-minute steps cover two and a half hours from the visible start.
        for (int i = 0; i < 6; i++) {
            // Round to the nearest half hour
            final long tick = (this.visibleStartMillis + (i * 30 * 60 * 1000) + (15 * 60 * 1000)) / (30 * 60 * 1000) * (30 * 60 * 1000);

            // Each label's left edge sits at its tick's x, and the baseline is centred by half the
            // text size.
            canvas.drawText(
                    timeFormat.print(tick), this.timeToX(tick),
                    rect.top + (rect.bottom - rect.top) / 2 + this.timeBarTextSize / 2, this.paint);
        }
        canvas.restore();

        drawDateLabel(canvas, rect);
        this.drawTimeBarBackground(canvas, rect);
    }

    /**
     * Fills the top-left corner above the channel column and centres the weekday of
     * visibleStartMillis in it.
     */
    private void drawDateLabel(final Canvas canvas, final Rect rect) {
        this.paint.setStyle(Style.FILL);
        rect.left = this.getScrollX();
        rect.top = this.getScrollY();
        rect.right = rect.left + this.channelWidth;
        rect.bottom = rect.top + this.timeBarHeight;
        this.paint.setColor(this.dayColor);
        canvas.drawRect(rect, this.paint);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.timeBarTextSize);

        this.paint.setTextAlign(Align.CENTER);
        canvas.drawText(EpgUtil.formatDayOfWeek(visibleStartMillis),
                rect.left + (rect.right - rect.left) / 2,
                rect.top + (rect.bottom - rect.top) / 2 + this.timeBarTextSize / 2, this.paint);
        // Restores left alignment, which every other text draw in this view assumes.
        this.paint.setTextAlign(Align.LEFT);
    }

    /**
     * Drawn after events and the time bar, so the line lies over them across the full view height.
     */
    private void drawNowLine(final Canvas canvas, final Rect rect) {
        this.paint.setStyle(Style.FILL);
        final long now = System.currentTimeMillis();
        if (isTimeVisible(now)) {
            rect.left = this.timeToX(now);
            rect.top = this.getScrollY();
            rect.right = rect.left + this.nowLineWidth;
            rect.bottom = rect.top + this.getHeight();
            this.paint.setColor(this.nowLineColor);
            canvas.drawRect(rect, this.paint);
        }
    }

    /**
     * Flips focusedIsFavorite, stores the new state on the channel and reports it to the
     * EpgSource. Callers reload focusedIsFavorite from the channel first, so the flip starts from
     * the stored state.
     */
    private void toggleFavorite() {
        if (focusPosition != noFocus) {
            Channel channel = epgData.getChannel(focusPosition);
            if (focusedIsFavorite) {
                focusedIsFavorite = false;
                channel.removeFromFavourites(this.getContext());
            } else {
                focusedIsFavorite = true;
                channel.addToFavourites(this.getContext());

            }

            getEPGData().setFavourite(channel, focusedIsFavorite);
        }
    }

    /**
     * For each visible row, clips to that row's event area so boxes cannot spill into the channel
     * column or onto neighbouring rows.
     */
    private void drawEvents(final Canvas canvas, final Rect rect) {
        final int firstChannel = this.getFirstVisibleChannelPosition();
        final int lastChannel = this.getLastVisibleChannelPosition();
        for (int cid = firstChannel; cid <= lastChannel; cid++) {
            // Make sure event does not bleed over into channel area
            this.timeBarRect.left = this.getScrollX() + this.channelWidth + this.margin;
            this.timeBarRect.top = this.channelTop(cid);
            this.timeBarRect.right = this.getScrollX() + this.getWidth();
            this.timeBarRect.bottom = this.timeBarRect.top + this.channelHeight;
            canvas.save();
            canvas.clipRect(this.timeBarRect);

            if (cid == this.focusPosition) {
                this.paint.setStyle(Style.FILL);
                this.paint.setColor(this.focusColorLight); // Focused channel
                canvas.drawRect(this.timeBarRect, this.paint);
            }

            // The early break assumes each channel's programs are in time order: after a visible
            // run, the first program outside the range ends the loop.
            boolean atLeastOneVisible = false;
            for (final Program event : this.epgData.getPrograms(cid)) {
                if (this.overlapsVisibleRange(event.getStartTime(), event.getEndTime())) {
                    // The shared rectangle is recomputed for each event by setEventRect.
                    this.drawEvent(canvas, cid, event, rect);
                    atLeastOneVisible = true;
                } else if (atLeastOneVisible) {
                    // We have passed the visible range
                    break;
                }
            }
            canvas.restore();
        }
    }

    /**
     * Local midnight of the current day, the time origin of the x axis.
     */
    private long getStartTime() {
        return DateTime.now().millisOfDay().setCopy(0).getMillis();
    }

    /**
     * Paints the column background over the view height, then each visible row's number and logo.
     */
    private void drawChannels(final Canvas canvas, final Rect rect) {
        this.tempRect.left = this.getScrollX();
        this.tempRect.top = this.getScrollY();
        // rect.left equals the scroll x here, because onDraw passes drawRect in with that value.
        this.tempRect.right = rect.left + this.channelWidth;
        this.tempRect.bottom = this.tempRect.top + this.getHeight();
        this.paint.setColor(this.channelColumnColor);
        canvas.drawRect(this.tempRect, this.paint);

        final int firstChannel = this.getFirstVisibleChannelPosition();
        final int lastChannel = this.getLastVisibleChannelPosition();
        for (int cid = firstChannel; cid <= lastChannel; cid++) {
            this.drawChannelInfo(canvas, cid, rect);
        }
    }

    /**
     * Row at the top edge of the view. With scrollY 300 and the numbers above, (300 - 4 - 40) / 64
     * gives row 4; results below 0 become 0.
     */
    private int getFirstVisibleChannelPosition() {
        final int pos = (this.getScrollY() - this.margin - this.timeBarHeight) / (this.channelHeight + this.margin);
        return pos < 0 ? 0 : pos;
    }

    private int getLastVisibleChannelPosition() {
        final int scrollY = this.getScrollY();
        final int adapterCount = this.epgData.getChannelCount();
        // With scrollY 0, height 500 and the numbers above, (500 + 40 - 4) / 64 gives 8. That
        // value is capped at the last index, so with no channels the result is -1 and the drawing
        // loops do not run.
        final int maxVisible = (scrollY + this.getHeight() + this.timeBarHeight - this.margin) / (this.channelHeight + this.margin);
        int pos = maxVisible > adapterCount - 1 ? adapterCount - 1 : maxVisible;
        // Adds one row for a partly visible next row. With height 500, 500 > 8 * 60 moves row 8 to
        // 9 when more rows exist.
        if (scrollY + this.getHeight() > (pos * this.channelHeight) && pos < (adapterCount - 1)) {
            // In this case the next channel is also (partially) visible
            pos += 1;
        }
        return pos;
    }

    /**
     * Scroll x that puts the time half an hour before now at screen x = channelWidth, just past
     * the channel column. It is the home position for reload, D-pad moves and the reset button
     * test.
     */
    private int getXPositionStart() {
        return this.timeToX(System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS / 2) - this.channelWidth;

    }

    /**
     * With millisPerPixel 6000 this allows 75600000 / 6000 = 12600 px of horizontal scroll.
     */
    private void updateMaxScrollX() {
        // Allow scrolling 21 hours ahead
        this.maxScrollX = (int) (21 * DateUtils.HOUR_IN_MILLIS / this.millisPerPixel);
    }

    private void updateMaxScrollY() {
        // With no channels, channelTop(-1) and the row height give a total under any real view
        // height, so the limit is 0.
        final int channelCount = this.epgData.getChannelCount();
        final int totalHeight = this.channelTop(channelCount - 1) + this.channelHeight;
        // Content height is taken as the bottom of the row at channelCount - 1. With 10 channels
        // and the numbers above, that is 620 + 60 = 680, so a 500 px view may scroll 180 px.
        // Shorter content gives 0.
        this.maxScrollY = totalHeight < this.getHeight() ? 0 : totalHeight - this.getHeight();
    }

    /**
     * Three hours span the screen width minus the channel column and a margin. A 1920 px display
     * with channelWidth 240 and margin 4 gives 10800000 / 1676 = 6443 ms per pixel, using integer
     * division. The display width is used rather than the view width.
     */
    private long computeMillisPerPixel() {
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return 3 * DateUtils.HOUR_IN_MILLIS / (displayMetrics.widthPixels - this.channelWidth - this.margin);
    }

    //region dimensions

    /**
     * Updates scale, startMillis, and visibleStart/End
     */
    private void updateTimeRange() {
        // The scale and origin must be set before positionToTime uses them for the visible range.
        this.millisPerPixel = this.computeMillisPerPixel();
        this.startMillis = this.getStartTime();
        this.visibleStartMillis = this.positionToTime(0);
        this.visibleEndMillis = this.positionToTime(this.getWidth());
    }

    /**
     * Uses view coordinates, not scrolled ones. The bottom is the rows' total height, capped at
     * the view height; the tap test compares it with raw touch coordinates.
     */
    private Rect getChannelColumnRect() {
        tempRect.top = timeBarHeight;
        final int rowsHeight = epgData.getChannelCount() * (channelHeight + margin);
        tempRect.bottom = rowsHeight >= this.getHeight() ? this.getHeight() : rowsHeight;
        tempRect.left = 0;
        tempRect.right = channelWidth;
        return tempRect;
    }

    /**
     * Same vertical extent as the channel column, covering everything to its right.
     */
    private Rect getEventColumnRect() {
        tempRect.top = timeBarHeight;
        final int rowsHeight = epgData.getChannelCount() * (channelHeight + margin);
        tempRect.bottom = rowsHeight >= this.getHeight() ? this.getHeight() : rowsHeight;
        tempRect.left = channelWidth;
        tempRect.right = this.getWidth();
        return tempRect;
    }

    /**
     * Uses content coordinates, so the button stays in the bottom-right corner of the visible area
     * while scrolling.
     */
    private Rect getResetButtonRect() {
        this.tempRect.left = this.getScrollX() + this.getWidth() - this.resetButtonSize - this.resetButtonMargin;
        this.tempRect.top = this.getScrollY() + this.getHeight() - this.resetButtonSize - this.resetButtonMargin;
        this.tempRect.right = this.tempRect.left + this.resetButtonSize;
        this.tempRect.bottom = this.tempRect.top + this.resetButtonSize;
        return this.tempRect;
    }
    //endregion

    /**
     * @param channelPosition Channel position
     * @param time      Time position
     * @return Position of current program for given time or -1 if none found
     */
    public int getEventIndexAt(final int channelPosition, final long time) {
        final List<Program> programs = this.epgData.getPrograms(channelPosition);
        if (programs != null) {
            for (int i = 0; i < programs.size(); i++) {
                final Program program = programs.get(i);
                if (program.getStartTime() <= time && program.getEndTime() >= time) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A missing preference counts as "2", giving size 27, and "3" gives 28. A value that is not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public void updateTextSize() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(getContext());
        }
        String fontSizeSetting = preferenceStore.getPreference("epg_font_size");
        if (fontSizeSetting == null) {
            fontSizeSetting = String.valueOf(2);
        }
        eventTextSize = 25 + Integer.valueOf(fontSizeSetting);
    }

    /**
     * Pushes the category into the data first, then, only when channels exist, recomputes scale
     * and scroll limits and starts a scroll to the home x while keeping y.
     */
    public void reload(final boolean animate) {
        if (epgData != null) {
            epgData.setCategory(this.getCategoryId());
        }
        if (epgData != null && epgData.hasChannels()) {
            this.updateTimeRange();
            this.updateMaxScrollY();
            this.updateMaxScrollX();

            // A duration of 0 lets the next computeScrollOffset jump straight to the target. The
            // scroll only advances inside onDraw, which refreshView triggers.
            this.scroller.startScroll(
                    this.getScrollX(), this.getScrollY(),
                    this.getXPositionStart() - this.getScrollX(), 0,
                    animate ? 600 : 0); // If animate is true, scroll to now

            this.refreshView();
        }

    }

    /**
     * invalidate schedules onDraw. The layout pass places nothing, since onLayout is empty.
     */
    public void refreshView() {
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Focuses the first row, jumps to a fixed offset left of now with y at 0, then reload(true)
     * animates over 600 ms to the home x.
     */
    public void resetToNow() {
        this.setFocusPosition(0);
        this.scrollTo(this.timeToX(System.currentTimeMillis()) - 700, 0);
        this.invalidate();
        this.reload(true);
    }

    /**
     * Puts the row above the focused one at the top of the view. Focus 5 with the numbers above
     * gives y = 4 * 64 = 256.
     */
    public void scrollToFocus() {
        this.refreshView();
        this.scrollTo(this.getScrollX(), (this.focusPosition - 1) * (this.channelHeight + this.margin));
    }

    /**
     * Replaces the source with a MapEpgSource built by ContentSync. The category is read from the
     * current source, so one must already be set.
     */
    public void loadEpgData() {
        ContentSync contentSync = new ContentSync(getContext());
        // The category is carried over because a fresh source replaces the current one.
        int categoryId = this.epgData.getCategory();
        this.setEPGData(new MapEpgSource(contentSync.buildEpgMap()));
        this.epgData.setCategory(categoryId);
        this.scrollToFocus();
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    /**
     * Only stored; reload applies it to the data.
     */
    public void setCategoryId(int category) {
        this.categoryId = category;
    }

    public void setEPGClickListener(EpgListener listener) {
        this.clickListener = listener;
    }

    public EpgSource getEPGData() {
        return this.epgData;
    }

    /**
     * Only stores the source; reload or refreshView must run before it is drawn.
     */
    public void setEPGData(final EpgSource epgData) {
        this.epgData = epgData;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * Stores the row as given and leaves focusedEvent unchanged; drawEvent then matches it by end
     * time within the new row.
     */
    public void setFocusPosition(final int newFocusPosition) {
        this.focusPosition = newFocusPosition;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Keeps the view focusable so it can receive D-pad key events.
        this.setFocusable(true);

        final Rect drawRect = this.drawRect;
        if (this.epgData != null && this.epgData.hasChannels()) {
            // The visible time range must be updated before drawEvents and drawNowLine test
            // against it.
            this.visibleStartMillis = this.positionToTime(this.getScrollX());
            this.visibleEndMillis = this.positionToTime(this.getScrollX() + this.getWidth());
            drawRect.left = this.getScrollX();
            drawRect.top = this.getScrollY();
            drawRect.right = drawRect.left + this.getWidth();
            drawRect.bottom = drawRect.top + this.getHeight();

            // Painting order sets overlap: channel column, clipped events, time bar and date
            // label, now line, then the reset button on top.
            this.drawChannels(canvas, drawRect);
            this.drawEvents(canvas, drawRect);
            this.drawTimeBar(canvas, drawRect);
            this.drawNowLine(canvas, drawRect);
            this.drawResetButton(canvas, drawRect);

            // scrollTo invalidates when the position changes, so onDraw keeps running until the
            // animation or fling ends.
            if (this.scroller.computeScrollOffset()) {
                this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            }
        }
    }

    // KEY EVENT
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen every key goes to the host activity and is reported as handled here.
        BaseActivity hostActivity = (BaseActivity) getContext();
        if (hostActivity.isFullScreen()) {
            hostActivity.onKeyDown(keyCode, event);
            return true;
        }
        // Tracking the key-down is what lets the framework deliver onKeyLongPress for this key.
        event.startTracking();
        try {
            // Down moves focus one row unless it is already on the last row, and focuses the
            // program airing now in the new row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focusPosition < epgData.getChannelCount() - 1) {
                    focusPosition++;
                    focusedEvent = epgData.getProgram(focusPosition, getEventIndexAt(focusPosition, System.currentTimeMillis()));
                }

                // From row 2 on, the view scrolls so the row above the focus is at the top and x
                // returns home; rows 0 and 1 leave the scroll unchanged.
                if (focusPosition != 1 && focusPosition != 0) {
                    this.scrollTo(getXPositionStart(), (focusPosition - 1) * (channelHeight + margin));
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (focusPosition != 0) {
                    focusPosition--;
                }
                if (focusPosition != 0) {

                    this.scrollTo(getXPositionStart(), (focusPosition - 1) * (channelHeight + margin));
                }
                focusedEvent = epgData.getProgram(focusPosition, getEventIndexAt(focusPosition, System.currentTimeMillis()));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Uses the focused program's midpoint, so getEventIndexAt cannot pick a neighbour
                // at an inclusive boundary, then takes the next index. For 20:00 to 21:00 at index
                // 3, the midpoint 20:30 finds 3 and focus goes to 4.
                focusedEvent = epgData.getProgram(focusPosition, getEventIndexAt(focusPosition, (focusedEvent.getEndTime() - focusedEvent.getStartTime()) / 2 + focusedEvent.getStartTime()) + 1);
                // Centres the new program's start horizontally and aligns the rows as the vertical
                // keys do.
                this.scrollTo(timeToX(focusedEvent.getStartTime()) - getWidth() / 2, (focusPosition - 1) * (channelHeight + margin));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left moves back only from a program that has not started. With no focused
                // program, or one airing or already ended, the host shows its idle layout and the
                // key is reported as not handled.
                if (focusedEvent == null) {
                    ((BaseActivity) getContext()).showIdleLayout();
                    return false;
                }

                if (focusedEvent.isAiring()) {
                    ((BaseActivity) getContext()).showIdleLayout();
                    return false;

                } else if (focusedEvent.getEndTime() < System.currentTimeMillis()) {
                    ((BaseActivity) getContext()).showIdleLayout();
                    return false;
                }

                // Previous program in the row, found from the midpoint index minus one.
                focusedEvent = epgData.getProgram(focusPosition, getEventIndexAt(focusPosition, (focusedEvent.getEndTime() - focusedEvent.getStartTime()) / 2 + focusedEvent.getStartTime()) - 1);

                // If the previous program is airing, the view returns to the home x instead of
                // centring its start.
                if (focusedEvent.isAiring()) {
                    this.scrollTo(getXPositionStart(), (focusPosition - 1) * (channelHeight + margin));
                } else {
                    this.scrollTo(timeToX(focusedEvent.getStartTime()) - getWidth() / 2, (focusPosition - 1) * (channelHeight + margin));
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {

                // Back and Escape both go to the host activity's back handling.
                BaseActivity splashActivity = (BaseActivity) getContext();

                splashActivity.onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {

                BaseActivity splashActivity = (BaseActivity) getContext();

                splashActivity.onBackPressed();
                return true;
            }

        } catch (Exception e) {
        }
        // Reached after any other key, and after an exception in the block above, which is
        // dropped; the view still refreshes.
        this.refreshView();
        super.onKeyDown(keyCode, event);
        // Every key reaching this point is reported as handled.
        return true;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // The flag is set for every long-pressed key; only centre and Enter toggle the focused
        // channel's favourite, starting from its stored state.
        longPressHandled = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            focusedIsFavorite = epgData.getChannel(focusPosition).isFavourite(getContext());
            toggleFavorite();
        }
        return false;
    }

    // Determine if it was a long or short key press
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Swallows only the key-up ending a long press, then clears the flag.
        if (this.longPressHandled) {
            this.longPressHandled = false;
            return false;
        }

        // A short centre or Enter press reports the focused row's channel to the listener.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            clickListener.onChannelChanged(focusPosition, epgData.getChannel(focusPosition));
        } else {
            // Digit keys are only logged with their key code.
            if (keyCode == KeyEvent.KEYCODE_0 ||
                    keyCode == KeyEvent.KEYCODE_1 ||
                    keyCode == KeyEvent.KEYCODE_2 ||
                    keyCode == KeyEvent.KEYCODE_3 ||
                    keyCode == KeyEvent.KEYCODE_4 ||
                    keyCode == KeyEvent.KEYCODE_5 ||
                    keyCode == KeyEvent.KEYCODE_6 ||
                    keyCode == KeyEvent.KEYCODE_7 ||
                    keyCode == KeyEvent.KEYCODE_8 ||
                    keyCode == KeyEvent.KEYCODE_9 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_0 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_2 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_3 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_4 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_5 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_6 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_7 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_8 ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_9) {

                Log.e("aa", String.valueOf(keyCode));
            }
        }

        // Every key-up that reaches here is reported as handled.
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * There are no child views to place; everything is drawn in onDraw.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {

    }

    /**
     * A new size changes the scroll limits, so reload runs without animation and jumps to the home
     * x.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.reload(false);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch goes through the gesture detector, whose listener is GestureHandler.
        return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * Maps touch gestures to scrolling, flinging, favourite toggling and row selection.
     */
    private class GestureHandler extends SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent e) {
            // Touching during a fling stops it. Returning true makes the detector report the down
            // as handled, so the rest of the gesture keeps arriving.
            if (!EPG.this.scroller.isFinished()) {
                EPG.this.scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Velocities are negated because the scroll offset moves against the finger; the fling
            // is bounded to 0 through the max scroll limits.
            EPG.this.scroller.fling(
                    EPG.this.getScrollX(), EPG.this.getScrollY(),
                    -(int) velocityX, -(int) velocityY,
                    0, EPG.this.maxScrollX,
                    0, EPG.this.maxScrollY);
            EPG.this.refreshView();
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            // Converts the touch to content coordinates, then removes the channel column's left
            // offset before converting x to a time.
            final int eventX = (int) e.getX();
            final int eventY = (int) e.getY();
            final int absXPos = EPG.this.getScrollX() + eventX;
            final int absYPos = EPG.this.getScrollY() + eventY;
            // A touch below the last row gives -1 and is ignored.
            final int channelPosition = EPG.this.yToChannelPosition(absYPos);
            if (channelPosition == -1) {
                return;
            }
            final int eventIndex = EPG.this.getEventIndexAt(channelPosition, EPG.this.positionToTime(absXPos - getEventColumnRect().left));
            // Focuses the touched row and program, then toggles that channel's favourite from its
            // stored state.
            focusedEvent = EPG.this.epgData.getProgram(channelPosition, eventIndex);
            focusPosition = channelPosition;

            Channel channel = EPG.this.epgData.getChannel(focusPosition);
            focusedIsFavorite = channel.isFavourite(getContext());
            toggleFavorite();
            EPG.this.invalidate();
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // Distances are truncated to whole pixels, then clamped so the offset stays in range.
            // With scrollX 10 and disX -30, disX becomes -10 and the offset ends at 0.
            int disX = (int) distanceX;
            int disY = (int) distanceY;
            final int scrollX = EPG.this.getScrollX();
            final int scrollY = EPG.this.getScrollY();
            if (scrollX + disX < 0) {
                // Stop scrolling
                disX = 0 - scrollX;
            }
            if (scrollY + disY < 0) {
                // Can only scroll down to y=0
                disY = 0 - scrollY;
            }
            if (scrollX + disX > EPG.this.maxScrollX) {
                // Stop scrolling
                disX = EPG.this.maxScrollX - scrollX;
            }
            if (scrollY + disY > EPG.this.maxScrollY) {
                // Can only scroll up to maxScrollY
                disY = EPG.this.maxScrollY - scrollY;
            }

            EPG.this.scrollBy(disX, disY);

            return true;
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // A tap is handled only when it lands on a row and a listener exists. The reset button
            // is tested first in content coordinates, and the columns in view coordinates.
            final int eventX = (int) e.getX();
            final int eventY = (int) e.getY();
            final int absXPos = EPG.this.getScrollX() + eventX;
            final int absYPos = EPG.this.getScrollY() + eventY;
            final int channelPosition = EPG.this.yToChannelPosition(absYPos);
            if (channelPosition != -1 && EPG.this.clickListener != null) {
                if (EPG.this.isResetButtonShown() && EPG.this.getResetButtonRect().contains(absXPos, absYPos)) {
                    EPG.this.clickListener.onUpdated();
                } else if (EPG.this.getChannelColumnRect().contains(eventX, eventY)) {
                    EPG.this.clickListener.onChannelChanged(channelPosition, EPG.this.epgData.getChannel(channelPosition));
                } else if (EPG.this.getEventColumnRect().contains(eventX, eventY)) {
                    // Tapping a program focuses its row and program, requests focus so D-pad keys
                    // come here, redraws and reports the channel.
                    setFocusPosition(channelPosition);
                    final int eventIndex = EPG.this.getEventIndexAt(channelPosition, EPG.this.positionToTime(absXPos - getEventColumnRect().left));
                    focusedEvent = EPG.this.epgData.getProgram(channelPosition, eventIndex);
                    requestFocus();

                    EPG.this.invalidate();
                    EPG.this.clickListener.onChannelChanged(channelPosition, EPG.this.epgData.getChannel(channelPosition));
                }
            }

            return true;
        }
    }

    // Drawing and taps share this test, so the button takes taps only while it shows.
    private boolean isResetButtonShown() {
        // The button shows once the scroll x is more than a third of the view width from the home
        // x; a 1200 px wide view needs more than 400 px.
        return Math.abs(this.getXPositionStart() - this.getScrollX()) > this.getWidth() / 3;
    }
}
