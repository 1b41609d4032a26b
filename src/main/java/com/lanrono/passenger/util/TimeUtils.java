/*
 * Parses the server's time strings by trying fixed patterns, and formats the results for display.
 * parse is the single entry point: it cuts a fractional-second suffix, tries the date patterns,
 * then the time-only ones, which it places on the current day. Display helpers go through
 * reformat, which hides parse failures. getHour, getVocherTime and getVocherDate let
 * ParseException reach the caller. Formatters are made per call with Locale.CHINA and the default
 * time zone.
 */
package com.lanrono.passenger.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。服务器的时间字符串按下面几种格式依次尝试解析：
 * "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd'T'HH:mm:ss"、"yyyy/MM/dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、
 * "yyyy/MM/dd HH:mm"、"yyyy-MM-dd"、"yyyy/MM/dd"、"HH:mm:ss"、"HH:mm"（只有时分的按今天算）。
 * 格式化的方法在解析不了时原样返回输入（null 返回 ""）。
 */
public class TimeUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};

    /**
     * 解析服务器时间字符串，哪种格式都不符合时抛出 ParseException
     */
    public static Date parse(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("null", 0);
        }
        String text = time.trim();
        // .NET 的 "2016-03-01T08:30:00.123" 去掉毫秒部分
        int dot = text.indexOf('.');
        // The cut also needs a 'T', so a dot in any other text is kept and makes every pattern
        // fail.
        if (dot > 0 && text.indexOf('T') > 0) {
            text = text.substring(0, dot);
        }
        for (String pattern : PATTERNS) {
            Date date = parseExact(text, pattern);
            if (date != null) {
                return date;
            }
        }
        for (String pattern : TIME_PATTERNS) {
            Date date = parseExact(text, pattern);
            if (date != null) {
                // Only hour, minute and second are copied onto today, so "08:30" becomes
                // 08:30:00.000 on the current date.
                Calendar time0 = Calendar.getInstance();
                time0.setTime(date);
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, time0.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, time0.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, time0.get(Calendar.SECOND));
                today.set(Calendar.MILLISECOND, 0);
                return today.getTime();
            }
        }
        throw new ParseException(time, 0);
    }

    private static Date parseExact(String text, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        // Non-lenient mode rejects out-of-range fields such as month 13.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date date = format.parse(text, position);
        // Any leftover text rejects the pattern, so a date followed by a time never matches the
        // date-only patterns.
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 把服务器时间换成 pattern 格式，解析不了时原样返回
     */
    private static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            return format(parse(time), pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 请求的时间戳：当前时间 "yyyyMMddHHmmss"
     */
    public static String getFormateDateSimple() {
        return format(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getFormateDateAll() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间，按给定格式
     */
    public static String getFormatDate(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * 十分钟之后："18:00" -> "18:10"（带日期的保留日期）
     */
    public static String getNextTenTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = getDateAfterMinute(parse(time), 10);
            // Eight characters or fewer means a time without a date. For example, "23:55" becomes
            // "00:05" and the change of day is dropped; longer input keeps its date.
            return format(date, time.trim().length() <= 8 ? "HH:mm" : "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 临时线路编辑页显示的时间 "MM-dd HH:mm"
     */
    public static String getAddTemporayTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * 考勤页标题："yyyy年MM月dd日 星期X"
     */
    public static String getSignTitleTime(String time) {
        // With Locale.CHINA, the EEEE field gives the weekday in Chinese, such as 星期二.
        return reformat(time, "yyyy年MM月dd日 EEEE");
    }

    /**
     * 小时（0-23），解析不了时抛出 ParseException
     */
    public static int getHour(String time) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 规定的签到时间是否还没到（现在早于它）；解析不了时为 false
     */
    public static boolean isSignTimeMax(String time) {
        try {
            // True only while the time is still ahead of now. Null text also gives false, because
            // parse throws ParseException for it.
            return parse(time).getTime() > System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 通勤记录的出发/返回时间 "MM-dd HH:mm"
     */
    public static String getTemporaryTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * 通勤记录的发布日期 "yyyy-MM-dd"
     */
    public static String getTemporaryDate(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * 评价时间 "yyyy-MM-dd"
     */
    public static String getUserPingJia(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * 消息/活动的日期 "yyyy年MM月dd日"
     */
    public static String getFormatYearMonth(String time) {
        return reformat(time, "yyyy年MM月dd日");
    }

    /**
     * date 之后 minute 分钟
     */
    public static Date getDateAfterMinute(Date date, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative minutes move the time back, and Calendar rolls the day, month and year over as
        // needed.
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTime();
    }

    /**
     * 优惠券是否还在有效期内（现在早于截止时间）。只有日期时当天全天有效。
     */
    public static boolean getVocherTime(String time) throws ParseException {
        Date end = parse(time);
        // Ten characters or fewer means there is no time part, so the end moves 24 hours on, to
        // the midnight after that day. A time-only value is also this short and is pushed to the
        // same time tomorrow. parse runs first, so null throws ParseException before trim is
        // reached.
        if (time.trim().length() <= 10) {
            end = getDateAfterMinute(end, 24 * 60);
        }
        return System.currentTimeMillis() < end.getTime();
    }

    /**
     * 优惠券截止日期 "yyyy-MM-dd"
     */
    public static String getVocherDate(String time) throws ParseException {
        return format(parse(time), "yyyy-MM-dd");
    }

    /**
     * 订单创建时间 "yyyy-MM-dd HH:mm"
     */
    public static String getCreateTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 订单出发时间 "MM-dd HH:mm"
     */
    public static String getStartTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }
}
