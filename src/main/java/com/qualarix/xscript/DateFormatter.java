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

    public static String formatCurrentDate(final String s) {
        return formatDate(s, new Date());
    }

    public static String formatDate(String s, final Date date) {
        try {
            // A numeric s from 0 to 8 picks a preset, and any other integer gives Date.toString().
            // A non-numeric s makes Integer.valueOf throw, and the catch then treats s as a
            // pattern, e.g. "HH:mm" gives a two-digit hour and minute.
            switch (Integer.valueOf(s)) {
                case 0: {
                    s = DateFormat.getDateTimeInstance().format(date);
                    break;
                }
                case 1: {
                    s = DateFormat.getDateInstance().format(date);
                    break;
                }
                case 2: {
                    // Fixed 14-digit stamp, year first, down to seconds.
                    s = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                    break;
                }
                case 3: {
                    s = DateFormat.getTimeInstance().format(date);
                    break;
                }
                case 4: {
                    s = DateFormat.getInstance().format(date);
                    break;
                }
                case 5: {
                    s = DateFormat.getDateTimeInstance(0, 0).format(date);
                    break;
                }
                case 6: {
                    s = DateFormat.getDateTimeInstance(1, 1).format(date);
                    break;
                }
                case 7: {
                    s = DateFormat.getDateTimeInstance(3, 3).format(date);
                    break;
                }
                case 8: {
                    s = DateFormat.getDateTimeInstance(2, 2).format(date);
                    break;
                }
                default: {
                    s = date.toString();
                    break;
                }
            }
            return s;
        }
        catch (Exception ex) {
            SimpleDateFormat simpleDateFormat;
            // Patterns are cached by their text, so each distinct pattern is parsed once. An
            // invalid pattern, or a null s, throws out of this method.
            if (!DateFormatter.formatCache.containsKey(s)) {
                simpleDateFormat = new SimpleDateFormat(s);
                DateFormatter.formatCache.put(s, simpleDateFormat);
            }
            else {
                simpleDateFormat = DateFormatter.formatCache.get(s);
            }
            return simpleDateFormat.format(date);
        }
    }

    static {
        DateFormatter.formatCache = new HashMap<>();
    }
}
