/*
 * Installs a downloaded release once the response check succeeds. It backs up the current script
 * file, unzips the download into the script's folder, then checks the file exists and matches any
 * given checksum. On failure it restores the backup and reports code 2. On success it rebuilds the
 * script info, notifies the detail and list pages, refreshes the history list and shows success.
 */
package com.qualarix.xscript;

import android.text.TextUtils;

import java.io.File;

final class ScriptInstallCallback implements ResponseCallback {

    ScriptInstallCallback(ScriptDownloadCallback downloadCallback, File file) {
        this.downloadCallback = downloadCallback;
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        // Code 1: the downloaded archive is missing, so nothing on disk has been touched yet.
        if (!this.file.exists()) {
            ThreadUtil.runOnUiThread(new InstallFailedRunnable(this.downloadCallback.fragment, 1));
            return;
        }
        File scriptFile = this.downloadCallback.fragment.script.scriptFile;

        // keep a backup of the installed script so it can be restored on failure
        File tempFile = new File(this.downloadCallback.fragment.fragmentContext.getCacheDir(), scriptFile.getName());
        tempFile.delete();
        FileUtils.getInstance().copyFile(scriptFile, tempFile);

        // Deleting first means a successful unzip must recreate the file; its absence afterward
        // counts as failure.
        scriptFile.delete();

        try {
            ZipUtil.unzip(this.file, scriptFile.getParent(), "");
            if (!scriptFile.exists()) {
                throw new Exception();
            }
            // The checksum is compared only when the release supplies one.
            if (!TextUtils.isEmpty(this.downloadCallback.item.md5)) {
                String md5 = Md5Util.getInstance().digestFile(scriptFile);
                if (md5.equals(this.downloadCallback.item.md5) == false) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            ThreadUtil.runOnUiThread(new InstallFailedRunnable(this.downloadCallback.fragment, 2));
            FileUtils.getInstance().copyFile(tempFile, scriptFile);
            tempFile.delete();
            return;
        }

        tempFile.delete();
        this.file.delete();

        // A new ScriptInfo is built from the installed file so later version checks use the new
        // release.
        this.downloadCallback.fragment.script = new ScriptInfo(scriptFile);

        this.downloadCallback.fragment.router.postMessage(ScriptDetailFragment.class, FragmentMessage.FRAGMENT_SCRIPT_DETAIL_UPDATE_SCRIPT_PATH, this.downloadCallback.fragment.script);
        this.downloadCallback.fragment.router.postMessage(ScriptListFragment.class, FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST, null);
        if (this.downloadCallback.fragment.adapter != null) {
            // Rebuilding the list with the new installed version moves the installed marker to
            // this release.
            this.downloadCallback.fragment.adapter.setItems(this.downloadCallback.fragment.items);
        }

        ThreadUtil.runOnUiThread(new InstallSuccessRunnable(this));
    }

    @Override
    public final void onFailure() {
        ThreadUtil.runOnUiThread(new InstallFailedRunnable(this.downloadCallback.fragment, 3));
    }

    final File file;
    final ScriptDownloadCallback downloadCallback;
}
