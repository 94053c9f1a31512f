/*
 * Shows a Gregorian month as a 37-cell grid with lunar data, and lets the user move between months
 * by button, swipe, date picker or a "today" button. onCreate links each CellView to a shared
 * LunarDay in days, then buildUI resolves language, week start and size settings from two
 * preference stores and draws the current month. Every redraw goes through changeMonth, which
 * adjusts current_year and current_month and then refreshCal, where lc fills days in place. lc and
 * Suggest are built for a single year and are rebuilt whenever current_year changes, so they must
 * stay in step with it. A settings screen launched through mStartForResult reloads the preferences
 * and redraws.
 */
package com.android.lunarcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements the date-set, click and gesture listener interfaces itself, so picker results, header
 * icon clicks and flings all arrive at methods of this activity.
 */
public class LunarCal extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, OnClickListener,
        GestureDetector.OnGestureListener {
    public static final String PREFS_NAME = "LunarCal_Prefs";
    /**
     * Values stored in lang and copied to Suggest.lang; buildUI picks SC when no saved choice
     * exists and the locale string contains "zh_cn".
     */
    public static final int TC = 0;
    public static final int SC = 1;

    /**
     * Bounds of the year range: LunarData.lunardata is indexed by current_year - YEAR_MIN, so 2024
     * maps to index 104. Month navigation stops at these years and onDateSet clamps to them.
     */
    public static final int YEAR_MIN = 1920;
    public static final int YEAR_MAX = 2060;
    /**
     * Week start: 1 selects Monday-first labels in updateCalLabel, and any other value selects
     * Sunday-first.
     */
    public int start_week = 0;

    public LunarCalendar lc;
    /**
     * 37 cell ids, five full weeks plus two cells; index i pairs with days[i] in onCreate and in
     * setDayFocus.
     */
    public static final int[] cellid = {
            R.id.week1_1, R.id.week1_2, R.id.week1_3, R.id.week1_4, R.id.week1_5,
            R.id.week1_6, R.id.week1_7,

            R.id.week2_1, R.id.week2_2, R.id.week2_3, R.id.week2_4, R.id.week2_5,
            R.id.week2_6, R.id.week2_7,

            R.id.week3_1, R.id.week3_2, R.id.week3_3, R.id.week3_4, R.id.week3_5,
            R.id.week3_6, R.id.week3_7,

            R.id.week4_1, R.id.week4_2, R.id.week4_3, R.id.week4_4, R.id.week4_5,
            R.id.week4_6, R.id.week4_7,

            R.id.week5_1, R.id.week5_2, R.id.week5_3, R.id.week5_4, R.id.week5_5,
            R.id.week5_6, R.id.week5_7,

            R.id.week6_1, R.id.week6_2};
    private ImageView mInfoBox, mSearchBox, mSettingBox, mTodayBox;
    public final static int SETTING_FRAGS = 999;

    /**
     * Size factor is user configurable.
     */
    public static float size_factor = 1.0f;

    /**
     * Factor makes different screen resolution works well.
     */
    public static float factor = 1.0f;

    /**
     * Current year, month, day.
     */
    public int current_year = 0, current_month, current_day;

    /*
     * orientation: 0 == portiat, 1 == landscape.
     */
    public int orient = 0;

    /**
     * lang: 0 == TC, 1 == SC.
     */
    public int lang = 0;

    private TextView GoodSg, BadSg, myTitleView = null;

    private TableLayout cells;
    public LunarDay[] days;
    public TextView hinfo;
    public Button sinfo;
    public ImageView imgSod;
    public String[] weekLabel_sun = {"日", "一", "二", "三", "四", "五", "六"};
    public String[] weekLabel_mon = {"一", "二", "三", "四", "五", "六", "日"};
    int[] labelid = { R.id.label1, R.id.label2, R.id.label3, R.id.label4, R.id.label5,
            R.id.label6, R.id.label7};
    
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * DIR_LEFT: previous month
     * DIR_RIGHT: next month
     */
    public static final int DIR_LEFT = -1;
    public static final int DIR_RIGHT = 1;

    protected GestureDetector gestureScanner;
    private FirebaseAnalytics mFireBaseAnalytics;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts. Only
     * RESULT_OK reloads the settings; any other result leaves the displayed month unchanged.
     */
    private ActivityResultLauncher<Intent> mStartForResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // Reload the settings and redraw the calendar.
                                SharedPreferences prefs =
                                        PreferenceManager.getDefaultSharedPreferences(LunarCal.this);
                                String val = prefs.getString("language", "" + lang);
                                lang = Integer.parseInt(val);
                                val = prefs.getString("calstart", "" + start_week);
                                start_week = Integer.parseInt(val);
                                // Rebuilt even though the year is unchanged, because the new
                                // start_week changes the grid layout.
                                lc = new LunarCalendar(current_year, start_week,
                                        LunarData.lunardata[current_year - YEAR_MIN]);

                                val = prefs.getString("sizefactor", "" + size_factor);
                                size_factor = Float.parseFloat(val);
                                updateSGSizeFactor();
                                changeMonth(0);
                            }
                        }
                    });

    @Override
    public void onStart() {
        super.onStart();
    } // onStart

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        // Base scale from resources, reduced below only for portrait with enlarged system fonts.
        factor = getResources().getDimension(R.dimen.factor);

        /*
         * Adjust factor according to screen size / density. When font scale is
         * changed in system setting, we need to adjust too.
         */
        Configuration config = getResources().getConfiguration();
        // don't apply this for landscape view.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT
                && config.fontScale > 1.0) {
            // Example: screenHeightDp 640 and fontScale 1.25 give 320 / 1.25 / 256 = 1.0, so a
            // resource factor above 1.0 is lowered to 1.0.
            float expect = (config.screenHeightDp / 2.0f)
                    / (getResources().getConfiguration().fontScale) / 16.0f / 16.0f;
            if (expect < factor) {
                factor = expect;
            }
        }

        setContentView(R.layout.wvga);
        // support edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.overall), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.displayCutout());
            findViewById(R.id.statusbar_padding).setPadding(insets.left, insets.top,
                    insets.right, insets.bottom);
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setPadding(insets.left, 0, insets.right, 0);
            }
            return WindowInsetsCompat.CONSUMED;
        });

        // Created once and never replaced, because each CellView keeps a reference to its LunarDay
        // and sees later fills through it.
        days = new LunarDay[37];
        cells = findViewById(R.id.cells);
        sinfo = findViewById(R.id.sinfo_b);

        hinfo = findViewById(R.id.hday_info);
        // Each cell receives its day, the two shared info views and this activity, so it can
        // report back to the activity.
        for (int i = 0; i < 37; i++) {
            days[i] = new LunarDay();
            CellView ctv = findViewById(cellid[i]);
            ctv.lunar = days[i];
            ctv.hinfo = hinfo;
            ctv.sinfo = sinfo;
            ctv.main = this;
        }
        buildUI();
    } // onCreate

    public void buildUI() {
        gestureScanner = new GestureDetector(this);
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;

        /**
         * Determine SC or TC by locale.
         */
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Language resolves in order: the old "lang" int, else the locale guess, then the
        // default-preferences "language" string, which overrides both when present.
        if (prefs != null) {
            if (prefs.contains("lang")) {
                lang = prefs.getInt("lang", TC);
            } else {
                Locale loc = getResources().getConfiguration().locale;
                String lstr = loc.toString().toLowerCase();
                if (lstr.contains("zh_cn"))
                    lang = SC;
            }
        } // if prefs

        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String val = defPrefs.getString("language", "" + lang);
        lang = Integer.parseInt(val);
        // Week start comes from the old store (default 1, capped at 1) and is then overridden by
        // the "calstart" string.
        if (prefs != null) {
            start_week = prefs.getInt("start_week", 1);
            if (start_week > 1)
                start_week = 1;
        }
        // now, we override old value with new value
        val = defPrefs.getString("calstart", "" + start_week);
        start_week = Integer.parseInt(val);

        val = defPrefs.getString("sizefactor", "" + size_factor);
        size_factor = Float.parseFloat(val);

        /**
         * Move old setting to new place.
         */
        saveNewPrefs();

        Suggest.lang = lang;

        myTitleView = findViewById(R.id.myTitle);
        GoodSg = findViewById(R.id.GoodSg);
        BadSg = findViewById(R.id.BadSg);
        updateSGSizeFactor();
        imgSod = findViewById(R.id.sod);

        mInfoBox = findViewById(R.id.info_box);
        if (mInfoBox != null) {
            mInfoBox.setOnClickListener(this);
        }

        mSearchBox = findViewById(R.id.search_box);
        if (mSearchBox != null) {
            mSearchBox.setOnClickListener(this);
        }

        mSettingBox = findViewById(R.id.setting_box);
        if (mSettingBox != null) {
            mSettingBox.setOnClickListener(this);
        }

        mTodayBox = findViewById(R.id.returntoday);
        if (mTodayBox != null) {
            mTodayBox.setOnClickListener(this);
        }

        // Records the orientation and logs which one the app launched in; any other orientation
        // leaves orient unchanged.
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orient = 1;
            mFireBaseAnalytics.logEvent("launch_landscape", null);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orient = 0;
            mFireBaseAnalytics.logEvent("launch_portriat", null);
        }

        Button mLeftButton = findViewById(R.id.left_b);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View callingView) {
                changeMonth(DIR_LEFT);
                callingView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 3);
                mFireBaseAnalytics.logEvent("clicked_left", null);
            }
        });
        mLeftButton.setText("<");

        Button right_button = findViewById(R.id.right_b);
        right_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View callingView) {
                changeMonth(DIR_RIGHT);
                callingView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 3);
                mFireBaseAnalytics.logEvent("clicked_right", null);
            }
        });
        right_button.setText(">");

        // Starts on today's date; Calendar.MONTH is zero-based, which matches current_month.
        GregorianCalendar calendar = new GregorianCalendar();
        current_year = calendar.get(Calendar.YEAR);
        current_month = calendar.get(Calendar.MONTH);
        current_day = calendar.get(Calendar.DATE);

        // Suggest and lc are both built for current_year before the first changeMonth(0) draws the
        // grid.
        Suggest.create(this, current_year);
        lc = new LunarCalendar(current_year, start_week, LunarData.lunardata[current_year
                - YEAR_MIN]);

        changeMonth(0);
        sinfo.setOnClickListener(this);
        setDayFocus(current_day);

        // Posting through GoodSg queues ad setup behind the pending layout work; settingUpAds then
        // waits another 200 ms.
        if (GoodSg != null) {
            GoodSg.post(new Runnable() {
                public void run() {
                    settingUpAds();
                }
            });
        }
        UserStats.update(this);
    }

    /**
     * Adds a banner AdView to the adView container and loads a request. User properties are set
     * only when that container exists in the current layout.
     */
    public void settingUpAds() {
        // Delay this initialization for 0.2 sec.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AdView adView = new AdView(LunarCal.this);
                        ViewGroup layout = findViewById(R.id.adView);
                        if (layout != null) {
                            layout.addView(adView);
                            adView.setAdSize(AdSize.SMART_BANNER);
                            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);

                            setUserProp();
                        }
                    } // run
                }, 200);
    }

    /**
     * Focuses the first cell whose solar day equals day. Empty cells keep sd 0, so a day of 0
     * never matches a real date. If nothing matches, focus is left unchanged.
     */
    public void setDayFocus(int day) {
        for (int i = 0; i < 37; i++) {
            CellView ctv = findViewById(cellid[i]);
            if (ctv.lunar.sd == day) {
                if (ctv.isFocusable() == false) {
                    ctv.setFocusable(true);
                    ctv.requestFocusFromTouch();
                }
                ctv.requestFocus();
                break;
            }
        }
    }

    /**
     * Keeps the pause timestamp across activity recreation so the return-to-today check in
     * onResume still applies.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("STAMP", dayFocusTimestamp);
        super.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        dayFocusTimestamp = savedInstanceState.getLong("STAMP");
        super.onRestoreInstanceState(savedInstanceState);
    }

    long dayFocusTimestamp = -1;

    @Override
    protected void onPause() {
        super.onPause();
        dayFocusTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For long time resume, let calendar go back to today.
        if (dayFocusTimestamp > 0
                && System.currentTimeMillis() - dayFocusTimestamp > 3 * 60 * 60 * 1000L) {
            // Three hours is 10,800,000 ms. The initial value of -1 skips this check until the
            // first onPause, and a null picker is passed because no dialog is involved.
            Calendar cal = Calendar.getInstance();
            onDateSet(null, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void startSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        mStartForResult.launch(intent);
    }

    public void updateSuggestDialog(int day) {
        Intent intent = new Intent();
        intent.setClass(this, SuggestActivity.class);
        intent.putExtra("good", Suggest.getGood(current_year, day));
        intent.putExtra("bad", Suggest.getBad(current_year, day));
        startActivity(intent);
    }

    /**
     * Non-positive factors fall back to 1.0. Text size is sg_size in px times size_factor, so 16
     * px times 1.5 gives 24 px.
     */
    private void updateSGSizeFactor() {
        if (GoodSg != null && BadSg != null) {
            if (size_factor <= 0) {
                size_factor = 1.0f;
            }
            GoodSg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.sg_size) * size_factor);
            BadSg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.sg_size) * size_factor);
        }
    }

    public void updateSuggest(int day) {
        if (GoodSg != null && BadSg != null) {
            GoodSg.setText(Suggest.getGood(current_year, day));
            BadSg.setText(Suggest.getBad(current_year, day));
        }
    }

    /**
     * lc.printMonth writes into the shared days array, and invalidating the table makes the cells
     * redraw from it.
     */
    public void refreshCal(int action_month) {
        lc.printMonth(action_month, days);
        cells.invalidate();
    }

    /**
     * action is DIR_LEFT, DIR_RIGHT or 0; 0 only redraws the current month, after the caller has
     * set current_year and current_month. Suggest.lang and the week labels are refreshed first so
     * settings changes take effect on every redraw.
     */
    public void changeMonth(int action) {
        Suggest.lang = lang;
        updateCalLabel();
        boolean change = false;
        {
            if (action == DIR_LEFT) {
                // January of YEAR_MIN going left, and December of YEAR_MAX going right, do
                // nothing. Month steps inside a year keep the existing lc.
                if (current_month == 0) {
                    if (current_year == YEAR_MIN)
                        ;
                    else {
                        current_month = 11;
                        current_year--;
                        change = true;
                    }
                } else
                    current_month--;
            }

            if (action == DIR_RIGHT) {
                if (current_month == 11) {
                    if (current_year == YEAR_MAX);
                    else {
                        current_month = 0;
                        current_year++;
                        change = true;
                    }
                } else
                    current_month++;
            }
        }
        // current_month is zero-based, so index 0 displays as month 1 in the title.
        int action_month = current_month + 1;
        if (myTitleView != null)
            myTitleView.setText("【公元 " + current_year + " 年 " + action_month + " 月】");
        else
            setTitle(" 公元 " + current_year + " 年 " + action_month + " 月 ");

        // Crossing a year boundary, for example December 2024 to January 2025, needs a new lc and
        // Suggest table for the new year.
        if (change) {
            lc = new LunarCalendar(current_year, start_week, LunarData.lunardata[current_year
                    - YEAR_MIN]);
            Suggest.create(this, current_year);
        }
        refreshCal(current_month);
    } // changeMonth

    /**
     * The red label marks Sunday: index 6 when the week starts on Monday, index 0 otherwise.
     */
    public void updateCalLabel() {
        String[] weekLabel;
        TextView tv;
        int hd = labelid.length - 1;
        if (start_week == 1)
            weekLabel = weekLabel_mon;
        else {
            weekLabel = weekLabel_sun;
            hd = 0;
        }
        for (int i = 0; i < labelid.length; i++) {
            tv = findViewById(labelid[i]);
            tv.setText(weekLabel[i]);
            // highlight holiday.
            if (i == hd) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Takes the larger of the app-area metrics and the real display size, so the reported "HxW"
     * includes system bars.
     */
    private void setUserProp() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        int screenHeight = Math.max(h, point.y);
        int screenWidth = Math.max(w, point.x);
        int sdk = Build.VERSION.SDK_INT;
        String localestring = getResources().getConfiguration().locale
                .toString();
        mFireBaseAnalytics.setUserProperty("locale", localestring);
        mFireBaseAnalytics.setUserProperty("SDKVER", "" + sdk);
        mFireBaseAnalytics.setUserProperty("screenSize", screenHeight + "x"
                + screenWidth);
        mFireBaseAnalytics.setUserProperty("BRAND", "" + Build.BRAND);
        mFireBaseAnalytics.setUserProperty("MODEL", "" + Build.MODEL);
    }

    /**
     * DatePickerDialog.OnDateSetListener implementation.
     */
    public void onDateSet(DatePicker v, int year, int monthOfYear,
            int dayOfMon) {
        // The year is clamped to YEAR_MIN..YEAR_MAX so the lunardata index stays in range; month
        // and day are used as given.
        if (year < YEAR_MIN)
            year = YEAR_MIN;
        if (year > YEAR_MAX)
            year = YEAR_MAX;
        // Rebuilds lc and Suggest only when the year differs, since changeMonth(0) does not
        // rebuild them.
        if (current_year != year) {
            current_year = year;
            lc = new LunarCalendar(current_year, start_week, LunarData.lunardata[current_year
                    - YEAR_MIN]);
            Suggest.create(this, current_year);
        }

        current_month = monthOfYear;
        current_day = dayOfMon;

        // Redraws first so the target cell holds the new date, then focuses the cell whose solar
        // day equals dayOfMon.
        changeMonth(0);
        setDayFocus(dayOfMon);
    }

    /**
     * Handle button clicks
     */
    @Override
    public void onClick(View callingView) {
        // Matched in order: about, search, settings, today. Any other view that registered this
        // listener, including sinfo, opens the date picker.
        if (mInfoBox != null && mInfoBox.equals(callingView)) {
            mFireBaseAnalytics.logEvent("clicked_aboutus", null);

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("關於")
                    .setMessage(R.string.about_msg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Any exception from starting the store intent, such as no app
                            // handling the URI, is ignored; the rating event is still logged.
                            try {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.android.lunarcal")));
                            } catch (Exception e) {
                            }
                            mFireBaseAnalytics.logEvent("clicked_rating", null);
                        }
                    })
                    .setNegativeButton(R.string.tc, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (LunarCal.this != null) {
                                try {
                                    LunarCal.this
                                            .startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("http://calendar-app.example/privacy-tc.html")));
                                } catch (Exception e) {
                                }
                            }
                        }
                    }).create().show();
        } else if (mSearchBox != null && mSearchBox.equals(callingView)) {
            callingView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 3);
            DatePickerDialog datePicker = new DatePickerDialog(this, this, current_year,
                    current_month, current_day);
            datePicker.show();
            mFireBaseAnalytics.logEvent("clicked_search", null);
        } else if (callingView.equals(mSettingBox)) {
            this.openSettingBox();
            mFireBaseAnalytics.logEvent("clicked_setting", null);
        } else if (callingView.equals(mTodayBox)) {
            callingView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, 3);
            Calendar cal = Calendar.getInstance();
            onDateSet(null, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            mFireBaseAnalytics.logEvent("clicked_today", null);
        } else {
            // Reached by sinfo and any other unmatched view; the picker opens on the currently
            // shown date and reports back through onDateSet.
            DatePickerDialog datePicker = new DatePickerDialog(this, this, current_year,
                    current_month, current_day);
            datePicker.show();
        }
    }

    /**
     * Store language and week start in the default shared preferences once.
     */
    private void saveNewPrefs() {
        // Runs after buildUI has resolved lang and start_week, so the first run copies them into
        // the default store. The isMigrated flag makes every later call a no-op, and commit writes
        // synchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LunarCal.this);
        if (prefs.getBoolean("isMigrated", false))
            return;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("language", "" + lang);
        editor.putString("calstart", "" + start_week);
        editor.putBoolean("isMigrated", true);
        // Apply the edits!
        editor.commit();
    }


    /**
     * OnStop Activity Lifecycle callback.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Any exception while reading the events is swallowed, and every fling is reported as
        // handled.
        try {
            // A finger moving left shows the next month. For example, x going from 400 to 200 is
            // 200 px, which is over 120, and with velocity over 200 px/s that calls DIR_RIGHT.
            if (e1.getX() > e2.getX() 
                    && Math.abs(e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE 
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                changeMonth(DIR_RIGHT);
                mFireBaseAnalytics.logEvent("fling_right", null);
            } else if (e1.getX() < e2.getX() 
                    && e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE 
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                changeMonth(DIR_LEFT);
                mFireBaseAnalytics.logEvent("fling_left", null);
            } // else if e1 > e2
        } catch (Exception e) {
        }
        return true;
    } // onFling

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every touch goes to the gesture detector before normal dispatch, so swipes register even
        // when they start over child views such as the cells.
        gestureScanner.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void openSettingBox() {
        startSettingActivity();
    } // end of opensettingbox

    public void onClick(DialogInterface dialog, int which) {

    } // end of onclick
}
