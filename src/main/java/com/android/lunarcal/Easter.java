/*
 * Looks up the dates of Easter Sunday and Good Friday for the years MIN_YEAR to MAX_YEAR from two
 * tables indexed by year minus MIN_YEAR; years outside that range return 0.
 */
package com.android.lunarcal;

public class Easter {
    public static int MIN_YEAR = 2000;
    public static int MAX_YEAR = 2024;
    // Dates encoded as month * 100 + day, one entry per year from MIN_YEAR.
    public static final int[] event_key = {423, 415, 331, 420, 411, 327, 416, 408, 323, 412, 404, 424, 408, 331, 420, 405, 327, 416, 401, 421, 412, 404, 417, 409, 331};
    public static final int[] goodfriday_key = {421, 413, 329, 418, 409, 325, 414, 406, 321, 410, 402, 422, 406, 329, 418, 403, 325, 414, 330, 419, 410, 402, 415, 407, 329};

    public static int getEasterDay(int syear) {
        if (syear < MIN_YEAR || syear > MAX_YEAR) {
            return 0;
        }
        // For example, 2008 gives index 8 and the value 323, that is, 23 March.
        return event_key[syear - MIN_YEAR];
    }

    public static int getGoodFriday(int syear) {
        if (syear < MIN_YEAR || syear > MAX_YEAR) {
            return 0;
        }
        return goodfriday_key[syear - MIN_YEAR];
    }
}
