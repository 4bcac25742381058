/*
 * Captures the print settings and edit choices at the moment a user taps print, as a tap_print
 * event passed with print_preview and grouped under All, Engagement and Main. The public
 * constructor turns two boolean flags into fixed strings from the nested Format and Timestamp
 * constants, and stores every other argument unchanged. A protected constructor lets subclasses
 * supply their own event name instead.
 */
package com.zenretia.customevents;

import com.copilot.analytics.AnalyticsEvent;
import com.copilot.analytics.CustomEventParameter;
import com.copilot.analytics.EventOrigin;
import com.copilot.analytics.Grouping;
import com.copilot.analytics.providers.ProviderGroup;

@Grouping(groups = {ProviderGroup.All, ProviderGroup.Engagement, ProviderGroup.Main})
public class TapPrintEvent extends AnalyticsEvent {

    private @CustomEventParameter("format") String format;
    // A primitive int, so it always holds a value, 0 when never set, whereas the Boolean flags
    // below can be null.
    private @CustomEventParameter("num_of_copies") int num_of_copies;
    private @CustomEventParameter("timestamp") String timestamp;
    private @CustomEventParameter("frame_id") String frame_id;
    private @CustomEventParameter("sticker_ids") String sticker_ids;
    private @CustomEventParameter("filter") String filter;
    private @CustomEventParameter("text") String text;
    private @CustomEventParameter("sticker_is_used") Boolean sticker_is_used;
    private @CustomEventParameter("frame_is_used") Boolean frame_is_used;
    private @CustomEventParameter("filter_is_used") Boolean filter_is_used;
    private @CustomEventParameter("font_is_used") Boolean font_is_used;

    // Text comes before filter here, the reverse of the field order. Both are strings, so swapping
    // them at a call site compiles silently.
    public TapPrintEvent(boolean isPortrait,
                         int num_of_copies,
                         boolean isTimestampOn,
                         String frame_id, String sticker_ids,
                         String text,
                         String filter,
                         Boolean sticker_is_used,
                         Boolean frame_is_used,
                         Boolean filter_is_used,
                         Boolean font_is_used) {
        super("tap_print", "print_preview");
        // Flag to string: isPortrait true gives "portrait" and false gives "landscape";
        // isTimestampOn likewise gives "on" or "off".
        this.format = isPortrait ? Format.PORTRAIT : Format.LANDSCAPE;
        this.num_of_copies = num_of_copies;
        this.timestamp = isTimestampOn ? Timestamp.ON : Timestamp.OFF;
        this.frame_id = frame_id;
        this.sticker_ids = sticker_ids;
        this.filter = filter;
        this.text = text;
        this.sticker_is_used = sticker_is_used;
        this.frame_is_used = frame_is_used;
        this.filter_is_used = filter_is_used;
        this.font_is_used = font_is_used;
    }

    @Override
    public EventOrigin getEventOrigin() {
        return EventOrigin.User;
    }

    public static class Format {
        public static final String PORTRAIT = "portrait";
        public static final String LANDSCAPE = "landscape";
    }
    public static class Timestamp {
        public static final String ON = "on";
        public static final String OFF = "off";
    }


    // Sets only the name. Every parameter field keeps its default, null for objects and 0 for
    // num_of_copies, and no second string such as print_preview is passed.
    protected TapPrintEvent(String eventName) {
        super(eventName);
    }
}
