/*
 * Converts between date and time strings, Date and Calendar values, using fixed patterns such as
 * yyyy-MM-dd, HH:mm and yyyy-MM-dd HH:mm:ss in the default time zone and locale. Every
 * SimpleDateFormat is created per call, so no formatter is shared between threads. Most parsing
 * methods catch failures and return a fallback, such as a -1 pair, the current time, false, an
 * empty string or 0, instead of throwing.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * Returns {hour, minute} only for exactly one colon, so "9:30" gives {9, 30} and "9:30:00"
     * stays {-1, -1}. Parsing fills the slots in order, so "9:xx" yields {9, -1}.
     */
    public static int[] getHourMinuteByStr(String strTime){
        int[] times={-1,-1};
        try {
            if(!TextUtils.isEmpty(strTime)&&strTime.contains(":")){
                strTime=strTime.trim();
                String[] str=strTime.split(":");
                if(str.length==2){
                    times[0]=Integer.valueOf(str[0]);
                    times[1]=Integer.valueOf(str[1]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }

    /**
     * An empty string or a failed parse leaves the calendar at the current moment, so callers
     * cannot tell a fallback from a real result.
     */
    public static Calendar getCalendarByDateStr(String strTime,String formatStr){
        Calendar mNowCalendar = Calendar.getInstance();

        try {
            if(!TextUtils.isEmpty(strTime)){
                SimpleDateFormat format = new SimpleDateFormat(formatStr);
                Date date = format.parse(strTime);
                mNowCalendar.setTime(date);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mNowCalendar;
    }

    /**
     * If parsing fails, date stays null and setTime throws; the outer catch then returns false.
     */
    public static boolean isToday(String strDate){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = format.parse(strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());

            int nowYear = mCalendar.get(Calendar.YEAR);
            int nowMonth = mCalendar.get(Calendar.MONTH) + 1;
            int nowDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            // Only year, month and day are compared in the default time zone, so any time on the
            // same calendar day matches.
            if(year==nowYear&&month==nowMonth&&day==nowDay)
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

   public static int getWeek(String timesamp){
       Calendar calendar = Calendar.getInstance();
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       Date currentDate = null;
       try {
           currentDate = sdf.parse(timesamp);
       } catch (ParseException e) {
           e.printStackTrace();
       }
       calendar.setTime(currentDate);
       // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting one and mapping Sunday's 0 to 7
       // gives Monday=1 through Sunday=7.
       int data = calendar.get(Calendar.DAY_OF_WEEK) - 1;
       if (data == 0) {
           data = 7;
       }
       return data;
   }

   public static String getTimeByDate(Date date){
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
       return simpleDateFormat.format(date);

   }

   public static String getHourTimeByDate(Date date){
       SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
       return simpleDateFormat.format(date);

   }

    public static String getTimeByDateToSS(Date date){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);

    }

    /**
     * Gives the date only (yyyy-MM-dd), while getCurrentDate and getCurrentTimeToSs both give date
     * plus seconds.
     */
    public static String getCurrentTime(){
        return getTimeByDate(Calendar.getInstance().getTime());
    }

    public static String getCurrentDate(){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }


    public static String getCurrentTimeToSs(){
        return getTimeByDateToSS(Calendar.getInstance().getTime());
    }


    public static String getHalfYearTime(String currentDate) {
        // An empty or unparseable input falls back to today, giving a date six months back from
        // now.
        Calendar calendar=getCalendarByDateStr(currentDate,"yyyy-MM-dd");
        // Calendar clamps the day to the target month's length, so day 31 of month 8 becomes the
        // last day of month 2.
        calendar.add(Calendar.MONTH,-6);
        return getTimeByDate(calendar.getTime());
    }

    /**判断是否是上午*/
    public static boolean isMorning(){
        Calendar calendar = Calendar.getInstance();
        // AM_PM is 0 for hours 0 through 11, so noon onward returns false.
        int hour = calendar.get(Calendar.AM_PM);
        return hour == 0;
    }

    /**
     * Strips the time from a full yyyy-MM-dd HH:mm:ss string; empty or unparseable input gives "".
     */
    public static String getTimeByDateStr(String timeStr){
        try {
            if(!TextUtils.isEmpty(timeStr)){
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date=simpleDateFormat.parse(timeStr);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(date);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    public static long getMillsTimeByDate(String date,String time){
        // The date and time are joined with no separator, so date must be yyyy-MM-dd and time
        // HH:mm for this pattern to match; failure returns 0.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-ddHH:mm");
        String str=date+time;
        long result=0;
        try{
            Date ds=simpleDateFormat.parse(str);
            result=ds.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return    result;

    }

}
