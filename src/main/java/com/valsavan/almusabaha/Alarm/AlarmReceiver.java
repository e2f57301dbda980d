/*
 * On each broadcast, reads the day's count from DayData, saves it in the log database with today's
 * date as dd/MM/yyyy, then resets the count.
 */
package com.valsavan.almusabaha.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.valsavan.almusabaha.DayData;
import com.valsavan.almusabaha.LogClass.LogHandler;

import java.util.Calendar;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    private DayData dayData;
    private LogHandler mLogHandlerDb;
    private String pTime;
    @Override
    public void onReceive(Context context, Intent intent) {
        mLogHandlerDb=new LogHandler(context);
        dayData=new DayData(context);
        int cnt=dayData.getCount();
        pTime = DateFormat.format("dd/MM/yyyy", Calendar.getInstance(Locale.getDefault())).toString();
        mLogHandlerDb.addNewLog(pTime,cnt);
        // The reset runs after the insert, so the count is already saved before it is cleared.
        dayData.resetCount();
    }
}
