/*
 * Converts between epoch milliseconds, date strings in several fixed patterns and display strings
 * with Chinese month, day and weekday labels, and builds per-day lists for a month. Every method
 * makes its own SimpleDateFormat or Calendar, so calls share no state and need no particular
 * order. Methods that parse print the ParseException and then fall back to null dates, an empty
 * string or the current time instead of throwing. getMonth relies on getValue for zero-padding and
 * on getWeekName for weekday labels, and getMonthDayWeek relies on getWeekByDate.
 */
package com.qs.modelmain.util;

import android.annotation.SuppressLint;

import com.syrira.shenhai.mvpbase.model.bean.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * True only when endTime falls strictly after startTime, both read as yyyy-MM-dd HH:mm, so
     * equal times give false. If either string fails to parse, maxDate stays null and the result
     * is false.
     */
    public static boolean isRight(String startTime, String endTime) {
        Date minDate = null;
        Date maxDate = null;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            minDate = df.parse(startTime);
            maxDate = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return maxDate != null && maxDate.after(minDate);
    }

    //比较时间
    public static boolean isDayRight(String startDay,String endDay){
        // Day-level version of isRight: the same day in both strings gives false, and either
        // string failing to parse gives false.
        Date minDate = null;
        Date maxDate = null;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            minDate = df.parse(startDay);
            maxDate = df.parse(endDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return maxDate != null && maxDate.after(minDate);
    }

    /**
     * Inclusive version of isDayRight: true when endDay is the same day as startDay or a later
     * one.
     */
    public static boolean isDayEqualsOrRight(String startDay,String endDay){
        Date minDate = null;
        Date maxDate = null;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            minDate = df.parse(startDay);
            maxDate = df.parse(endDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return maxDate != null && (maxDate.after(minDate) || maxDate.equals(minDate));
    }

    /**
     * Returns a negative, zero or positive value as start is before, at or after end. Formatting
     * start to yyyy-MM-dd HH:mm and parsing it back drops its seconds and milliseconds, so a start
     * at 10:30:45 equals an end ending in 10:30 and gives 0.
     */
    public static int compareDate(long start, String end) {
        Date minDate = null;
        Date maxDate = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            minDate = df.parse(df.format(start));
            maxDate = df.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minDate.compareTo(maxDate);
    }

    /**
     * Current time as a 14-digit stamp with no separators, from the four-digit year down to
     * seconds.
     */
    public static String getOperateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(System.currentTimeMillis());
    }

    public static String getFieldOperateTime(){
        // Produces the same yyyy-MM shape that getMonth and getSomeMonth parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(System.currentTimeMillis());
    }

    public static String getFieldOperateTime1(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(System.currentTimeMillis());
    }

    public static String getHourMinute(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(time);
    }

    public static String getHourMinuteSecond(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * The pattern MMd gives a two-digit month followed by an unpadded day, so the month is always
     * the first two characters. Month 3, day 5 gives 035; the leading 0 is dropped and the result
     * is 3月5日. Month 12, day 25 gives 1225 and then 12月25日.
     */
    public static String getMonthDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMd");
         String date = dateFormat.format(time);
        if (date.substring(0,1).equals("0")){
            return date.substring(1, 2) + "月" + date.substring(2) + "日";
        }else {
            return date.substring(0, 2) + "月" + date.substring(2) + "日";
        }
    }

    public static String getYearMonth(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM");
        return dateFormat.format(time);
    }

    public static String getYearMonth1(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(time);
    }

    public static String getFieldYearMonthDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(time);
    }

    public static String getMonthDay1(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        return dateFormat.format(time);
    }

    public static String getMonthDay2(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        return dateFormat.format(time);
    }

    /**
     * Swaps the hyphens in a yyyy-MM-dd HH:mm string for slashes. Input that cannot be parsed
     * returns the empty string set at the start.
     */
    public static String getFieldYearMonthDayHourMinute(String time) {
        Date operateDate = null;
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            operateDate = dateFormat.parse(time);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm");
            date = dateFormat1.format(operateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The input must include seconds (yyyy-MM-dd HH:mm:ss), and only the date part is kept, in
     * Chinese year-month-day form. Input without seconds fails to parse and returns the empty
     * string.
     */
    public static String getAssessYearMonthDay(String time) {
        Date operateDate = null;
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            operateDate = dateFormat.parse(time);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy年MM月dd日");
            date = dateFormat1.format(operateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Takes HH:mm out of a yyyy-MM-dd HH:mm string, or returns the empty string when parsing
     * fails.
     */
    public static String getFieldHourMinute(String time) {
        Date operateDate = null;
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            operateDate = dateFormat.parse(time);
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
            date = dateFormat1.format(operateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDetailDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(time);
    }

    public static String getDetailDay1(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm");
        return dateFormat.format(time);
    }

    public static String getYearMonthDayHourMinute(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return dateFormat.format(time);
    }

    public static String getMonthDayHourMinuteSecond(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM.dd HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * Builds month and day from Calendar fields without zero-padding and adds the 星期 weekday from
     * getWeekByDate. Month index 0 and day 7 give 1月7日 followed by the weekday.
     */
    public static String getMonthDayWeek(long time) {
        String week = getWeekByDate(time);
        String formatTime = "";
        Date date = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);//设置为传入的时间
        int month = c.get(Calendar.MONTH);//获取月份（从0开始）
        int day = c.get(Calendar.DATE);//获取日数
        formatTime = (month + 1) + "月" + day + "日 " + week;
        return formatTime;
    }

    public static String getYearMonthDay(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return dateFormat.format(time);
    }

    /**
     * The pattern is applied after construction, and the output matches passing the same pattern
     * to the constructor.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat();
        sDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new Date());
    }

    /**
     * 得到当前年月日
     *
     * @return
     */
    public static String getCurrentDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat();
        sDateFormat.applyPattern("yyyy-MM-dd");
        return sDateFormat.format(new Date());
    }

    /**
     * 加一天
     * @return
     */
    public static String  dateAdd(long time){

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add on DATE carries into month and year, so the last day of a month plus one
        // gives the first day of the next month. The time of day is then dropped by the yyyy-MM-dd
        // output.
        cal.add(Calendar.DATE,+1);//加一天
        return dateFormat.format(cal.getTime());
    }

    /**
     * Mirrors dateAdd: returns the day before time as yyyy-MM-dd, carrying back across the start
     * of a month or year.
     */
    public static String dateReduce(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE,-1);//减一天，如需减年数，更换Calendar类型即可；
        return dateFormat.format(cal.getTime());
    }

    /**
     * 根据日期取得对应周几
     *
     * @return
     */
    public static String getWeekByDate(long time) {
        String weekNumber = "";
        // Goes through the yyyy-MM-dd string and reads fixed character ranges 0-4, 5-7 and 8-10
        // for year, month and day. The Calendar keeps the current time of day; only its date
        // fields are replaced.
        String curDate = getYearMonthDay(time);
        int year = Integer.parseInt(curDate.substring(0, 4));
        int month = Integer.parseInt(curDate.substring(5, 7));
        int day = Integer.parseInt(curDate.substring(8, 10));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);// 月份从0开始，所以要减1
        c.set(Calendar.DAY_OF_MONTH, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday to
        // case 0 and Saturday to case 6. Any other value leaves the empty string.
        int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekday) {
            case 0:
                weekNumber = "星期天";
                break;
            case 1:
                weekNumber = "星期一";
                break;
            case 2:
                weekNumber = "星期二";
                break;
            case 3:
                weekNumber = "星期三";
                break;
            case 4:
                weekNumber = "星期四";
                break;
            case 5:
                weekNumber = "星期五";
                break;
            case 6:
                weekNumber = "星期六";
                break;
        }
        return weekNumber;
    }

    /**
     * Returns one DateEntity per day of the month named by a yyyy-MM string, in order from day 1.
     * Each entity holds the millis, the 周 weekday label, the DAY_OF_WEEK value, the padded
     * yyyy-MM-dd string and the padded day. The entity whose day matches the reference day is
     * marked as selected. If parsing fails, the calendar keeps the current time and the current
     * month is built.
     */
    public static ArrayList<DateEntity> getMonth(String date) {
        ArrayList<DateEntity> DateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date d1 = format.parse(date);
            // Date.getMonth counts from zero like Calendar.MONTH, and getYear counts from 1900,
            // hence the +1900. For the current month the calendar keeps today, so today's day
            // becomes the reference. For any other month it moves to the parsed first day, so day
            // 01 becomes the reference.
            if (calendar.get(Calendar.MONTH) != d1.getMonth()
                    || calendar.get(Calendar.YEAR) != d1.getYear() + 1900) {
                calendar.setTime(format.parse(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean hasSelected = false;
        int systemDay = calendar.get(Calendar.DATE);
        String currentDay = getValue(systemDay);
        // Read before resetting to day 1, giving 28 to 31 iterations depending on the month and
        // leap year.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Starting at day 1 and adding one day per iteration keeps every entity inside the month,
        // because the loop stops at maxDay.
        calendar.set(Calendar.DATE, 1);
        for (int i = 1; i <= maxDay; i++) {
            String completeDate = (getValue((calendar.get(Calendar.YEAR)))) + "-" +
                    getValue((calendar.get(Calendar.MONTH) + 1)) + "-" +
                    getValue(calendar.get(Calendar.DATE));
            long DateTime = calendar.getTimeInMillis();
            int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String day = getValue(calendar.get(Calendar.DATE));
            String currentWeekName = getWeekName(currentWeek);
            DateEntity entity;
            // Compares padded strings, so a reference of 07 matches only the seventh day.
            if (currentDay.equals(day)) {
                entity = new DateEntity(DateTime, currentWeekName, currentWeek, completeDate, day, true, currentDay);
                hasSelected = true;
            } else entity = new DateEntity(DateTime, currentWeekName, currentWeek, completeDate, day, false, currentDay);
            calendar.add(Calendar.DATE, 1);
            DateList.add(entity);
        }
        //如果没有选中日期，默认选中第一天
        if (!hasSelected) {
            // When no day matched the reference, this makes the first day the one selected entry.
            DateList.get(0).setSelected(true);
        }
        return DateList;
    }

    /**
     * Pads values below 10 to two characters: 5 becomes 05, while 12 or a four-digit year passes
     * through unchanged.
     */
    public static String getValue(int value) {
        return String.valueOf(value > 9 ? value : ("0" + value));
    }

    /**
     * Shifts a yyyy-MM string by num months, with negative values going earlier, and Calendar
     * carries the year. Month 11 plus 3 gives month 02 of the next year. If parsing fails, the
     * shift is applied to the current month instead.
     */
    public static String getSomeMonth(String date, int num) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.MONTH, num);
        return format.format(calendar.getTime());
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7 to 周 labels, starting with Sunday. Any other value
     * returns the empty string.
     */
    private static String getWeekName(int week) {
        String weekName = "";
        switch (week) {
            case 1:
                weekName = "周日";
                break;
            case 2:
                weekName = "周一";
                break;
            case 3:
                weekName = "周二";
                break;
            case 4:
                weekName = "周三";
                break;
            case 5:
                weekName = "周四";
                break;
            case 6:
                weekName = "周五";
                break;
            case 7:
                weekName = "周六";
                break;
        }
        return weekName;
    }
}
