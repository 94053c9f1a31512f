/*
 * Robolectric tests that drive the LunarCal activity through opening on today, the focused day's
 * lunar info and suggestions, settings round trips, month navigation and its 1920-2060 limits, the
 * date picker, returning to today, the about dialog, landscape layout, preference migration,
 * locale defaults, usage counting, ad loading and InfoActivity. Shared helpers start the activity,
 * click and idle the main looper, find the focused cell and build the expected title. The day info
 * texts are filled by the focused cell while it draws, so tests call draw before reading them.
 */
package com.android.lunarcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.icu.util.ChineseCalendar;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LunarCalTest {
    /**
     * Kept so that tests can pause, resume and save the state of the activity start() created.
     */
    private ActivityController<LunarCal> controller;

    private LunarCal start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(LunarCal.class).setup();
        return controller.get();
    }

    /** Draws the window: the focused cell fills the day's texts while it draws. */
    private static void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view so the whole window, including the focused cell,
        // is drawn.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans every cell id; no focused cell fails the test with an AssertionError.
     */
    private static CellView focused(LunarCal main) {
        for (int id : LunarCal.cellid) {
            CellView cell = main.findViewById(id);
            if (cell.isFocused()) {
                return cell;
            }
        }
        throw new AssertionError("no focused cell");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work posted by the click so its effects are visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static String shown(int year, int month) {
        // The title as LunarCal shows it, with a 1-based month.
        return "【公元 " + year + " 年 " + month + " 月】";
    }

    @Test
    public void opensOnTodaysMonthWithLunarDays() {
        LunarCal main = start();
        draw(main);
        Calendar today = Calendar.getInstance();
        assertEquals(shown(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1),
                text(main, R.id.myTitle));
        CellView cell = focused(main);
        assertEquals("" + today.get(Calendar.DATE), cell.sday.getText().toString());
        // ICU's Chinese calendar gives an independent lunar date for today to compare with the
        // cell.
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(today.getTimeInMillis());
        int ld = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        // The first lunar day shows the month name plus 月 instead of 初一; ICU's MONTH is 0-based,
        // so it indexes twcm directly.
        String lunar = ld == 1 ? LunarCalendar.twcm[chinese.get(ChineseCalendar.MONTH)] + "月"
                : LunarCalendar.twcname[ld - 1];
        // An event name, when the day has one, replaces the lunar text.
        assertEquals(cell.lunar.isEvent ? cell.lunar.event : lunar, cell.cday.getText().toString());
    }

    @Test
    public void focusedDayShowsLunarInfoAndSuggestionsInBothScripts() {
        LunarCal main = start();
        // Months are 0-based here, so this is 2026-02-17, the lunar new year of 丙午.
        main.onDateSet(null, 2026, 1, 17);
        draw(main);
        assertEquals("(肖馬)  丙午年正月初一", text(main, R.id.sinfo_b));
        assertEquals(R.drawable.horse, shadowOf(main.imgSod.getDrawable()).getCreatedFromResId());
        // The suggestions are read from the day's suggestion data in traditional script.
        assertEquals("祭祀, 破土, 安葬", text(main, R.id.GoodSg));
        assertEquals("嫁娶, 搬家遷移", text(main, R.id.BadSg));

        // Settings: up with nothing changed, then back after a change of language and week start.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings(main, null)).getResultCode());
        SettingActivity changed = settings(main, "1");
        assertEquals(Activity.RESULT_OK, shadowOf(changed).getResultCode());
        // Hands the settings result to LunarCal as the system would, which re-lays the month.
        shadowOf(main).receiveResult(changed.getIntent(), Activity.RESULT_OK, null);
        // label1 showing 日 confirms calstart "0" put Sunday first.
        assertEquals("日", text(main, R.id.label1));
        assertEquals(1, main.days[0].sd); // 2026-02-01 is a Sunday
        main.setDayFocus(17);
        draw(main);
        // 迁 in place of 遷 shows language "1" switched the suggestions to simplified script.
        assertEquals("嫁娶, 搬家迁移", text(main, R.id.BadSg));
    }

    @Test
    public void buttonsAndSwipesMoveByMonthWithinTheRange() {
        LunarCal main = start();
        main.onDateSet(null, 2026, 11, 1);
        // From December 2026 the right button crosses into January 2027.
        click(main, R.id.right_b);
        assertEquals(shown(2027, 1), text(main, R.id.myTitle));
        assertEquals(6, main.days[4].ydin); // 2027-01-01 (Friday) lies in 丙午, not 乙巳
        main.setDayFocus(1);
        draw(main);
        assertEquals("開市, 過大禮, 訂婚", text(main, R.id.BadSg)); // 2027.dat's first day
        click(main, R.id.left_b);
        assertEquals(shown(2026, 12), text(main, R.id.myTitle));
        // Moving from x 250 to 50 goes forward a month; the reverse swipe goes back.
        swipe(main, 250, 50);
        assertEquals(shown(2027, 1), text(main, R.id.myTitle));
        swipe(main, 50, 250);
        assertEquals(shown(2026, 12), text(main, R.id.myTitle));

        main.onDateSet(null, 2060, 11, 1);
        // December 2060 is the last month shown, so moving right stays there.
        click(main, R.id.right_b);
        assertEquals(shown(2060, 12), text(main, R.id.myTitle));
        main.onDateSet(null, 1920, 0, 1);
        // January 1920 is the first month shown, so moving left stays there.
        click(main, R.id.left_b);
        assertEquals(shown(1920, 1), text(main, R.id.myTitle));
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, a midpoint move and up, 50 ms apart at y 200, form one horizontal swipe.
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], xs[i], 200, 0));
        }
    }

    @Test
    public void searchBoxAndDayInfoOpenTheDatePicker() {
        LunarCal main = start();
        // Tapping the day info also opens the date picker.
        click(main, R.id.sinfo_b);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // Month 2 is March; the picker then opens on the shown year and month.
        main.onDateSet(null, 2027, 2, 1);
        click(main, R.id.search_box);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2027, dialog.getDatePicker().getYear());
        assertEquals(2, dialog.getDatePicker().getMonth());
        // 2075 lies beyond the range; the title below shows the year limited to 2060 with month
        // and day kept.
        dialog.getDatePicker().updateDate(2075, 5, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown(2060, 6), text(main, R.id.myTitle));
        assertEquals(10, focused(main).lunar.sd);
    }

    @Test
    public void todayBoxAndALongPauseReturnToToday() {
        LunarCal main = start();
        Calendar today = Calendar.getInstance();
        String now = shown(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        main.onDateSet(null, 2030, 4, 5);
        // The today box jumps back from May 2030 to the current month and focuses today.
        click(main, R.id.returntoday);
        assertEquals(now, text(main, R.id.myTitle));
        assertEquals(today.get(Calendar.DATE), focused(main).lunar.sd);

        // Resuming after two hours keeps the month; after more than three, shows today.
        main.onDateSet(null, 2030, 4, 5);
        controller.pause();
        // Moving the stored focus time back stands for two hours passing while paused.
        main.dayFocusTimestamp -= TimeUnit.HOURS.toMillis(2);
        controller.resume();
        assertEquals(shown(2030, 5), text(main, R.id.myTitle));
        controller.pause();
        // A further four hours puts the pause past the three-hour limit, so resuming shows today.
        main.dayFocusTimestamp -= TimeUnit.HOURS.toMillis(4);
        controller.resume();
        assertEquals(now, text(main, R.id.myTitle));

        // The pause time survives recreation.
        controller.pause();
        Bundle state = new Bundle();
        // The saved bundle carries dayFocusTimestamp into the activity rebuilt from it.
        controller.saveInstanceState(state);
        LunarCal again = Robolectric.buildActivity(LunarCal.class).setup(state).get();
        assertEquals(main.dayFocusTimestamp, again.dayFocusTimestamp);
    }

    @Test
    public void infoBoxShowsAboutWithRateAndPrivacyLinks() {
        LunarCal main = start();
        click(main, R.id.info_box);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.about_msg),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        // The neutral button opens the store page for rating this app.
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.android.lunarcal", rate.getDataString());
        click(main, R.id.info_box);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTermsInTheLunarLineAndOpensSuggestions() {
        LunarCal main = start();
        main.onDateSet(null, 2026, 1, 4);
        draw(main);
        CellView cell = focused(main);
        // In landscape the separate term view is hidden and the term 立春 takes the lunar line.
        assertEquals(View.GONE, cell.solarTermDay.getVisibility());
        assertEquals("立春", cell.cday.getText().toString());
        CellView next = main.findViewById(LunarCal.cellid[main.days.length - 1]);
        for (int id : LunarCal.cellid) {
            // Starts from the last cell and keeps the cell whose day is 5, to read a plain lunar
            // day beside the term day.
            next = ((CellView) main.findViewById(id)).lunar.sd == 5 ? main.findViewById(id) : next;
        }
        assertEquals("十八", next.cday.getText().toString()); // 2026-02-05 is 十二月十八
        // A cell click in landscape starts SuggestActivity; it is built from that intent to read
        // its text.
        cell.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class, intent).setup().get();
        assertEquals("嫁娶, 安置新床", text(suggest, R.id.BadSg));
        click(suggest, R.id.btn);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void firstRunMovesOldPrefsOnce() {
        SharedPreferences old = RuntimeEnvironment.getApplication()
                .getSharedPreferences(LunarCal.PREFS_NAME, 0);
        // Old-style preferences store ints under lang and start_week in the PREFS_NAME file.
        old.edit().putInt("lang", 1).putInt("start_week", 0).commit();
        LunarCal main = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // They are moved into the default preferences as the strings language and calstart.
        assertEquals("1", prefs.getString("language", null));
        assertEquals("0", prefs.getString("calstart", null));
        assertEquals("日", text(main, R.id.label1));
        // Changing the old file afterwards has no effect: a second start still reads lang 1, so
        // the move runs only once.
        old.edit().putInt("lang", 0).commit();
        assertEquals(1, start().lang);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void simplifiedChineseLocaleDefaultsToSC() {
        // A simplified Chinese locale with no saved language picks SC and stores it as "1".
        assertEquals(LunarCal.SC, start().lang);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(controller.get())
                .getString("language", null));
    }

    private static boolean logged(String message) {
        // Each analytics event is logged under this tag as "event <name>", and each user property
        // as "property <name>=<value>".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void usageIsCountedAndReportedAfterFiveDays() {
        LunarCal main = start();
        // The launch event name is spelled as LunarCal logs it.
        assertTrue(logged("event launch_portriat"));
        click(main, R.id.right_b);
        assertTrue(logged("event clicked_right"));
        SharedPreferences stats = main.getSharedPreferences(UserStats.APP_USER_PREFS, 0);
        long day = TimeUnit.DAYS.toMillis(1);
        stats.edit().putLong(UserStats.REPORT_START_TIME, System.currentTimeMillis() - 2 * day)
                .putInt(UserStats.REPORT_ACTIVITY, 3).commit();
        UserStats.update(main);
        assertEquals(4, UserStats.getCount(main));
        assertFalse(logged("event userActivity"));
        // Moving the start six days back makes the next update report userActivity and reset the
        // count to 0.
        stats.edit().putLong(UserStats.REPORT_START_TIME, System.currentTimeMillis() - 6 * day)
                .commit();
        UserStats.update(main);
        assertTrue(logged("event userActivity"));
        assertEquals(0, UserStats.getCount(main));
    }

    @Test
    public void adIsLoadedIntoItsContainerAfterLayout() {
        LunarCal main = start();
        ViewGroup container = main.findViewById(R.id.adView);
        // The ad view is not added during setup.
        assertEquals(0, container.getChildCount());
        // After 300 ms of looper time the AdView sits in its container and the locale property is
        // logged.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(logged("property locale="));
    }

    @Test
    public void infoActivityShowsTheAboutPage() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        WebView web = info.findViewById(R.id.webview);
        // InfoActivity loads the bundled about page from assets into its WebView.
        assertEquals("file:///android_asset/about.htm", shadowOf(web).getLastLoadedUrl());
        assertNotNull(info.getAssets().open("about.htm"));
        assertEquals("DONE", text(info, R.id.btn));
        click(info, R.id.btn);
        assertTrue(info.isFinishing());
    }

    /** Opens the settings from the setting box, sets language and week start, leaves. */
    private static SettingActivity settings(LunarCal main, String language) {
        click(main, R.id.setting_box);
        // The setting box starts SettingActivity for a result; its intent builds the activity
        // under test.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        if (language == null) {
            // A null language means leaving by Up without changes.
            shadowOf(setting).clickMenuItem(android.R.id.home);
        } else {
            ((ListPreference) setting.sfrags.findPreference("language")).setValue(language);
            ((ListPreference) setting.sfrags.findPreference("calstart")).setValue("0");
            // Back press leaves with the changes, which gives RESULT_OK.
            setting.getOnBackPressedDispatcher().onBackPressed();
        }
        assertTrue(setting.isFinishing());
        return setting;
    }
}
