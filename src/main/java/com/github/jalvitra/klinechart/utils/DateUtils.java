/*
 * Time helpers for chart labels: shared date formats, grouping of period codes into hour, day,
 * month and year sets, splitting a millisecond interval into day, hour, minute and second strings,
 * and building a label from those parts. splitDuration returns its parts in the order that
 * formatTimeLabel indexes them.
 */
package com.github.jalvitra.klinechart.utils;

import model.KChartTimeQuantum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

    /**
     * Built once at class initialization, so the locale choice from LocaleUtils2.isEnglish() stays
     * fixed for the life of the class even if the setting later changes.
     */
    public static SimpleDateFormat dateTimeFormat =
            createFormat("yyyy-MM-dd HH:mm");

    public static SimpleDateFormat timeFormat =
            createFormat("HH:mm");

    public static SimpleDateFormat dateFormat =
            createFormat("yyyy/MM/dd");

    /**
     * When English is chosen the format uses Locale.ENGLISH; otherwise it uses the default locale.
     */
    public static SimpleDateFormat createFormat(String pattern) {
        return LocaleUtils2.isEnglish() ?
                new SimpleDateFormat(pattern, Locale.ENGLISH) :
                new SimpleDateFormat(pattern);
    }

    /**
     * 格式化时间
     *
     * @param timeUnit 时间单位
     * @param durationParts {"天","时","分","秒"}
     * @return 格式化的时间
     */
    public static String formatTimeLabel(String timeUnit, String[] durationParts) {
        // DAY1 counts as an hour period here, so the day part is dropped: {"01","05","30","12"}
        // gives "05:30:12".
        if (isHourPeriod(timeUnit)) { // 时维度
            return concat(durationParts[1], ":", durationParts[2], ":" + durationParts[3]);
        } else if (isDayPeriod(timeUnit) || isMonthPeriod(timeUnit) || isYearPeriod(timeUnit)) { // 日、周、月维度
            // For day, week, month and year charts, a zero day and hour shows minutes and seconds
            // ("30:12"). Otherwise it shows day and hour, so {"00","05","30","12"} gives
            // "00D:05H".
            if (isZeroValue(durationParts[0], durationParts[1])) { // 时、分的具体时刻
                return concat(durationParts[2], ":", durationParts[3]);
            } else { // 时长
                return concat(durationParts[0], "D:", durationParts[1], "H");
            }
        }
        return concat(durationParts[2], ":", durationParts[3]); // 分钟维度
    }

    /**
     * A parse failure is printed and returns false, which sends formatTimeLabel to the
     * day-and-hour form.
     */
    public static boolean isZeroValue(String day, String hour) {
        try {
            return Double.parseDouble(day) <= 0 && Double.parseDouble(hour) <= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isMonthPeriod(String period) {
        return KChartTimeQuantum.MONTH1.getValue().equals(period);
    }

    public static boolean isYearPeriod(String period) {
        return KChartTimeQuantum.Year1.getValue().equals(period);
    }

    public static boolean isHourPeriod(String period) {
        return KChartTimeQuantum.HOUR2.getValue().equals(period) ||
                KChartTimeQuantum.HOUR4.getValue().equals(period) ||
                KChartTimeQuantum.HOUR6.getValue().equals(period) ||
                KChartTimeQuantum.HOUR8.getValue().equals(period) ||
                KChartTimeQuantum.HOUR12.getValue().equals(period) ||
                KChartTimeQuantum.DAY1.getValue().equals(period);
    }

    public static boolean isDayPeriod(String period) {
        return KChartTimeQuantum.DAY2.getValue().equals(period) ||
                KChartTimeQuantum.DAY3.getValue().equals(period) ||
                KChartTimeQuantum.DAY5.getValue().equals(period) ||
                KChartTimeQuantum.WEEK1.getValue().equals(period);
    }

    /**
     * Null or empty varargs give ""; StringBuilder appends a null element as the text "null".
     */
    public static String concat(String... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (String string : strings) {
            builder.append(string);
        }

        return builder.toString();
    }

    public static String[] splitDuration(long interval, boolean isFill0) {
        // Example: 90061000 ms, one day plus one hour, minute and second, gives 1, 1, 1, 1, or
        // "01" for each part when isFill0 is set. Any remainder below one second is dropped.
        long day = interval / (24 * 3600 * 1000);
        long hour = interval % (24 * 3600 * 1000) / (3600 * 1000);
        long minute = interval % (3600 * 1000) / (60 * 1000);
        long second = interval % (60 * 1000) / 1000;
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        if (isFill0) {
            dayStr = padTwoDigits(day);
            hourStr = padTwoDigits(hour);
            minuteStr = padTwoDigits(minute);
            secondStr = padTwoDigits(second);
        }
        return new String[]{dayStr, hourStr, minuteStr, secondStr};
    }

    /**
     * Pads only values below 10, so 123 stays "123".
     */
    public static String padTwoDigits(long time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    /**
     * 时间戳转日期和星期（格式：yyyy/MM/dd EEEE）
     * @param ts 时间戳
     * @return 时间
     */
    public static String formatWeekday(long ts) {
        Date date = new Date(ts);
        // Uses Locale.CHINESE regardless of the English setting, so the weekday name is always
        // Chinese.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.CHINESE);
        return sdf.format(date);
    }

    /**
     * Turns "H:mm" text into total minutes, so "09:30" gives 570; text without ':' throws at
     * split[1].
     */
    public static Long parseMinutes(String time) {
        String[] split = time.split(":");
        return Integer.parseInt(split[0]) * 60L + Integer.parseInt(split[1]);
    }
}
