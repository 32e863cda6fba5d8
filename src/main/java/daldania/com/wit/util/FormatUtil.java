/*
 * Converts timestamp strings into display text using shared static SimpleDateFormat fields. It
 * also has a few time comparisons and a weekday lookup. Most formatters take epoch seconds and
 * append "000" to reach milliseconds, but fromatPartTime and formatChinese take milliseconds as
 * given. Each formatter catches a parse failure and returns a fallback ("00", or "0" for
 * formatDays) instead of throwing. compareTime reduces a seconds value to the start of its local
 * day, and IsDuration combines two such checks into a window test.
 */
package daldania.com.wit.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FormatUtil {
    public static GregorianCalendar gc = new GregorianCalendar();
    /**
     * All patterns use the default locale and format in the default time zone, so the same epoch
     * value can give different text on devices in other zones.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat formatAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat formatPart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static SimpleDateFormat formatChinese = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static SimpleDateFormat formatPoint = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    public static SimpleDateFormat formatMin = new SimpleDateFormat("mm:ss", Locale.getDefault());
    public static SimpleDateFormat formatDays = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * Keeps two decimals and drops a zero integer part: 0.5 formats as ".50" and 3.14159 as
     * "3.14".
     */
    public static DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Shows a clock time, not an elapsed duration: the formatter applies the local zone offset, so
     * "0" gives "00:00:00" only in a UTC zone.
     */
    public static String fromatTime(String time) {

        try {

            try {
                // Appending "000" turns seconds into milliseconds as text: "90" becomes "90000",
                // which is 90 s after the epoch. A null input becomes "null000", which fails to
                // parse and yields "00".
                time = format.format(new Date(Long.valueOf(time + "000")));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("fromatTime---时间转换");
                time = "00";
            }
        } catch (Throwable e) {


        }
        // If the outer catch swallows a Throwable, the inner assignment never ran, so the
        // unconverted input is returned.
        return time;
    }
    public static String fromatMinTime(String time) {

        try {

            try {
                // Hours are dropped, so spans of an hour or more wrap: 3725 s gives "02:05" in
                // whole-hour zones.
                time = formatMin.format(new Date(Long.valueOf(time + "000")));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("fromatMinTime---时间转换");
                time = "00";
            }
        } catch (Throwable e) {


        }
        return time;
    }
    public static String fromatAllTime(String time) {

        try {

            try {
                time = formatAll.format(new Date(Long.valueOf(time + "000")));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("fromatAllTime---时间转换");
                time = "00";
            }
        } catch (Throwable e) {


        }
        return time;
    }
    public static String fromatPartTime(String time) {

        try {

            try {
                // No "000" suffix here, so the input must already be in milliseconds. The failing
                // input is logged before it is replaced.
                time = formatPart.format(new Date(Long.valueOf(time)));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("fromatPartTime---时间转换"+time);
                time = "00";
            }
        } catch (Throwable e) {


        }
        return time;
    }
    public static String formatDays(String time) {

        try {

            try {
                // Rounds seconds up to whole days: "90000" is 1.04 days and becomes "2", "86400"
                // becomes "1", "0" stays "0", and "-90000" ceils to "-1".
                time = (int)Math.ceil((Double.parseDouble(time)/86400))+"";
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("formatDays---时间转换");
                time = "0";
            }
        } catch (Throwable e) {


        }
        return time;
    }
    public static String formatChinese(String time) {

        try {

            try {
                // Takes milliseconds like fromatPartTime and writes the date with Chinese year,
                // month and day unit characters.
                time = formatChinese.format(new Date(Long.valueOf(time)));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("formatChinese---时间转换"+e.getMessage());
                time = "00";
            }
        } catch (Throwable e) {


        }
        return time;
    }
    public static String formatPoint(String time) {

        try {

            try {
                // Takes seconds, like fromatTime, and separates year, month and day with dots.
                time = formatPoint.format(new Date(Long.valueOf(time+"000")));
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("formatPoint---时间转换"+e.getMessage());
                time = "00";
            }
        } catch (Throwable e) {


        }
        return time;
    }

    /**
     * Formats the seconds value to a day string and parses it back, which drops the time of day
     * and leaves local midnight of that day. It returns true when that midnight is before now, so
     * any day up to and including today counts. A non-numeric time throws NumberFormatException to
     * the caller, because only the parse is guarded.
     */
    public static Boolean compareTime(String time)
    {
        Date nowdate = new Date();
        String myString = formatChinese.format(new Date(Long.valueOf(time+"000")));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(myString); //把String类型的myString转换成Date类型
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.before(nowdate); //判断d是否早于当前时间
    }
    /**
     * Subtracts endTime from startTime, so the result is positive when startTime is larger: "12"
     * and "5" give "7". Units follow the inputs, and a non-numeric value leaves "00".
     */
    public static String formatDuration(String startTime,String endTime){
        String duration = "00";
        try {

            try {
                duration = (Long.parseLong(startTime)-Long.parseLong(endTime))+"";
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("formatDuration---时间转换");
            }
        } catch (Throwable e) {


        }
        return duration;
    }
    public static String DurationToNow(String time){
        String duration = "0";
        // Compares in seconds, so time must be epoch seconds. A future time gives a positive
        // count: now+60 gives "60".
        long now = System.currentTimeMillis()/1000;
        try {

            try {
                duration = (Long.parseLong(time)-now)+"";
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("formatDuration---时间转换");
            }
        } catch (Throwable e) {


        }
        return duration;
    }
    /**
     * Returns true only when the start day has begun and the end day's midnight is still ahead.
     * Because compareTime counts today as past, an end that falls today already returns false.
     */
    public static Boolean IsDuration(String startime, String endtime)
    {
        // 如果在时间段内
        if(compareTime(startime)){
            if(compareTime(endtime)){
                return false;   //在时间段外
            }else {
                return true ;
            }
        }else {
            return false ;
        }
    }


    /**
     * Returns text like "class java.lang.String"; a null argument throws NullPointerException.
     */
    public static String getType(Object o) {
        return  o.getClass().toString();
    }
    /**
     * Expects Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday, and returns the
     * matching single Chinese character. Any other value returns an empty string.
     */
    public static String getweekDay(int dayofWeek){

        MyLogUtil.i("dayofWeek:"+dayofWeek);
        String weekday = "";
        switch (dayofWeek) {
            case 1:
                weekday = "日";
                break;
            case 2:
                weekday = "一" ;
                break ;

            case 3:
                weekday = "二" ;
                break ;

            case 4:
                weekday = "三" ;
                break ;

            case 5:
                weekday = "四" ;
                break ;

            case 6:
                weekday = "五" ;
                break ;
            case 7:
                weekday = "六" ;
                break ;
            default:
                break ;
        }
      return weekday;
    }


}
