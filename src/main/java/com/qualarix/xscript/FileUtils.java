package com.qualarix.xscript;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: app and script folders, asset extraction, copying, deleting, reading and file
 * names.
 */
public final class FileUtils {

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** Nothing to prepare. */
    public static void init() {
    }

    /** Nothing to prepare. */
    public static void reserved() {
    }

    /** Closes anything Closeable and ignores the rest, null included, and any close error. */
    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (Exception e) {
            }
        }
    }

    public static String getAppFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The user's script folder, Android/Xscript on external storage. */
    public static String getScriptDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "Xscript";
    }

    /** True for this app's own package. */
    public static boolean isXScriptPackage(Context context) {
        return "com.qualarix.xscript".equals(context.getPackageName());
    }

    /** Nothing is prepared ahead for a script that is opened. */
    public static void scheduleAssetTask(Context context, File scriptFile) {
    }

    /** Makes sure dir is a directory: a file in the way is deleted; existing content stays. */
    public static void recreateDirectory(File dir) {
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        dir.mkdirs();
    }

    public static void ensureWritableDir(File dir) {
        recreateDirectory(dir);
        dir.setWritable(true, false);
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public boolean deleteTree(File file) {
        return deleteRecursively(file);
    }

    public static void copyAssetFile(Context context, String assetName, File dest) throws IOException {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writeStream(in, dest);
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyAssetFileToPath(Context context, String assetName, String destPath) throws IOException {
        copyAssetFile(context, assetName, new File(destPath));
    }

    /** Copies the asset folder assetDir, with its subfolders, into destDir. */
    public static void copyAssetDir(Context context, String assetDir, String destDir) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(assetDir);
        File dest = new File(destDir);
        dest.mkdirs();
        if (names == null) {
            return;
        }
        for (String name : names) {
            String assetPath = assetDir + "/" + name;
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                copyAssetDir(context, assetPath, new File(dest, name).getAbsolutePath());
            } else {
                copyAssetFile(context, assetPath, new File(dest, name));
            }
        }
    }

    /** Copies the tree under srcPath into dstPath; without overwrite, existing files are kept. */
    public void copyDirectory(String srcPath, String dstPath, boolean overwrite) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        File[] children = src.listFiles();
        dst.mkdirs();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child.getAbsolutePath(), target.getAbsolutePath(), overwrite);
            } else if (overwrite || !target.exists()) {
                copyFile(child, target);
            }
        }
    }

    /** Copies src over dst; false when the copy failed. */
    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            File parent = dst.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writeStream(in, dst);
            return true;
        } catch (IOException e) {
            XscriptLogger.logError(e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean copyFileSafely(File src, File dst) {
        return copyFile(src, dst);
    }

    private static void writeStream(InputStream in, File dest) throws IOException {
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** The file's length in bytes. */
    public static long getFileSize(File file) {
        return file.length();
    }

    /** Reads the stream to its end as UTF-8 text; the caller closes it. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readStream(in);
        } finally {
            closeQuietly(in);
        }
    }

    /** Size for display, e.g. 512 B, 1.5 KB, 2.0 MB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024 * 1024));
    }

    /** The extension without the dot, "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getLowerExtension(String path) {
        return getExtension(path).toLowerCase(Locale.US);
    }

    /** The name without its extension. */
    public static String removeExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    public static String getBaseName(String name) {
        return removeExtension(name);
    }

    public static boolean isDir(File file) {
        return file.isDirectory();
    }

    public static boolean isLuaFile(File file) {
        return file.isFile() && "lua".equals(getLowerExtension(file.getName()));
    }

    /** chmod with the given mode bits, e.g. 511 = 0777; false when chmod failed. */
    public static boolean setPermissions(String path, int mode) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", Integer.toOctalString(mode), path});
            return process.waitFor() == 0;
        } catch (Exception e) {
            XscriptLogger.logError(e);
            return false;
        }
    }

    public static boolean setPermissions(File file, int mode) {
        return setPermissions(file.getAbsolutePath(), mode);
    }

    /** The decoded image, or null when the file is missing or not an image. */
    public Bitmap decodeBitmapFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
