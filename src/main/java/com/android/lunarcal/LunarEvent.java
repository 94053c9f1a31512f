/*
 * Builds a table that maps lunar dates, encoded as month * 100 + day, to festival names. For
 * example, 815 is 8/15, 中秋節.
 */
package com.android.lunarcal;

import java.util.Hashtable;

public class LunarEvent {
    public Hashtable events;

    /**
     * Lunar mmdd -> festival name.
     */
    public final static int[] event_key = {
                101, // 1/1 春節
        115, // 1/15 元宵節
        408, // 4/8 佛誕
        505, // 5/5 端午節
        707, // 7/7 七夕
        815, // 8/15 中秋節
        1208, // 12/8 臘八節
        909, // 9/9 重陽節
        -1
    };

    public final static String[] event_val = {
        "春節", "元宵節",
        "佛誕", "端午節",
        "七夕", "中秋節", "臘八節", "重陽節"
    };

    /**
     * Default constructor.
     */
    public LunarEvent() {
        events = new Hashtable();
        // The loop stops at the first non-positive key, the -1 sentinel. event_val must line up
        // with event_key by index.
        for(int i = 0; event_key[i] > 0; i++) {
            events.put(event_key[i], event_val[i]);
        }
    }
}
