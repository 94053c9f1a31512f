/*
 * Builds, for one solar year, the lunar month, day, leap flag and lunar year of every day by
 * walking forward from one packed lunar-year value, then lays out any month of that year into a
 * grid of LunarDay cells. The constructor fills these per-day arrays, the solar terms, the
 * holidays and the five moving dates; printMonth only reads them, so any number of months can be
 * printed from one instance. Each cell's lookups are keyed by solar month * 100 + day, except
 * lunar events, which use lunar month * 100 + day. The string tables turn the stored indexes into
 * names: twcm by lunar month - 1, twcname by lunar day - 1, twsolar and cnsolar by solarterm, tin
 * by ytin, and din and the animal tables by ydin.
 */
package com.android.lunarcal;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Lunar dates, solar terms, festivals and holidays of one solar year, built from its
 * LunarData entry.
 */
public class LunarCalendar {
    public static final String[] twcm = {
            "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    public static final String[] twcname = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    public static final String[] twsolar = {
            "小寒", "大寒", "立春", "雨水", "驚蟄", "春分", "清明", "穀雨", "立夏", "小滿", "芒種", "夏至",
            "小暑", "大暑", "立秋", "處暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    public static final String[] cnsolar = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    public static final String[] animal = {
            "鼠", "牛", "虎", "兔", "龍", "蛇", "馬", "羊", "猴", "雞", "狗", "豬"};
    public static final String[] cnanimal = {
            "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    public static final String[] tin = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] din = {
            "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /**
     * Zodiac images in din order.
     */
    public static final int[] imgAnimal = {
            R.drawable.rat, R.drawable.ox, R.drawable.tiger, R.drawable.rabbit,
            R.drawable.dragon, R.drawable.snake, R.drawable.horse, R.drawable.goat,
            R.drawable.monkey, R.drawable.rooster, R.drawable.dog, R.drawable.pig};

    private int year;
    /**
     * 1 lays weeks out from Monday; any other value lays them out from Sunday.
     */
    private int startWeek;
    /**
     * Per day of the year, 0-based: lunar month, lunar day, leap flag and lunar year.
     */
    private int[] lm, ld, leap, lyear;
    private SolarTerm solarTerm;
    private Holiday holiday;
    private LunarEvent lunarEvent = new LunarEvent();
    private WorldEvent worldEvent = new WorldEvent();
    /**
     * Solar month * 100 + day of the moving WorldEvent days, keys 1301..1305; 0 when unknown.
     */
    private int[] movingDays = new int[5];

    /**
     * lunarYear packs the lunar month (bits 23-26) and day (bits 18-22) of January 1, the index of
     * the leap month counted from January 1's month as 0 (bits 0-3), and one length bit per month
     * from bit 4 up: set means 30 days, clear means 29.
     */
    public LunarCalendar(int year, int startWeek, int lunarYear) {
        this.year = year;
        this.startWeek = startWeek;
        // 365 or 366, so each per-day array has exactly one slot per day of the year.
        int days = new GregorianCalendar(year, 0, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
        lm = new int[days];
        ld = new int[days];
        leap = new int[days];
        lyear = new int[days];
        int m = (lunarYear >> 23) & 0xf;
        int d = (lunarYear >> 18) & 0x1f;
        int leapPos = lunarYear & 0xf;
        int pos = 0;
        // A leap index of 0 marks January 1's own month as the leap one; pos only grows from 0
        // after this, so that index is never matched again.
        int isLeap = leapPos == 0 ? 1 : 0;
        // January 1 always falls before the lunar new year.
        int ly = year - 1;
        // Each pass stores the current state for day i, then advances one lunar day and, past the
        // month's end, moves to the next month.
        for (int i = 0; i < days; i++) {
            lm[i] = m;
            ld[i] = d;
            leap[i] = isLeap;
            lyear[i] = ly;
            d++;
            // For example, with bit 4 + pos set the limit is 30, so d turns over when it reaches
            // 31; with it clear, d turns over at 30.
            if (d > 29 + ((lunarYear >> (4 + pos)) & 1)) {
                d = 1;
                pos++;
                // Reaching the leap index repeats the same month number as its leap month, so m
                // and ly stay unchanged.
                if (pos == leapPos) {
                    isLeap = 1;
                } else {
                    isLeap = 0;
                    // Wraps 12 to 1 and otherwise adds one, e.g. 5 becomes 6.
                    m = m % 12 + 1;
                    if (m == 1) {
                        // The lunar year moves on only when month 1 begins, so days before the
                        // lunar new year keep year - 1.
                        ly++;
                    }
                }
            }
        }

        solarTerm = new SolarTerm(year);
        holiday = new Holiday(year, Holiday.HK_HOLIDAY);
        // Stored as month * 100 + day so they compare directly with printMonth's keys; for 2026
        // the second Sunday of May is May 10, giving 510.
        movingDays[0] = 500 + nthWeekday(Calendar.MAY, Calendar.SUNDAY, 2);
        movingDays[1] = 600 + nthWeekday(Calendar.JUNE, Calendar.SUNDAY, 3);
        movingDays[2] = 1100 + nthWeekday(Calendar.NOVEMBER, Calendar.THURSDAY, 4);
        movingDays[3] = Easter.getEasterDay(year);
        movingDays[4] = Easter.getGoodFriday(year);
    }

    /**
     * Day of the month of the nth given weekday of month (0-based).
     */
    private int nthWeekday(int month, int weekday, int n) {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        int first = new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK);
        // For June 2026 the 1st is a Monday (2): (1 - 2 + 7) % 7 = 6 gives June 7 as the first
        // Sunday, and n = 3 adds 14 to give June 21.
        return 1 + (weekday - first + 7) % 7 + 7 * (n - 1);
    }

    /**
     * Fills days with month (0-based) of this year: the first of the month goes into the cell of
     * its weekday, and every other cell gets sd 0.
     */
    public void printMonth(int month, LunarDay[] days) {
        GregorianCalendar cal = new GregorianCalendar(year, month, 1);
        // 0 for Sunday through 6 for Saturday.
        int weekday = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Monday-first layouts move Sunday from 0 to 6; in February 2026, whose 1st is a Sunday,
        // day 1 lands in cell 6.
        int offset = startWeek == 1 ? (weekday + 6) % 7 : weekday;
        int length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 0-based index of the month's first day into the per-day arrays.
        int first = cal.get(Calendar.DAY_OF_YEAR) - 1;
        for (int i = 0; i < days.length; i++) {
            // With offset 6, cells 0 to 5 give sd from -5 to 0 and are cleared, so stale values
            // from an earlier month never remain.
            int sd = i - offset + 1;
            if (sd < 1 || sd > length) {
                clear(days[i]);
                continue;
            }
            int n = first + sd - 1;
            LunarDay day = days[i];
            day.sm = month + 1;
            day.sd = sd;
            day.lm = lm[n];
            day.ld = ld[n];
            day.leap = leap[n];
            // The lunar year minus 4, taken mod 10 and mod 12, gives the tin and din indexes: 2026
            // gives 2 and 6 (丙午).
            day.ytin = (lyear[n] - 4) % 10;
            day.ydin = (lyear[n] - 4) % 12;
            day.solarday = n;
            int key = day.sm * 100 + sd;
            Integer term = (Integer) solarTerm.events.get(key);
            day.solarterm = term == null ? -1 : term;
            day.hday = holiday.get(key);
            // Uses the Sunday-based weekday whatever startWeek is, so only Sundays or listed
            // holidays are marked.
            day.isholiday = (weekday + sd - 1) % 7 == 0 || day.hday != null;
            // Leap-month days get no lunar event, since the key carries no leap flag.
            day.event = day.leap == 0 ? (String) lunarEvent.events.get(day.lm * 100 + day.ld) : null;
            // The first moving date that matches takes WorldEvent key 1301 + k, and only when no
            // lunar event was found; fixed world events by solar key come last.
            for (int k = 0; k < movingDays.length && day.event == null; k++) {
                if (movingDays[k] == key) {
                    day.event = (String) worldEvent.events.get(1301 + k);
                }
            }
            if (day.event == null) {
                day.event = (String) worldEvent.events.get(key);
            }
            day.isEvent = day.event != null;
        }
    }

    private static void clear(LunarDay day) {
        // Resets the cell to the blank state that printMonth's callers test with sd == 0;
        // solarterm -1 means no term, as in printMonth.
        day.sm = day.sd = day.lm = day.ld = day.leap = day.ytin = day.ydin = day.solarday = 0;
        day.solarterm = -1;
        day.isEvent = day.isholiday = false;
        day.event = day.hday = null;
    }
}
