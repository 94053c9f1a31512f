/*
 * Checks LunarCalendar against ICU's Chinese calendar for every day from 1920 to 2060, then checks
 * grid placement, cell clearing, terms, events, holidays and the stem-branch year on chosen dates.
 * One 37-cell array is reused across printMonth calls, so the tests also show that stale cells are
 * cleared.
 */
package com.android.lunarcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    /**
     * 37 cells hold a 31-day month whose first day lands in cell 6.
     */
    private final LunarDay[] days = new LunarDay[37];

    {
        for (int i = 0; i < days.length; i++) {
            days[i] = new LunarDay();
        }
    }

    /** The cell of day sd of month (0-based) of year, weeks starting on Sunday. */
    private LunarDay day(int year, int month, int sd) {
        // LunarData.lunardata is indexed from 1920; the matching cell is found by its day of
        // month.
        new LunarCalendar(year, 0, LunarData.lunardata[year - 1920]).printMonth(month, days);
        for (LunarDay d : days) {
            if (d.sd == sd) {
                return d;
            }
        }
        throw new AssertionError(year + "/" + month + "/" + sd);
    }

    @Test
    public void everyDayMatchesChineseCalendar() {
        // Both calendars use GMT, so the same midnight gives the same date in each.
        ChineseCalendar chinese = new ChineseCalendar(TimeZone.GMT_ZONE);
        GregorianCalendar solar = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
        for (int year = 1920; year <= 2060; year++) {
            LunarCalendar lc = new LunarCalendar(year, 0, LunarData.lunardata[year - 1920]);
            for (int month = 0; month < 12; month++) {
                lc.printMonth(month, days);
                for (LunarDay d : days) {
                    if (d.sd == 0) {
                        continue;
                    }
                    solar.clear();
                    solar.set(year, month, d.sd);
                    chinese.setTimeInMillis(solar.getTimeInMillis());
                    String at = year + "-" + (month + 1) + "-" + d.sd;
                    // ICU's MONTH is 0-based, while lm is 1-based.
                    assertEquals(at, chinese.get(ChineseCalendar.MONTH) + 1, d.lm);
                    assertEquals(at, chinese.get(ChineseCalendar.DAY_OF_MONTH), d.ld);
                    assertEquals(at, chinese.get(ChineseCalendar.IS_LEAP_MONTH), d.leap);
                }
            }
        }
    }

    @Test
    public void firstOfMonthGoesToItsWeekdayAndOtherCellsAreCleared() {
        // 2026-02-01 is a Sunday.
        new LunarCalendar(2026, 0, LunarData.lunardata[2026 - 1920]).printMonth(1, days);
        assertEquals(1, days[0].sd);
        // Cell 0 is a Sunday, so it is marked as a holiday.
        assertTrue(days[0].isholiday);
        new LunarCalendar(2026, 1, LunarData.lunardata[2026 - 1920]).printMonth(1, days);
        // With Monday first, February 2026 starts in cell 6 and cells 0 to 5 are blank.
        assertEquals(0, days[5].sd);
        assertEquals(1, days[6].sd);
        assertTrue(days[6].isholiday);
        // Cell 7, Monday February 2, is neither Sunday nor a listed holiday.
        assertFalse(days[7].isholiday);
        // Cell 34 held 2026-03-29 (a Sunday, 二月十一); in February it lies outside the month.
        new LunarCalendar(2026, 1, LunarData.lunardata[2026 - 1920]).printMonth(2, days);
        assertEquals(29, days[34].sd);
        new LunarCalendar(2026, 1, LunarData.lunardata[2026 - 1920]).printMonth(1, days);
        LunarDay empty = days[34];
        assertEquals(0, empty.sd);
        assertEquals(0, empty.lm + empty.ld + empty.solarday);
        assertFalse(empty.isholiday || empty.isEvent);
        assertEquals(-1, empty.solarterm);
    }

    @Test
    public void termsEventsAndHolidaysAreMarked() {
        assertEquals(2, day(2026, 1, 4).solarterm); // 立春
        assertEquals(-1, day(2026, 1, 5).solarterm);
        LunarDay newYear = day(2026, 1, 17);
        assertTrue(newYear.isEvent);
        assertEquals("春節", newYear.event);
        // The second Sunday of May 2026 is May 10, found through the moving-date keys.
        assertEquals("母親節", day(2026, 4, 10).event);
        // May 3 is the first Sunday of May, which carries no event.
        assertNull(day(2026, 4, 3).event);
        assertEquals("聖誕節", day(2026, 11, 25).event);
        // March 31 and March 29, 2024 are Easter Day and Good Friday.
        assertEquals("復活節", day(2024, 2, 31).event);
        assertEquals("受難節", day(2024, 2, 29).event);
        // No Easter date is known for 2026.
        assertNull(day(2026, 3, 5).event);
        // 2020-05-30 is 閏四月初八: no 佛誕 in a leap month.
        LunarDay leap = day(2020, 4, 30);
        assertEquals(1, leap.leap);
        assertNull(leap.event);
        LunarDay holiday = day(2008, 1, 8); // a Friday
        assertEquals("農曆年初二", holiday.hday);
        assertTrue(holiday.isholiday);
        // February 11, 2008 is a Monday with no holiday entry.
        assertNull(day(2008, 1, 11).hday);
    }

    @Test
    public void yearStemAndBranchChangeOnTheLunarNewYear() {
        LunarDay jan1 = day(2026, 0, 1);
        // On January 1 the lunar year is still the one before: (2025 - 4) % 10 = 1 and % 12 = 5.
        assertEquals("乙巳", LunarCalendar.tin[jan1.ytin] + LunarCalendar.din[jan1.ydin]);
        LunarDay eve = day(2026, 1, 16);
        assertEquals(5, eve.ydin);
        LunarDay first = day(2026, 1, 17);
        assertEquals("丙午", LunarCalendar.tin[first.ytin] + LunarCalendar.din[first.ydin]);
        assertEquals("馬", LunarCalendar.animal[first.ydin]);
        // 31 January days plus 16 put February 17 at index 47.
        assertEquals(47, first.solarday);
        LunarDay y1920 = day(1920, 1, 20);
        // lm * ld is 1 only for 正月初一.
        assertEquals(1, y1920.lm * y1920.ld);
        // (1920 - 4) gives 6 mod 10 and 8 mod 12.
        assertEquals("庚申", LunarCalendar.tin[y1920.ytin] + LunarCalendar.din[y1920.ydin]);
    }
}
