/*
 * Stand-in for the host platform's DateUtils: times are text "yyyy-MM-dd HH:mm:ss".
 */
package com.rh.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    public static String getDatetime() {
        return new SimpleDateFormat(DATETIME).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text as a Date; null when it is neither. */
    public static Date getDateFromString(String s) {
        String text = s == null ? "" : s.trim();
        try {
            return new SimpleDateFormat(text.length() > DATE.length() ? DATETIME : DATE).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Today moved by the given number of months, as "yyyy-MM-dd". */
    public static String getCertainMonth(int months) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, months);
        return new SimpleDateFormat(DATE).format(cal.getTime());
    }
}
