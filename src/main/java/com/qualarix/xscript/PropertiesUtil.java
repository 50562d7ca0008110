package com.qualarix.xscript;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * Reads and writes single keys of java.util.Properties files.
 */
public final class PropertiesUtil {

    /** The value of key in the file at path, or null when either is missing. */
    public static String readProperty(String path, String key) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return load(file).getProperty(key);
    }

    /** Sets key in the file at path, keeping its other keys; the file is created if missing. */
    public static void writeProperty(String path, String key, String value) {
        File file = new File(path);
        Properties props = file.isFile() ? load(file) : new Properties();
        props.setProperty(key, value);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (IOException e) {
            XscriptLogger.logError(e);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    public static Properties parseProperties(String text) {
        Properties props = new Properties();
        try {
            props.load(new StringReader(text));
        } catch (IOException e) {
            XscriptLogger.logError(e);
        }
        return props;
    }

    private static Properties load(File file) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            XscriptLogger.logError(e);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return props;
    }
}
