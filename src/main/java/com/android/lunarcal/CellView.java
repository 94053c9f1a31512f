/*
 * Draws one day cell of a month grid: a vertical LinearLayout that stacks three TextViews for the
 * solar day number, the lunar day or month, and the solar term. The owner must set lunar, main and
 * sinfo before the cell draws. Each onDraw pass rebuilds the texts and colours from the LunarDay,
 * paints a framed fill, and, while focused, writes the full lunar date into sinfo, sets the zodiac
 * image on main and asks main for suggestions. Text size follows LunarCal.factor times
 * size_factor. The static orient field is shared by every cell and decides where solar-term text
 * goes and what a click does.
 */
package com.android.lunarcal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CellView extends LinearLayout implements KeyEvent.Callback {
    private static int COLOR_CLEAN = Color.BLACK;
    private static int COLOR_BLANK_FILL = Color.BLACK;
    private static int COLOR_NORMAL_FILL = Color.rgb(224, 224, 224);
    /**
     * Shared by every cell and set by the most recently constructed one: 1 for landscape, 0 for
     * portrait; any other orientation keeps the previous value.
     */
    static int orient = 0;
    public TextView sday = null;
    public TextView cday = null;
    public TextView solarTermDay = null;
    public LunarDay lunar = null;
    public Button linfo = null;
    public TextView hinfo = null;
    public TextView sinfo = null;
    public LunarCal main = null;
    /**
     * Holds the scale last applied to the text sizes, so onDraw can tell when the global factor
     * has changed.
     */
    private float current_factor = LunarCal.size_factor * LunarCal.factor;
    private int mHeight = 0;

    /**
     * With this constructor sday, cday and solarTermDay stay null; only the AttributeSet
     * constructor builds the children.
     */
    public CellView(Context ctx) {
        super(ctx);
    }

    public CellView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        this.sday = new TextView(ctx);
        this.cday = new TextView(ctx);
        this.solarTermDay = new TextView(ctx);
        // Focusable in touch mode so that a tap gives the cell focus, which drives onFocusChanged
        // and the focused branch of onDraw.
        super.setFocusable(true);
        super.setClickable(true);
        super.setFocusableInTouchMode(true);
        this.sday.setText("11");
        this.sday.setTextColor(Color.BLUE);
        this.cday.setText("初一");
        this.cday.setTextColor(Color.BLACK);
        this.solarTermDay.setTextColor(Color.BLACK);
        // Has to follow the TextView creation above, since it sets their text sizes.
        setCellSizeFactor();
        // In landscape the solar term row is hidden (GONE), and term text goes into cday instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setMinimumHeight(25);
            this.solarTermDay.setVisibility(View.GONE);
            orient = 1;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMinimumHeight(50);
            orient = 0;
        }
        setMinimumWidth(46);
        setMinimumWidth(10);
        // Setting a background lets the LinearLayout run onDraw; the colour itself is covered by
        // the rectangles onDraw paints.
        setBackgroundColor(Color.RED);
        setOrientation(VERTICAL);
        this.sday.setGravity(Gravity.CENTER_HORIZONTAL);
        this.cday.setGravity(Gravity.CENTER_HORIZONTAL);
        this.solarTermDay.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.sday);
        addView(this.cday);
        addView(this.solarTermDay);
    }

    /**
     * Falls back to a scale of 1 when the product is zero or negative. For example, a product of
     * 1.5 gives the day number 24 sp and the two lower rows 15 sp.
     */
    private void setCellSizeFactor() {
        this.current_factor = LunarCal.factor * LunarCal.size_factor;
        if (this.current_factor <= 0.0f) {
            this.current_factor = 1.0f;
        }
        this.sday.setTextSize(this.current_factor * 16.0f);
        this.cday.setTextSize(this.current_factor * 10.0f);
        this.solarTermDay.setTextSize(this.current_factor * 10.0f);
    }

    public void setLunarDay(LunarDay c) {
        this.lunar = c;
    }

    @Override
    protected void onFocusChanged(boolean f, int dir, Rect rec) {
        if (f) {
            setBackgroundColor(Color.RED);
        } else {
            setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Re-applies text sizes only when LunarCal's factor or size_factor changed after the last
        // draw.
        if (this.current_factor != LunarCal.factor * LunarCal.size_factor) {
            setCellSizeFactor();
        }
        Rect rect = new Rect();
        getDrawingRect(rect);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (this.lunar != null) {
            // An sd of 0 marks a padding cell outside the month: its texts are cleared and it
            // cannot take focus.
            if (this.lunar.sd != 0) {
                super.setFocusable(true);
                super.setFocusableInTouchMode(true);
                this.sday.setText(Integer.toString(this.lunar.sd));
                if (this.lunar.isholiday) {
                    this.sday.setTextColor(Color.RED);
                    this.cday.setTextColor(Color.RED);
                } else {
                    this.cday.setTextColor(Color.BLACK);
                    this.sday.setTextColor(Color.BLUE);
                }
                // On the first lunar day the month name replaces the day name, and ld and lm index
                // the tables 1-based. For example, lm 3 shows twcm[2] + "月". Lunar new year (lm 1)
                // turns both numbers red.
                if (this.lunar.ld == 1) {
                    if (this.lunar.lm == 1) {
                        this.sday.setTextColor(Color.RED);
                        this.cday.setTextColor(Color.RED);
                    } else {
                        this.cday.setTextColor(Color.MAGENTA);
                    }
                    this.cday.setText(LunarCalendar.twcm[this.lunar.lm - 1] + "月");
                } else {
                    this.cday.setText(LunarCalendar.twcname[this.lunar.ld - 1]);
                }
                this.solarTermDay.setText("");
                if (this.lunar.solarterm >= 0) {
                    TextView solartermday = this.solarTermDay;
                    // In landscape the term row is hidden, so the term overwrites the lunar text
                    // in cday.
                    if (orient == 1) {
                        solartermday = this.cday;
                    }
                    if (this.main.lang == LunarCal.SC) {
                        solartermday.setText(LunarCalendar.cnsolar[this.lunar.solarterm]);
                    } else {
                        solartermday.setText(LunarCalendar.twsolar[this.lunar.solarterm]);
                    }
                    solartermday.setTextColor(Color.MAGENTA);
                } else {
                    // Only the term row holds the placeholder: in landscape it is hidden, and the lunar
                    // line keeps the lunar day.
                    if (this.main.lang == LunarCal.SC) {
                        this.solarTermDay.setText(LunarCalendar.cnsolar[0]);
                    } else {
                        this.solarTermDay.setText(LunarCalendar.twsolar[0]);
                    }
                    // Alpha 0 hides the placeholder while it still takes up a row of text, so
                    // cells with and without a term keep the same height.
                    this.solarTermDay.setTextColor(Color.argb(0, 1, 1, 1));
                }
                // Checked last, so an event's text and colour win over the month or term text set
                // above.
                if (this.lunar.isEvent) {
                    this.cday.setTextColor(Color.parseColor("#FF0066"));
                    this.cday.setText(this.lunar.event);
                }
            } else {
                super.setFocusable(false);
                this.sday.setText("");
                this.cday.setText("");
                this.solarTermDay.setText("");
            }
        }
        // The first rectangle fills the whole cell and the second is inset by one pixel, leaving a
        // one-pixel frame. For example, 0,0,46,50 becomes 1,1,45,49. Padding and unset cells paint
        // both rectangles in the blank colour.
        if (this.lunar != null && this.lunar.sd != 0) {
            paint.setColor(COLOR_CLEAN);
        } else {
            paint.setColor(COLOR_BLANK_FILL);
        }
        canvas.drawRect(rect, paint);
        if (this.lunar != null && this.lunar.sd != 0) {
            paint.setColor(COLOR_NORMAL_FILL);
        } else {
            paint.setColor(COLOR_BLANK_FILL);
        }
        rect.top++;
        rect.left++;
        rect.bottom--;
        rect.right--;
        canvas.drawRect(rect, paint);
        // Only the focused cell updates sinfo, the zodiac image and the suggestions, so main and
        // sinfo must be set. lang SC selects the cn tables and any other value selects the tw ones.
        if (hasFocus()) {
            if (this.lunar != null && this.lunar.sd != 0) {
                String leap = "";
                if (this.lunar.leap == 1) {
                    if (this.main.lang == LunarCal.SC) {
                        leap = "闰";
                    } else {
                        leap = "閏";
                    }
                }
                if (this.main.lang == LunarCal.SC) {
                    this.sinfo.setText("(肖" + LunarCalendar.cnanimal[this.lunar.ydin] + ")  " + LunarCalendar.tin[this.lunar.ytin] + LunarCalendar.din[this.lunar.ydin] + "年" + leap + LunarCalendar.twcm[this.lunar.lm - 1] + "月" + LunarCalendar.twcname[this.lunar.ld - 1]);
                } else {
                    this.sinfo.setText("(肖" + LunarCalendar.animal[this.lunar.ydin] + ")  " + LunarCalendar.tin[this.lunar.ytin] + LunarCalendar.din[this.lunar.ydin] + "年" + leap + LunarCalendar.twcm[this.lunar.lm - 1] + "月" + LunarCalendar.twcname[this.lunar.ld - 1]);
                }
                if (this.main.imgSod != null) {
                    this.main.imgSod.setImageResource(LunarCalendar.imgAnimal[this.lunar.ydin]);
                }
                // Runs on every redraw while this cell holds focus, not only when focus arrives.
                this.main.updateSuggest(this.lunar.solarday);
            }
            // Paints over the inner rectangle in red, then draws a rounded rectangle of radius 10
            // in a second colour on top.
            paint.setColor(Color.RED);
            canvas.drawRect(rect, paint);
            RectF rectf = new RectF(rect);
            paint.setColor(-285218304);
            canvas.drawRoundRect(rectf, 10.0f, 10.0f, paint);
        }
    }

    @Override
    public boolean performClick() {
        // In landscape, where the term row is hidden, a click opens the suggestion dialog for the
        // day; this reads lunar, so it must be set.
        if (orient == 1) {
            this.main.updateSuggestDialog(this.lunar.solarday);
        }
        return super.performClick();
    }
}
