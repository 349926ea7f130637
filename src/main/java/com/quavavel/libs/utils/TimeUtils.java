package com.quavavel.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Wraps one Calendar instant. Timestamps are in seconds, while getTime works in milliseconds.
 */
public class TimeUtils {

    Calendar currentTime;
    public static final String MONGO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String STR_DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(STR_DEFAULT_DATE_FORMAT);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Durations are in seconds: MIN 60, HOUR 3600, DAY 86400, WEEK 604800.
     */
    public static long MIN = 60;
    public static long HOUR = 60 * MIN;
    public static final int DAY = 24 * 60 * 60;
    public static final int WEEK = 7 * 24 * 60 * 60;


    /**
     * TimeUtils init with current time
     */
    public TimeUtils(){
        //取当前时间
        currentTime = new GregorianCalendar();
        //得到时间
        Date date = new Date();
        currentTime.setTime(date);
    }


    /**
     * Init by timestamp,in the unit of scend
     * @param timestamp Timestamp, in the unit of scend
     */
    public TimeUtils(long timestamp){
        currentTime = new GregorianCalendar();
        // Seconds are scaled to milliseconds, e.g. 1500 becomes 1500000.
        Date date = new Date(timestamp * 1000);
        currentTime.setTime(date);
    }

    /**
     * Init with java.util.Date
     * @param time java.util.Date
     */
    public TimeUtils(Date time){
        currentTime = new GregorianCalendar();
        currentTime.setTime(time);
    }


    /**
     * Init with the date of month,remember the Month start
     * with zero
     * @param year This year
     * @param month start with zero
     * @param day day of month
     */
    public TimeUtils(int year, int month, int day){
        // The time is midnight of that day in the default time zone.
        currentTime = new GregorianCalendar(year, month, day);
    }

    /**
     * Get day of the month , from 1 to 31
     * @return Day of the month
     */
    public int getDay(){
        return  currentTime.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the month , from 1 to 12
     * @return Month
     */
    public int getMonth(){
        // Calendar.MONTH starts at 0, so January returns 1.
        return currentTime.get(Calendar.MONTH) + 1;
    }

    /**
     * Get the year
     * @return Year
     */
    public int getYear(){
        return  currentTime.get(Calendar.YEAR);
    }

    /**
     * Get Unix timestamp ,in the unit of scend
     * @return Unix timestamp, in the unit of scend
     */
    public long getTimestamp() {
        // Integer division truncates, e.g. 1999 ms gives 1.
        return currentTime.getTime().getTime() / 1000;
    }

    /**
     * Get the Date-Time,in the unit of mScend
     * @return
     */
    public long getTime(){
        return currentTime.getTime().getTime();
    }

    /**
     * Get the java.util.Date object
     * @return
     */
    public Date getDate(){
        return currentTime.getTime();
    }

    /**
     * Get the mCalendar object associated with the class
     * @return
     */
    public Calendar getCalendar(){return this.currentTime;}


    /**
     * 从一个时间戳得到时间
     * @param timeInMillis
     * @param fmt
     * @return
     */
    public static String getTime(final long timeInMillis, SimpleDateFormat fmt) {
        return fmt.format(new Date(timeInMillis));
    }

    /**
     * 从一个时间戳得到时间
     * @param timeInMillis
     * @return
     */
    public static String getTime(final long timeInMillis){
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * 在当前线程获得当前时间
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 在当前线程获得当前时间
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * 在当前线程获得当前时间(指定格式)
     * @param fmt
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat fmt) {
        return getTime(getCurrentTimeInLong(),fmt);
    }


    /**
     * Get original formatted Date String
     * @param formatString Format string,Adhering to java.text.SimpleDateFormat
     * @return formatted string
     */
    public String toString(String formatString) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(this.currentTime.getTime());
    }

    /**
     * Return the TimeUti Object,if parse failed or content invalid will return null
     * @param formatString Format String,Adhering to java.text.SimpleDateFormat
     * @param content Content should be in conformity with the formatString
     * @return return the TimeUti Object,if parse failed or content invalid will return null
     */
    public TimeUtils parse(String formatString, String content) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        try {
            // On success this object is changed and returned. On failure null is returned and this
            // object keeps its time.
            this.currentTime.setTime(sdf.parse(content));
        } catch (ParseException e) {
            return null;
        }
        return this;
    }

    /**
     * Parse date readed from Mongo
     * @param content
     * @return
     */
    public static TimeUtils parseMongo(String content){
        // Starts from the current time, so a parse failure returns now instead of null.
        TimeUtils tu = new TimeUtils();
        SimpleDateFormat sdf = new SimpleDateFormat(MONGO_FORMAT);
        try {
            // The trailing Z becomes a zone name that the Z pattern letter can parse, e.g.
            // "...00.000Z" becomes "...00.000UTC".
            tu.currentTime.setTime(sdf.parse(content.replace("Z", "UTC")));
        } catch (ParseException e) {
            L.e(e.getMessage());
            return tu;
        }
        return tu;
    }

    /**
     * The output ends in a numeric offset such as +0000, not a Z.
     */
    public static String parseMongo(Date date){
        return new TimeUtils(date).toString(MONGO_FORMAT);
    }


    /**
     * delta is in seconds, as computed by toString(DateFormat).
     */
    public interface DateFormat {
        public String format(TimeUtils date, long delta);

    }

    /**
     * This is a non-static inner class, so it is created through an instance, e.g. tu.new
     * RecentDateFormat().
     */
    public class RecentDateFormat implements DateFormat{

        @Override
        public String format(TimeUtils date, long delta) {
            String ret = "";
            // A positive delta means date is in the past. Zero counts as future, giving "0秒后".
            if(delta > 0) {
                if (delta / MIN < 1) {
                    ret = delta + "秒前";
                } else if (delta / HOUR < 1) {
                    ret = delta / MIN + "分钟前";
                } else if (delta / DAY < 2 && new TimeUtils().getDay() == date.getDay()) {
                    ret = delta / HOUR + "小时前";
                } else if (delta / DAY < 3 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() + DAY).getDay()) {
                    ret = "昨天" + date.toString("HH:mm");
                } else if (delta / DAY < 4 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() + DAY * 2).getDay()) {
                    ret = "前天" + date.toString("HH:mm");
                }else{
                    ret = date.toString("yyyy/MM/dd  HH:mm");
                }
            }else{
                // The future branch mirrors the past one, with day offsets subtracted instead of
                // added.
                delta = -delta;
                if (delta / MIN < 1) {
                    ret = delta + "秒后";
                } else if (delta / HOUR < 1) {
                    ret = delta / MIN + "分钟后";
                } else if (delta / DAY < 2 && new TimeUtils().getDay() == date.getDay()) {
                    ret = delta / HOUR + "小时后";
                } else if (delta / DAY < 3 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() - DAY).getDay()) {
                    ret = "明天" + date.toString("HH:mm");
                } else if (delta / DAY < 4 && new TimeUtils().getDay() == new TimeUtils(date.getTimestamp() - DAY * 2).getDay()) {
                    ret = "后天" + date.toString("HH:mm");
                }else{
                    ret = date.toString("yyyy/MM/dd  HH:mm");
                }
            }
            return ret;
        }
    }


    /**
     * 返回离当前时间的时长，人类可读
     * @param formatter
     * @return
     */
    public String toString(DateFormat formatter){
        long now = System.currentTimeMillis();
        // This is seconds from this time to now, truncated. A future time gives a negative value.
        long delta = (now - this.currentTime.getTime().getTime()) / 1000;
        return formatter.format(this, delta);
    }


    public static long parseTime(String str, String format) {
        long timestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // Returns epoch milliseconds, or 0 when the text does not match the format.
            timestamp = sdf.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    private static SimpleDateFormat sSfMonth = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat sSfYear = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sSfMonth_Time = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat sSfYear_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat sSfMonth_Week = new SimpleDateFormat("MM-dd(E)");
    private static SimpleDateFormat sSfYear_Week = new SimpleDateFormat("yyyy-MM-dd(E)");
    private static SimpleDateFormat sSfTime = new SimpleDateFormat("HH:mm");

    /**
     * 得到自然日期
     * @return
     */
    public String toNaturalTime(){
        Calendar now = Calendar.getInstance();
        // sep is the absolute gap in seconds. Future times are caught first and shown as "刚刚".
        long sep = Math.abs(now.getTimeInMillis() - this.currentTime.getTimeInMillis())/1000; //s
        String value;
        if(now.before(currentTime)){
            value = "刚刚";
        }else if(sep > 2*DAY){
            if(now.get(Calendar.YEAR)!=this.currentTime.get(Calendar.YEAR)){
                value = sSfYear_Time.format(this.currentTime.getTime());
            }else{
                value = sSfMonth_Time.format(this.currentTime.getTime());
            }
        }else if(sep > DAY){
            // Between one and two days, e.g. sep 100000, it shows "昨天" plus the time.
            value = "昨天 "+sSfTime.format(this.currentTime.getTime());
        }else if(sep > HOUR){
            // sep 7300 gives "2小时前". Exactly 3600 falls to the minutes branch and gives "60分钟前".
            long hour = sep / HOUR;
            value = String.format("%d小时前",hour);
        }else if(sep > MIN){
            long min = sep / MIN;
            value = String.format("%d分钟前",min);
        }else if(sep < MIN){
            value = "刚刚";
        }else{
            value = sSfMonth.format(this.currentTime.getTime());
        }
        return value;
    }


}
