/*
 * Formats a Date with a SimpleDateFormat pattern and returns an empty string when any exception
 * occurs. Each call builds a new formatter in the shared static field.
 */
package com.qualarix.xscript;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    public static Date date = null;
    public static DateFormat dateFormat = null;
    public static Calendar calendar = null;

    public static String formatDate(Date date, String pattern) {
        String text = "";
        try {
            dateFormat = new SimpleDateFormat(pattern);
            text = dateFormat.format(date);
        } catch (Exception e) {

        }
        return text;
    }
}
