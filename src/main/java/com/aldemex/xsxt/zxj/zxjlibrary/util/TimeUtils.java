package com.aldemex.xsxt.zxj.zxjlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 时间相关工具类
 * </pre>
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将时间字符串转为时间戳，格式为 yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间字符串
     * @return 毫秒时间戳，解析失败（含 null）返回 -1
     */
    public static long string2Millis(String time) {
        // Null gives -1 without trying to parse.
        if (time == null) return -1;
        try {
            // A new SimpleDateFormat is made per call because instances must not be shared between
            // threads. The time is read in the default time zone, and text after the pattern is
            // ignored.
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 将 Date 按指定格式转为字符串
     *
     * @param date    时间
     * @param pattern 格式，如 yyyy-MM-dd HH:mm:ss
     * @return 格式化后的字符串，date 为 null 时返回 ""
     */
    public static String dateToStr(Date date, String pattern) {
        if (date == null) return "";
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按聊天列表的习惯显示时间：
     * <ul>
     * <li>今天：HH:mm</li>
     * <li>昨天：昨天 HH:mm</li>
     * <li>今年：M月d日 HH:mm</li>
     * <li>更早：yyyy年M月d日 HH:mm</li>
     * </ul>
     *
     * @param timeMillis 毫秒时间戳
     * @return 显示用的时间文本
     */
    public static String getNewChatTime(long timeMillis) {
        // Both calendars use the default time zone, so "today" is the local day.
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        String pattern;
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // A later time in the same year gives a negative difference and shows as M月d日.
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                pattern = "HH:mm";
            } else if (dayDiff == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M月d日 HH:mm";
            }
        } else {
            // Times in any other year, including later years, show the full date unless they are
            // yesterday.
            Calendar yesterday = (Calendar) now.clone();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            // 1 January still shows 31 December of the previous year as yesterday.
            if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
