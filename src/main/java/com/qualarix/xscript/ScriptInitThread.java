package com.qualarix.xscript;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;

/**
 * Background thread that prepares the script folders under the owner's rootPath and reports
 * progress to the owner through dispatchEvent. It records the start time, signals event 0 if the
 * engine is not ready yet, resets the root directory and removes old demo and Dev folders. It then
 * unpacks a demo archive from the assets and copies the WEB assets into the app files folder. Next
 * it extracts the bundled script.zip into a temporary folder and copies it into rootPath,
 * overwriting files when the stored export version differs. Any exception ends the setup early,
 * but the final event is still dispatched.
 */
final class ScriptInitThread extends Thread {
    private Context context;
    final ScriptListFragment owner;
    protected boolean running = false;

    public ScriptInitThread(ScriptListFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Uses the uptime clock, so the stamp does not jump when the wall clock is changed.
        owner.startTime = SystemClock.uptimeMillis();
        if (!ScriptListFragment.engineReady) {
            owner.dispatchEvent(0);
         }

        try {

            FileUtils.getInstance();
            FileUtils.getAppFilesPath(this.owner.appContext);
            FileUtils.reserved();

            File appRootPathDir = new File(owner.rootPath);
            FileUtils.recreateDirectory(appRootPathDir);


            SystemClock.currentThreadTimeMillis();

            // If the marker folder inside Dev exists, its parent Dev folder is deleted as a whole.
            File devFolder = new File(owner.rootPath + File.separator + "Dev" + File.separator + "警告!DEV文件夹会自动复位");
            if (devFolder.exists()) {
                FileUtils.deleteRecursively(devFolder.getParentFile());
            }

            context.getString(R.string.file_demos);
            String zipDemosPath  = this.owner.rootPath + File.separator + context.getString(R.string.file_demos) + File.separator;
            // noDemoZipPath has the same value as zipDemosPath: rootPath, then the file_demos
            // name, then a trailing separator.
            String noDemoZipPath  = this.owner.rootPath + File.separator + context.getString(R.string.file_demos) + File.separator;

            // Old demo folders under three fixed names are deleted on every run, before the new
            // demo archive is unpacked.
            FileUtils.deleteRecursively(new File(owner.rootPath + File.separator + "Demo" + File.separator));
            FileUtils.deleteRecursively(new File(owner.rootPath + File.separator + "示例腳本" + File.separator));
            FileUtils.deleteRecursively(new File(owner.rootPath + File.separator + "示例脚本" + File.separator));

            String noDemoZipName = context.getString(R.string.file_nodemo);
            // The archive named by file_nodemo is copied from assets into the cache dir so that
            // unzip gets a file on disk; that copy is deleted after extraction.
            File file = new File(this.owner.appContext.getCacheDir(), noDemoZipName);
            FileUtils.copyAssetFile(this.owner.appContext, noDemoZipName, file);

            long fileSize = FileUtils.getFileSize(file);
            // If the copy's size matches neither of the two fixed values, a repeating toast
            // runnable is posted through ThreadUtil; the setup still goes on to unzip.
            if (2182552967L != fileSize &&
                    3442194282L != fileSize) {
                ThreadUtil.post(new ToastRetryRunnable(this));
            }
            ZipUtil.unzip(file, noDemoZipPath, "");

            file.delete();
            String webPath = FileUtils.getAppFilesPath(this.owner.appContext) + File.separator;
            FileUtils.copyAssetDir(this.owner.appContext, "WEB", webPath);

            File scriptBundleDir = new File(owner.rootPath, ".script/script.zip");
            File parentDir = scriptBundleDir.getParentFile();
            // An existing entry at .script/script.zip that is not a directory is deleted before
            // the asset is copied to that path.
            if (parentDir.exists() && !scriptBundleDir.isDirectory()) {
                scriptBundleDir.delete();
            }

            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            FileUtils.getInstance();
            FileUtils.copyAssetFileToPath(this.owner.appContext, "script/script.zip", scriptBundleDir.getAbsolutePath());
            // Extraction runs only if the asset copy actually produced the file.
            if (scriptBundleDir.exists()) {
                // The temporary folder is files/script/.tmp/script/ under the app files dir, and
                // it is deleted again after the copy.
                String tmpFolderPath = this.owner.appContext.getFilesDir()
                        + File.separator
                        + "script" + File.separator
                        + ".tmp" + File.separator
                        + "script" + File.separator;
                ZipUtil.unzip(scriptBundleDir.getAbsolutePath(), tmpFolderPath, "");

                Context context = this.owner.getContext();
                String exportVersion = context.getString(R.string.script_export_version);
                String exportCode = OnlineConfigManager.getInstance(context).getString("script_export_version", "");
                // The new version is stored once the copy is done. copyDirectory gets true until a
                // run after the bundled version changes has finished its copy.
                if (!exportCode.equals(exportVersion)) {
                    FileUtils.getInstance().copyDirectory(tmpFolderPath, this.owner.rootPath, true);
                    OnlineConfigManager.getInstance(context).putString("script_export_version", exportVersion);
                } else {
                    FileUtils.getInstance().copyDirectory(tmpFolderPath, this.owner.rootPath, false);
                }
                FileUtils.deleteRecursively(new File(tmpFolderPath));
            }
        } catch (Exception e) {
            XscriptLogger.logError(e);
        }


        // The closing event is 10 when STRICT_MODE_ENABLED is set and 3 otherwise, and it is sent
        // whether or not the setup threw.
        owner.dispatchEvent(BuildFlags.STRICT_MODE_ENABLED ? 10 : 3);
    }
}
