package com.android.lunarcal;

/**
 * One calendar cell's data. Instances are reused across months and refilled in place.
 */
public class LunarDay {

    /** Solar month. */
    public int sm;

    /** Solar day. */
    public int sd;

    public int lm; // lunar month


    public int ld; // lunar day


    /** Leap month. */
    public int leap;

    /** Year Tien-gan Di-Zg. */
    public int ytin, ydin;

    /** SolarTerm. */
    public int solarterm;

    /** Solarday. */
    public int solarday;

    /** isEvent. */
    public boolean isEvent;

    /** Holiday flag. */
    public boolean isholiday;

    /** A short description under this day. */
    public String event;

    /** hday name */
    public String hday;

    /**
     * Construct an empty day.
     */
    public LunarDay() {
        // A zero solar day marks an empty cell. Real days start at 1, so setDayFocus never matches
        // one of these.
        sm = sd = 0; // invalid object
    }

    /**
     * Leaves sm and sd at 0, event and hday null, and isEvent false.
     */
    public LunarDay(int lm, int ld, int leap, int solarterm, int ytin, int ydin, int solarday)
    {
        this.solarterm = solarterm;
        this.lm = lm;
        this.ld = ld;
        this.leap = leap;
        this.ytin = ytin;
        this.ydin = ydin;
        this.solarday = solarday;
        this.isholiday = false;
    }
}
