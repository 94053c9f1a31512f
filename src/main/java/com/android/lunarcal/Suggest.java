/*
 * Loads one year's per-day suggestion data from an asset into shared static arrays and turns a
 * day's stored index list into readable names. create opens the asset named after the year and
 * hands the stream to parseToArray, which fills good and bad by day position. getGood and getBad
 * range-check only their year argument and then read whatever create loaded last. So create must
 * run for the same year first. get maps each index through name or cnname, depending on lang.
 */
package com.android.lunarcal;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class Suggest {
    /**
     * get compares this with LunarCal.TC to pick the name table; any other value selects cnname.
     */
    public static int lang;
    /**
     * Index i holds day i's comma-separated index list; the 366 slots fit a leap year. The arrays
     * are never cleared, so an entry not filled by the current file keeps its value from an
     * earlier load, or null.
     */
    public static String[] good= new String[366];
    public static String[] bad= new String[366];
    /**
     * Records the year last passed to create; getGood and getBad do not read it.
     */
    public static int mYear;
    /**
     * getGood and getBad answer "N/A" outside MIN_YEAR..MAX_YEAR, while create rejects only years
     * above MAX_YEAR.
     */
    public static final int MIN_YEAR=2015;
    public static final int MAX_YEAR=2049;
    public static String[] cnname ={
            "\u796d\u7940", "\u7948\u798f", "\u6c42\u55e3", "\u4e0a\u518c\u53d7\u5c01",
            "\u4e0a\u8868\u7ae0", "\u88ad\u7235\u53d7\u5c01", "\u4f1a\u4eb2\u53cb", "\u5165\u5b66", "\u51a0\u5e26",
            "\u5de5\u5e72\u65c5\u884c", "\u65b0\u804c\u8d74\u4efb", "\u4e34\u653f\u4eb2\u6c11", "\u8ba2\u5a5a",
            "\u8fc7\u5927\u793c", "\u5ac1\u5a36", "\u8fdb\u4eba\u53e3", "\u642c\u5bb6\u8fc1\u79fb", "\u8fdc\u56de",
            "\u5b89\u7f6e\u65b0\u5e8a", "\u89e3\u9664\u707e\u5384", "\u6c90\u6d74", "\u526a\u53d1", "\u4fee\u7532",
            "\u6c42\u533b\u7597\u75c5", "\u7597\u76ee", "\u9488\u523a", "\u88c1\u8863", "\u7b51\u5824\u9632",
            "\u52a8\u571f", "\u7ad6\u67f1\u4e0a\u6881", "\u4fee\u4ed3\u5e93", "\u94f8\u9020", "\u906e\u76d6",
            "\u5b89\u88c5\u673a\u5668", "\u917f\u9152", "\u5f00\u5e02", "\u7acb\u5951\u7ea6", "\u4ea4\u6613",
            "\u8ffd\u8ba8\u6b3e\u9879", "\u5f00\u4ed3\u5e93", "\u51fa\u8d27\u8d22", "\u4fee\u5efa\u5382\u623f",
            "\u5f00\u6e20\u7a7f\u4e95", "\u5b89\u7893\u7859", "\u4fee\u8865\u623f\u5c4b", "\u5927\u626b\u9664",
            "\u88c5\u4fee", "\u4fee\u8def", "\u62c6\u9664\u623f\u5c4b", "\u4f10\u6728", "\u706d\u866b", "\u6253\u730e",
            "\u6355\u9c7c", "\u6e21\u6d77", "\u79cd\u690d", "\u7267\u517b", "\u4e70\u5ba0\u7269", "\u7834\u571f",
            "\u5b89\u846c", "\u6361\u9aa8", "\u8bf8\u4e8b\u4e0d\u5b9c"
    };
    public static String[] name ={
            "\u796d\u7940", "\u7948\u798f", "\u6c42\u55e3", "\u4e0a\u518a\u53d7\u5c01",
            "\u4e0a\u8868\u7ae0", "\u8972\u7235\u53d7\u5c01", "\u6703\u89aa\u53cb", "\u5165\u5b78", "\u51a0\u5e36",
            "\u5de5\u5e79\u65c5\u884c", "\u65b0\u8077\u8d74\u4efb", "\u81e8\u653f\u89aa\u6c11", "\u8a02\u5a5a",
            "\u904e\u5927\u79ae", "\u5ac1\u5a36", "\u9032\u4eba\u53e3", "\u642c\u5bb6\u9077\u79fb", "\u9060\u56de",
            "\u5b89\u7f6e\u65b0\u5e8a", "\u89e3\u9664\u707d\u5384", "\u6c90\u6d74", "\u526a\u9aee", "\u4fee\u7532",
            "\u6c42\u91ab\u7642\u75c5", "\u7642\u76ee", "\u91dd\u523a", "\u88c1\u8863", "\u7bc9\u5824\u9632",
            "\u52d5\u571f", "\u8c4e\u67f1\u4e0a\u6a11", "\u4fee\u5009\u5eab", "\u9444\u9020", "\u906e\u84cb",
            "\u5b89\u88dd\u6a5f\u5668", "\u91c0\u9152", "\u958b\u5e02", "\u7acb\u5951\u7d04", "\u4ea4\u6613",
            "\u8ffd\u8a0e\u6b3e\u9805", "\u958b\u5009\u5eab", "\u51fa\u8ca8\u8ca1", "\u4fee\u5efa\u5ee0\u623f",
            "\u958b\u6e20\u7a7f\u4e95", "\u5b89\u7893\u78d1", "\u4fee\u88dc\u623f\u5c4b", "\u5927\u6383\u9664",
            "\u88dd\u4fee", "\u4fee\u8def", "\u62c6\u9664\u623f\u5c4b", "\u4f10\u6728", "\u6ec5\u87f2", "\u6253\u7375",
            "\u6355\u9b5a", "\u6e21\u6d77", "\u7a2e\u690d", "\u7267\u990a", "\u8cb7\u5bf5\u7269", "\u7834\u571f",
            "\u5b89\u846c", "\u64bf\u9aa8", "\u8af8\u4e8b\u4e0d\u5b9c"
    };

    public static void create(Context context,int year) {

        mYear = year;
		
	   // Returns before any asset is opened, leaving good and bad as they were. For 2020, the
	   // asset "2020.dat" is opened instead.
	   if(mYear>MAX_YEAR)
            return;

		

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(mYear+".dat");
            parseToArray(inputStream);
        } catch (IOException e) {

            // A missing asset or a read failure is only printed, so the arrays keep their earlier
            // contents.
            e.printStackTrace();
        } finally {
            // Closing in finally runs whether parsing finished or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads one line per day, each line holding "good|bad" index lists.
     */
    public static void parseToArray(InputStream in){

        Scanner scanner = new Scanner(in);
        int i = 0;
        while(scanner.hasNextLine()) {
            // The limit -1 keeps a trailing empty side, so "3,5|" gives an empty bad list.
            String[] line= scanner.nextLine().split("\\|", -1);
            // A line that does not split into exactly two parts is skipped but still advances i.
            // Later lines therefore keep their day positions: line n always fills index n.
            if(line.length==2) {
                good[i] = line[0];
                bad[i] = line[1];
            }
            i++;
        }

    }

    /**
     * Splits on commas and looks up each non-empty piece as an array index. For example, "3,5"
     * becomes the names at 3 and 5 joined by ", ". An empty list returns an empty string, and a
     * non-numeric piece makes Integer.parseInt throw NumberFormatException.
     */
    public static String get(String list) {
        String[] lists = list.split(",");
        String result="";

        for(int i=0;i<lists.length;i++) {
            String value="";
            if(lists[i].length()>0) {
                if(lang==LunarCal.TC)
                    value = name[Integer.parseInt(lists[i])];
                else
                    value = cnname[Integer.parseInt(lists[i])];
                if (i == 0)
                    result = value;
                else
                    result += ", " + value;
            }
        }
        return result;
    }

    public static String getGood(int year,int day) {
        if (year > MAX_YEAR||year < MIN_YEAR)
            return "N/A";
        // day is used directly as the array index, so its range is set by how many lines create
        // loaded.
        return get(good[day]);
    }

    public static String getBad(int year,int day) {
        if (year > MAX_YEAR||year < MIN_YEAR)
            return "N/A";
        return get(bad[day]);
    }

}
