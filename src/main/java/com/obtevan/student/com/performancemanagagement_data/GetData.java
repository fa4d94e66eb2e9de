/*
 * Wires date-picker dialogs onto clickable views and writes the picked date into a TextView and
 * into a static String field of ScoreManagementActivity. The date is written as year-month-day
 * with a one-based month and no zero padding. Each static method only installs a click listener on
 * the given view; every click then builds and shows a new DatePickerDialog, and that dialog's
 * callback does the writing. getData only accepts dates no later than the device date read when
 * getData runs. The two custom-range methods accept any date and fill the start and end fields in
 * ScoreManagementActivity.
 */
package com.obtevan.student.com.performancemanagagement_data;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevan.student.com.homepage.score_management.ScoreManagementActivity;

/**
 * Holds only static helpers and no state of its own; results are kept in ScoreManagementActivity's
 * static fields.
 */
public class GetData {
    
    //添加时间选择
    public static void getData(View v, final Context context, final TextView textView)
    {
        //获取手机本机时间
        Time time = new Time("GMT+8");
        // Today's date is read once, when getData is called, not on each click; the captured
        // values both bound the choice and seed the dialog's initial date.
        time.setToNow(); // 取得系统时间  
        final int year1 = time.year;  
        // Time.month is zero-based like the picker's monthOfYear, so the two compare directly;
        // monthDay is the one-based day of the month.
        final int month1 = time.month;
        final int day1 = time.monthDay;
        
        // Replaces any click listener v already had; calling getData again on the same view
        // installs a fresh listener with a newly read date.
        v.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(context,
                        // 绑定监听器
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // Dates are compared field by field: an earlier year is accepted
                                // outright, the same year falls through to the month, and the same
                                // month falls through to the day, where equality is allowed so
                                // today itself is accepted. For example, in the current year with
                                // month1 4 and day1 10, picking month 4 day 10 is written, day 11
                                // shows the toast, and month 5 of any day shows the toast.
                                if(year<year1){
                                    // monthOfYear is zero-based, so adding one gives the calendar
                                    // month: monthOfYear 2 and dayOfMonth 5 give a string ending
                                    // in -3-5.
                                    textView
                                    .setText(year
                                            + "-"
                                            + (monthOfYear + 1)
                                            + "-"
                                            + dayOfMonth);
                                    // The field gets the same string as the TextView; a rejected
                                    // pick leaves both the text and the field unchanged.
                                    ScoreManagementActivity.willputtime=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                    System.out.println("将要上传的时间为");
                                }
                                else if(year==year1){
                                    if(monthOfYear<month1){
                                        textView
                                        .setText(year
                                                + "-"
                                                + (monthOfYear + 1)
                                                + "-"
                                                + dayOfMonth);
                                        ScoreManagementActivity.willputtime=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                    }
                                    else if(monthOfYear==month1)
                                    {
                                        if(dayOfMonth<=day1)
                                        {
                                            textView
                                            .setText(year
                                                    + "-"
                                                    + (monthOfYear + 1)
                                                    + "-"
                                                    + dayOfMonth);
                                            ScoreManagementActivity.willputtime=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                        }
                                        else{
                                            Toast.makeText(context, "不能大于当前时间", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else{
                                        Toast.makeText(context, "不能大于当前时间", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    // A later year is rejected without looking at month or day.
                                    Toast.makeText(context, "不能大于当前时间", Toast.LENGTH_SHORT).show();
                                }
                                
                            }
                        },
                        // 设置初始日期
                        year1, month1, day1).show();
            }   
        });
    }
    
    //自定义选择开始时间
    public static void getData_choicemyself_strat(View v, final Context context, final TextView textView)
    {
        // Unlike getData there is no bound here, so any date the picker allows is accepted.
        v.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View arg0) {
                // The dialog opens on a fixed date rather than today; the month argument is
                // zero-based, so 11 is the twelfth month.
                new DatePickerDialog(context,
                        // 绑定监听器
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                    int year, int monthOfYear,
                                    int dayOfMonth) {
                                    textView
                                    .setText(year
                                            + "-"
                                            + (monthOfYear + 1)
                                            + "-"
                                            + dayOfMonth);
                                    // Reads the string back from the TextView, so the field holds
                                    // exactly the displayed text.
                                    ScoreManagementActivity.myselfstart_time=textView.getText().toString();
                                    System.out.println("自定义开始时间为："+ScoreManagementActivity.myselfstart_time);
                            }
                        },
                        // 设置初始日期
                        2013,11,31).show();
            }   
        });
    }
    
    //自定义选择结束时间
    public static void getData_choicemyself_end(View v, final Context context, final TextView textView)
    {
        // Mirrors getData_choicemyself_strat but fills the end field instead of the start field;
        // nothing here compares the end against the start.
        v.setOnClickListener(new View.OnClickListener() {   
            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(context,
                        // 绑定监听器
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                    int year, int monthOfYear,
                                    int dayOfMonth) {
                                    textView
                                    .setText(year
                                            + "-"
                                            + (monthOfYear + 1)
                                            + "-"
                                            + dayOfMonth);
                                    // Like the start field, this holds the displayed text in the
                                    // same unpadded format.
                                    ScoreManagementActivity.getMyselfend_time=textView.getText().toString();
                                    System.out.println("自定义结束时间为："+ScoreManagementActivity.getMyselfend_time);
                            }
                        },
                        // 设置初始日期
                        2013,11,31).show();
            }   
        });
    }
}
