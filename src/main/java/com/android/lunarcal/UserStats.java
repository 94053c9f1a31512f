package com.android.lunarcal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The class is responsible for recording the app used days
 */

public class UserStats {
    public static final String APP_USER_PREFS = "user_app_prefs";
    public static final String REPORT_START_TIME = "report_start_time";
    public static final String REPORT_ACTIVITY = "report_activity";
    public static final String REPORT_LAST_DAY = "report_last_day";

    /**
     * get activity count, return user used days count
     */
	public static int getCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_USER_PREFS, Context.MODE_PRIVATE);

        return prefs.getInt(REPORT_ACTIVITY,0);
    }

	/**
     * update current user used days, if 5 or more days have passed since the start time, report firebase
     */
    public static void update(Context context){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        SharedPreferences prefs = context.getSharedPreferences(APP_USER_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // On first use the start time defaults to now, so the difference is 0 and nothing is
        // counted until the start time is saved below.
        long mStartTime = prefs.getLong(REPORT_START_TIME,System.currentTimeMillis());
        int  mActCnt=prefs.getInt(REPORT_ACTIVITY,0);
        long mLastDay = prefs.getLong(REPORT_LAST_DAY,0);

        long mCurTime = System.currentTimeMillis();

        //count activity once for each day, from the first day after the start time
        long mDay = Math.abs(mCurTime - mStartTime) / (24*3600*1000);
        if( mDay > mLastDay){
            mActCnt++;
            mLastDay = mDay;
        }

        //report firebase if at least 5 days difference
        if( Math.abs(mCurTime - mStartTime)>= 5*24*3600*1000){

             Bundle bundle = new Bundle();
            bundle.putString("activity_cnt",mActCnt+"");
            bundle.putInt("count",mActCnt);
            mFirebaseAnalytics.logEvent("userActivity",bundle);

            // After a report, the window restarts from now and the counter and day clear.
            mStartTime = mCurTime;
            mActCnt = 0;
            mLastDay = 0;
        }

        editor.putLong(REPORT_START_TIME,mStartTime);
        editor.putInt(REPORT_ACTIVITY,mActCnt);
        editor.putLong(REPORT_LAST_DAY,mLastDay);
        // commit() writes synchronously, before update returns.
        editor.commit();
    }
}
