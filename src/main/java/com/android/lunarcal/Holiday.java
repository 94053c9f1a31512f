package com.android.lunarcal;

import java.util.Hashtable;

public class Holiday {
    public static final int HK_HOLIDAY = 0;
    public static final int MAX_YEAR = 2008;
    public static final int MIN_YEAR = 2008;
    // Keys are month * 100 + day; a non-positive key ends the list.
    public static final int[][] hk_hday_key = {new int[]{101, 207, 208, 209, 321, 322, 324, 404, 501, 512, 609, 701, 915, 1001, 1007, 1225, 1226, -1}};
    public static final String[][] hk_hday_val = {new String[]{"1月1日", "農曆年初一", "農曆年初二", "農曆年初三", "耶穌受難節", "耶穌受難節翌日", "復活節星期一", "清明節", "勞動節", "佛誕", "端午節翌日", "香港特別行政區成立紀念日", "中秋節翌日", "國慶日", "重陽節", "聖誕節", "聖誕節後第一個周日"}};
    public Hashtable hdays = new Hashtable();

    /**
     * Only 2008 is held, so other years leave hdays empty. which HK_HOLIDAY selects the Hong Kong list.
     * Keys and values pair by index up to the -1 terminator.
     */
    public Holiday(int syear, int which) {
        int[] hkeys = null;
        String[] hvals = null;
        if (syear > MAX_YEAR || syear < MIN_YEAR) {
            return;
        }
        if (which == HK_HOLIDAY) {
            hkeys = hk_hday_key[syear - MIN_YEAR];
            hvals = hk_hday_val[syear - MIN_YEAR];
        }
        int i = 0;
        while (hkeys[i] > 0) {
            this.hdays.put(hkeys[i], hvals[i]);
            System.out.println(hkeys[i] + "/" + hvals[i]);
            i++;
        }
    }

    /**
     * Returns null for a day with no holiday. The key is month * 100 + day, for example 1225.
     */
    public String get(int hday_key) {
        return (String) this.hdays.get(hday_key);
    }
}
