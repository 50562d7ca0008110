/*
 * Copies native libraries and helper binaries out of the installed APK's lib/ entries into app
 * storage, then loads them with System.load. Each install method compares an existing file with an
 * expected value: its size with numbers read from the asset named hash or, for the two probe
 * binaries, its MD5 with ExpectedHashes. Most install methods extract only when the values differ,
 * and widen permissions after extracting. detectArch runs the probe binaries to choose x86 or
 * armeabi and caches the answer, which several path and load methods build on through
 * ArchIndexMap. Extraction errors are logged or reported instead of thrown.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;

import net.lingala.zip4j.exception.ZipException;

/**
 * 从 APK 的 lib/ 目录提取 native 库到应用存储
 */
public class LibInstaller {

    /**
     * Result of detectArch, shared by every later call; 0 until a detection has stored a value.
     */
    private static int cachedArch;
    /**
     * Eight values parsed from the hash asset by loadChecksums, or null if that asset was missing,
     * unreadable or had fewer than eight comma-separated parts. The install methods compare them
     * with file sizes: index 1 for libName, 2 for x86LibName, 4 and 5 for the ARM daemon and core
     * libraries, 6 and 7 for the x86 ones.
     */
    private static long[] checksums;

    /**
     * Extracts the ARM core library into the mode-dependent armeabi directory unless a file there
     * already has the size stored in checksums[5].
     */
    public static void installArmCoreLib() {
        Context context = XscriptApp.getContext();
        loadChecksums(context);
        File apk = new File(context.getApplicationInfo().sourceDir);
        long[] sums = checksums;

        File libDest = new File(getExtractedPath(context, Arch.ARM, ScriptConfig.coreLibName));

        // With checksums null this check never passes, so the library is extracted on every call.
        if (libDest.exists() && sums != null && FileUtils.getFileSize(libDest) == sums[5]) {
            return;
        }

        try {
            String entry = getCoreLibEntryPath(context, Arch.ARM);
            ZipUtil.extractFile(apk, entry, libDest.getAbsolutePath());
        } catch (ZipException e) {
            XscriptLogger.logError(e);
        }

        // Permissions are set even after a failed extraction; only ZipException is caught above,
        // so other exceptions reach the caller.
        FileUtils.setPermissions(libDest, 0777);
    }

    /**
     * Builds files/lib/main/<abi>/<libName> in MODE_ONE and files/lib/service/<abi>/<libName> in
     * any other mode, where abi is x86 only for Arch.X86 and armeabi for every other value,
     * UNKNOWN included. For example, ARM in MODE_ONE with coreLibName gives
     * files/lib/main/armeabi/<coreLibName>.
     */
    private static String getExtractedPath(Context context, int arch, String libName) {
        String subDir = (arch == Arch.X86) ? "x86" : "armeabi";

        File destFile;
        if (ModeHolder.getMode() == ModeType2.MODE_ONE) {
            destFile = new File(context.getFilesDir(), "lib/main/" + subDir + "/" + libName);
        } else {
            destFile = new File(context.getFilesDir(), "lib/service/" + subDir + "/" + libName);
        }

        File parentDir = destFile.getParentFile();
        // Every call runs FileUtils.recreateDirectory on the parent, including calls that only
        // look up a path for loading.
        FileUtils.recreateDirectory(parentDir);
        return destFile.getAbsolutePath();
    }

    /**
     * Same as installNativeLibs with isMainProcess false.
     */
    public static void installLibs(Context context) {
        installNativeLibs(context, false);
    }

    /**
     * Unlike the other install methods it does not call loadChecksums, so the skip can only happen
     * once some other method has loaded checksums; expectedChecksum is compared with the file
     * size.
     */
    public static void extractIfChanged(Context context, String entryPath, String destPath, long expectedChecksum) {
        long[] sums = checksums;
        File destFile = new File(destPath);

        if (destFile.exists() && sums != null && FileUtils.getFileSize(destFile) == expectedChecksum) {
            return;
        }

        File apk = new File(context.getApplicationInfo().sourceDir);
        try {
            ZipUtil.extractFile(apk, entryPath, destFile.getAbsolutePath());
        } catch (ZipException e) {
            XscriptLogger.logError(e);
        }
        FileUtils.setPermissions(destFile, 0777);
    }

    /**
     * In the main process only x86LibName is checked, against checksums[2], and extracted when
     * stale. Elsewhere libName is checked against checksums[1], yet x86LibName is extracted when
     * that check fails and libName is extracted every time, both from the lib/x86 entry for
     * libName.
     */
    public static void installNativeLibs(Context context, boolean isMainProcess) {
        loadChecksums(context);

        File apk = new File(context.getApplicationInfo().sourceDir);
        long[] checksums = LibInstaller.checksums;

        boolean needsUpdate = false;
        try {
            if (isMainProcess) {
                File libFile = new File(context.getFilesDir(), ScriptConfig.x86LibName);
                if (!libFile.exists() || checksums == null || FileUtils.getFileSize(libFile) != checksums[2]) {
                    needsUpdate = true;
                }
            } else {
                File libFile = new File(context.getFilesDir(), ScriptConfig.libName);
                if (!libFile.exists() || checksums == null || FileUtils.getFileSize(libFile) != checksums[1]) {
                    needsUpdate = true;
                }
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
            // A failed check counts as stale, so the file gets extracted.
            needsUpdate = true;
        }

        if (needsUpdate) {
            try {
                File libFile = new File(FileUtils.getAppFilesPath(context), ScriptConfig.x86LibName);
                String entry = "lib/x86/" + ScriptConfig.libName;
                ZipUtil.extractFile(apk, entry, libFile.getAbsolutePath());
                FileUtils.setPermissions(libFile, 0777);
            } catch (final Exception | Error e) {
                XscriptLogger.reportException(e);
            }
        }

        // Runs regardless of needsUpdate, so outside the main process libName is rewritten on
        // every call.
        if (!isMainProcess) {
            try {
                File libFile = new File(FileUtils.getAppFilesPath(context), ScriptConfig.libName);
                String entry = "lib/x86/" + ScriptConfig.libName;
                ZipUtil.extractFile(apk, entry, libFile.getAbsolutePath());
                FileUtils.setPermissions(libFile, 0777);
            } catch (final Exception | Error e) {
                XscriptLogger.reportException(e);
            }
        }
    }

    /**
     * Works like installArmCoreLib, but for Arch.X86 and compared with checksums[7].
     */
    public static void installX86CoreLib() {
        Context context = XscriptApp.getContext();
        File apk = new File(context.getApplicationInfo().sourceDir);
        loadChecksums(context);
        long[] sums = checksums;

        File libDest = new File(getExtractedPath(context, Arch.X86, ScriptConfig.coreLibName));

        if (libDest.exists() && sums != null && FileUtils.getFileSize(libDest) == sums[7]) {
            return;
        }

        try {
            String entry = getCoreLibEntryPath(context, Arch.X86);
            ZipUtil.extractFile(apk, entry, libDest.getAbsolutePath());
        } catch (ZipException e) {
            XscriptLogger.logError(e);
        }

        FileUtils.setPermissions(libDest, 0777);
    }

    /**
     * Same steps as installArmDaemonLib but for the x86 daemon library, with checksums[6] as the
     * expected size.
     */
    public static void installX86DaemonLib() {
        Context context = XscriptApp.getContext();
        File apk = new File(context.getApplicationInfo().sourceDir);
        loadChecksums(context);
        long[] sums = checksums;

        File libDest = new File(getExtractedPath(context, Arch.X86, ScriptConfig.daemonLibName));

        if (libDest.exists() && sums != null && FileUtils.getFileSize(libDest) == sums[6]) {
            return;
        }

        try {
            String entry = getDaemonLibEntryPath(context, Arch.X86);
            ZipUtil.extractFile(apk, entry, libDest.getAbsolutePath());
        } catch (ZipException e) {
            XscriptLogger.logError(e);
        }

        FileUtils.setPermissions(libDest, 0777);
    }

    /**
     * Extracts the ARM daemon library unless the existing file's size equals checksums[4]; a null
     * checksums array forces extraction.
     */
    public static void installArmDaemonLib() {
        Context context = XscriptApp.getContext();
        File apk = new File(context.getApplicationInfo().sourceDir);
        loadChecksums(context);
        long[] sums = checksums;

        File libDest = new File(getExtractedPath(context, Arch.ARM, ScriptConfig.daemonLibName));

        if (libDest.exists() && sums != null && FileUtils.getFileSize(libDest) == sums[4]) {
            return;
        }

        try {
            String entry = getDaemonLibEntryPath(context, Arch.ARM);
            ZipUtil.extractFile(apk, entry, libDest.getAbsolutePath());
        } catch (ZipException e) {
            XscriptLogger.logError(e);
        }

        FileUtils.setPermissions(libDest, 0777);
    }

    /**
     * An arch of 0 is first resolved by detectArch; then only a value that ArchIndexMap maps to 1,
     * Arch.X86, selects the x86 entry, and every other value selects armeabi.
     */
    private static String getDaemonLibEntryPath(Context context, int arch) {
        // 0 means: detect the architecture first
        int resolved = (arch == 0) ? detectArch(context) : arch;
        String abi;
        switch (ArchIndexMap.map[resolved - 1]) {
            case 1: abi = "x86"; break;
            default: abi = "armeabi"; break;
        }
        return "lib/" + abi + "/" + ScriptConfig.daemonLibName;
    }

    /**
     * Installs the x86 and ARM probe binaries that detectArch runs, each from the envLibName entry
     * of its ABI directory. A file is replaced only when it is missing or its MD5 differs,
     * ignoring case, from ExpectedHashes. The two halves run independently, so a failure in one
     * does not stop the other.
     */
    public static void installLuaLibs(Context context) {
        File apk = new File(context.getApplicationInfo().sourceDir);

        boolean x86Ok = false;
        try {
            File luaDest = new File(FileUtils.getAppFilesPath(context) + File.separator + ScriptConfig.x86LuaName);
            if (luaDest.exists()) {
                String hash = Md5Util.getInstance().digestFile(luaDest);
                if (hash.equalsIgnoreCase(ExpectedHashes.X86_ENV_HASH)) {
                    x86Ok = true;
                }
            }
        } catch (final Exception | Error e) {
            // a failed check skips the extraction
            x86Ok = true;
        }

        if (!x86Ok) {
            try {
                File luaDest = new File(FileUtils.getAppFilesPath(context), ScriptConfig.x86LuaName);
                String entry = "lib/x86/" + ScriptConfig.envLibName;
                ZipUtil.extractFile(apk, entry, luaDest.getAbsolutePath());
                // 0755 makes the binary executable; detectArch later sets 04755 on the same path
                // before running it.
                FileUtils.setPermissions(luaDest, 0755);
            } catch (final Exception | Error e) {
                try {
                    XscriptLogger.reportException(e);
                } catch (final Exception | Error ex) {
                    // ignored
                }
            }
        }

        boolean armOk = false;
        try {
            File luaDest = new File(FileUtils.getAppFilesPath(context) + File.separator + ScriptConfig.armLuaName);
            if (luaDest.exists()) {
                String hash = Md5Util.getInstance().digestFile(luaDest);
                if (hash.equalsIgnoreCase(ExpectedHashes.ARM_ENV_HASH)) {
                    armOk = true;
                }
            }
        } catch (final Exception | Error e) {
            // a failed check skips the extraction
            armOk = true;
        }

        if (!armOk) {
            try {
                File luaDest = new File(FileUtils.getAppFilesPath(context), ScriptConfig.armLuaName);
                String entry = "lib/armeabi/" + ScriptConfig.envLibName;
                ZipUtil.extractFile(apk, entry, luaDest.getAbsolutePath());
                FileUtils.setPermissions(luaDest, 0755);
            } catch (final Exception | Error e) {
                try {
                    XscriptLogger.reportException(e);
                } catch (final Exception | Error ex) {
                    // ignored
                }
            }
        }
    }

    /**
     * needsUpdate starts true so that a missing file, a null checksums array or any exception
     * during the size check leads to extracting lib/armeabi/libName into libName.
     */
    public static void installArmLib(Context context) {
        loadChecksums(context);
        long[] sums = checksums;

        boolean needsUpdate = true;
        try {
            File libFile = new File(FileUtils.getAppFilesPath(context), ScriptConfig.libName);
            if (libFile.exists() && sums != null && FileUtils.getFileSize(libFile) == sums[1]) {
                needsUpdate = false;
            }
        } catch (final Exception e) {
            // ignored
        }

        File apk = new File(context.getApplicationInfo().sourceDir);
        if (needsUpdate) {
            try {
                File libFile = new File(FileUtils.getAppFilesPath(context), ScriptConfig.libName);
                String entry = "lib/armeabi/" + ScriptConfig.libName;
                ZipUtil.extractFile(apk, entry, libFile.getAbsolutePath());
                FileUtils.setPermissions(libFile, 0777);
            } catch (final Exception | Error e) {
                XscriptLogger.reportException(e);
            }
        }
    }

    /**
     * Same layout as getExtractedPath, fixed to the x86 directory and libName, and it also calls
     * FileUtils.recreateDirectory on the parent.
     */
    public static String getX86ExtractPath(Context context) {
        File destFile;
        if (ModeHolder.getMode() == ModeType2.MODE_ONE) {
            destFile = new File(context.getFilesDir(), "lib/main/x86/" + ScriptConfig.libName);
        } else {
            destFile = new File(context.getFilesDir(), "lib/service/x86/" + ScriptConfig.libName);
        }
        File parentDir = destFile.getParentFile();
        FileUtils.recreateDirectory(parentDir);
        return destFile.getAbsolutePath();
    }

    /**
     * ARM counterpart of getX86ExtractPath, using the armeabi directory.
     */
    public static String getArmExtractPath(Context context) {
        File destFile;
        if (ModeHolder.getMode() == ModeType2.MODE_ONE) {
            destFile = new File(context.getFilesDir(), "lib/main/armeabi/" + ScriptConfig.libName);
        } else {
            destFile = new File(context.getFilesDir(), "lib/service/armeabi/" + ScriptConfig.libName);
        }
        File parentDir = destFile.getParentFile();
        FileUtils.recreateDirectory(parentDir);
        return destFile.getAbsolutePath();
    }

    /**
     * Triggers detectArch, which is cached after its first result; X86 gives lib/x86/<libName> and
     * any other result, UNKNOWN included, gives lib/armeabi/<libName>.
     */
    public static String getLibEntryPath(Context context) {
        int arch = detectArch(context);
        String abi;
        switch (ArchIndexMap.map[arch - 1]) {
            case 1: abi = "x86"; break;
            default: abi = "armeabi"; break;
        }
        return "lib/" + abi + "/" + ScriptConfig.libName;
    }

    /**
     * Returns the probe binary for the detected architecture; a device detected as UNKNOWN gets
     * the ARM path.
     */
    public static String getShellPath(Context context) {
        int arch = detectArch(context);
        String path;
        switch (ArchIndexMap.map[arch - 1]) {
            case 1: path = getX86LuaPath(context); break;
            default: path = getArmLuaPath(context); break;
        }
        return path;
    }

    /**
     * Resolves the architecture like getDaemonLibEntryPath but names the core library.
     */
    private static String getCoreLibEntryPath(Context context, int arch) {
        // 0 means: detect the architecture first
        int resolved = (arch == 0) ? detectArch(context) : arch;
        String abi;
        switch (ArchIndexMap.map[resolved - 1]) {
            case 1: abi = "x86"; break;
            default: abi = "armeabi"; break;
        }
        return "lib/" + abi + "/" + ScriptConfig.coreLibName;
    }

    /**
     * Returns the expected size stored for this architecture's library: checksums[2] for X86,
     * checksums[1] otherwise. It reads checksums right after loadChecksums, so it relies on the
     * hash asset having been parsed.
     */
    public static long getLibVersion(Context context) {
        loadChecksums(context);
        int arch = detectArch(context);
        long result;
        switch (ArchIndexMap.map[arch - 1]) {
            case 1: result = checksums[2]; break;
            default: result = checksums[1]; break;
        }
        return result;
    }

    /**
     * Probes x86 first, then ARM: each probe sets mode 04755 on the binary that installLuaLibs
     * writes, runs it with --hi and accepts the architecture when the command succeeds and its
     * output contains hi. If both probes would succeed, X86 wins because it is tried first.
     */
    public static int detectArch(Context context) {
        // 0 means not detected yet
        if (cachedArch != 0) {
            return cachedArch;
        }

        String x86Path = getX86LuaPath(context);
        FileUtils.setPermissions(x86Path, 04755);
        ShellResult res = CommandRunner.run(new String[]{ x86Path + " --hi" }, false);
        XscriptLogger.warmUp();
        if (res.isSuccess() && res.output.contains("hi")) {
            cachedArch = Arch.X86;
            return cachedArch;
        }

        String armPath = getArmLuaPath(context);
        FileUtils.setPermissions(armPath, 04755);
        res = CommandRunner.run(new String[]{ armPath + " --hi" }, false);
        XscriptLogger.warmUp();
        if (res.isSuccess() && res.output.contains("hi")) {
            cachedArch = Arch.ARM;
            return cachedArch;
        }

        cachedArch = Arch.UNKNOWN;
        return cachedArch;
    }

    /**
     * The load*Lib methods load an extracted library into this process; a library the APK does
     * not ship for this device (so nothing was extracted) is skipped.
     */
    public static void loadCoreLib() {
        // The directory comes from detectArch, so a device detected as UNKNOWN looks in armeabi.
        Context context = XscriptApp.getContext();
        loadIfExtracted(getExtractedPath(context, detectArch(context), ScriptConfig.coreLibName));
    }

    public static void loadLuaLib() {
        // Loads the file that installNativeLibs or installArmLib extracts as libName.
        loadIfExtracted(FileUtils.getAppFilesPath(XscriptApp.getContext()) + File.separator + ScriptConfig.libName);
    }

    public static void loadNativeLib() {
        // Loads the file that installNativeLibs extracts as x86LibName.
        loadIfExtracted(FileUtils.getAppFilesPath(XscriptApp.getContext()) + File.separator + ScriptConfig.x86LibName);
    }

    public static void loadExtraLib() {
        Context context = XscriptApp.getContext();
        // Same as loadCoreLib but for the daemon library.
        loadIfExtracted(getExtractedPath(context, detectArch(context), ScriptConfig.daemonLibName));
    }

    private static void loadIfExtracted(String path) {
        // A missing path or a directory is skipped silently instead of letting System.load throw.
        if (new File(path).isFile()) {
            System.load(path);
        }
    }

    private static String getX86LuaPath(Context context) {
        return FileUtils.getAppFilesPath(context) + File.separator + ScriptConfig.x86LuaName;
    }

    private static String getArmLuaPath(Context context) {
        return FileUtils.getAppFilesPath(context) + File.separator + ScriptConfig.armLuaName;
    }

    /**
     * Parses the hash asset only while checksums is null. The content must split on commas into at
     * least eight parts, and the first eight are trimmed and parsed; for example "10, 20, 30, 40,
     * 50, 60, 70, 80" yields checksums[1] == 20. With fewer parts, or when the asset can't be
     * opened, checksums stays null and the next call tries again.
     */
    private static void loadChecksums(Context context) {
        if (checksums == null) {
            synchronized (LibInstaller.class) {
                if (checksums == null) {
                    AssetManager assets = context.getAssets();
                    if (assets != null) {
                        String content = "";
                        InputStream stream = null;
                        try {
                            stream = assets.open("hash");
                            content = FileUtils.readStream(stream);
                        } catch (final Exception | Error e) {
                            // Returning leaves checksums null; the finally block still closes the
                            // stream.
                            return;
                        } finally {
                            FileUtils.closeQuietly(stream);
                        }
                        String[] parts = content.split(",");
                        if (parts.length >= 8) {
                            checksums = new long[8];
                            for (int i = 0; i < checksums.length; i++) {
                                try {
                                    // An entry that is not a number is reported and left as 0.
                                    checksums[i] = Long.parseLong(parts[i].trim());
                                } catch (final Exception e) {
                                    XscriptLogger.reportException(e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
