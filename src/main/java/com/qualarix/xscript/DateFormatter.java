package com.qualarix.xscript;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a preset code or a SimpleDateFormat pattern into text.
 */
public final class DateFormatter {
    private static Map<String, SimpleDateFormat> formatCache;

    public static String formatCurrentDate(final String pattern) {
        return formatDate(pattern, new Date());
    }

    public static String formatDate(String pattern, final Date date) {
        try {
            // A numeric pattern from 0 to 8 picks a preset, and any other integer gives
            // Date.toString(). A non-numeric pattern makes Integer.valueOf throw, and the catch then
            // uses it as a SimpleDateFormat pattern, e.g. "HH:mm" gives a two-digit hour and minute.
            switch (Integer.valueOf(pattern)) {
                case 0: {
                    pattern = DateFormat.getDateTimeInstance().format(date);
                    break;
                }
                case 1: {
                    pattern = DateFormat.getDateInstance().format(date);
                    break;
                }
                case 2: {
                    // Fixed 14-digit stamp, year first, down to seconds.
                    pattern = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                    break;
                }
                case 3: {
                    pattern = DateFormat.getTimeInstance().format(date);
                    break;
                }
                case 4: {
                    pattern = DateFormat.getInstance().format(date);
                    break;
                }
                case 5: {
                    pattern = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(date);
                    break;
                }
                case 6: {
                    pattern = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date);
                    break;
                }
                case 7: {
                    pattern = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
                    break;
                }
                case 8: {
                    pattern = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
                    break;
                }
                default: {
                    pattern = date.toString();
                    break;
                }
            }
            return pattern;
        }
        catch (Exception ex) {
            SimpleDateFormat simpleDateFormat;
            // Patterns are cached by their text, so each distinct pattern is parsed once. An
            // invalid pattern, or a null pattern, throws out of this method.
            if (!DateFormatter.formatCache.containsKey(pattern)) {
                simpleDateFormat = new SimpleDateFormat(pattern);
                DateFormatter.formatCache.put(pattern, simpleDateFormat);
            }
            else {
                simpleDateFormat = DateFormatter.formatCache.get(pattern);
            }
            return simpleDateFormat.format(date);
        }
    }

    static {
        DateFormatter.formatCache = new HashMap<>();
    }
}
