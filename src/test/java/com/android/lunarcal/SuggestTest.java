/*
 * Checks that Suggest.parseToArray replaces earlier entries line by line, and how getGood and
 * getBad format a day.
 */
package com.android.lunarcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class SuggestTest {
    @Test
    public void lineWithAnEmptySideReplacesTheDaysOldValues() {
        // Preset values show that a line with an empty side still replaces the day's old entries.
        Suggest.good[1] = "5";
        Suggest.bad[1] = "6";
        Suggest.parseToArray(new ByteArrayInputStream("0|1\n2|\n3,4|,\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("2", Suggest.good[1]);
        assertEquals("", Suggest.bad[1]);
        assertEquals("3,4", Suggest.good[2]);
        Suggest.lang = LunarCal.TC;
        assertEquals("上冊受封, 上表章", Suggest.getGood(2026, 2));
        assertEquals("", Suggest.getBad(2026, 2));
        // A year without data gives N/A.
        assertEquals("N/A", Suggest.getBad(2050, 2));
    }
}
