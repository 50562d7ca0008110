/*
 * Download callback for one history release. The directory and relative path go to
 * FileDownloadCallback; after the response check, ScriptInstallCallback installs the downloaded
 * file using the kept fragment and release.
 */
package com.qualarix.xscript;

import java.io.File;

import okhttp3.Response;

final class ScriptDownloadCallback extends FileDownloadCallback {

    ScriptDownloadCallback(ScriptHistoryFragment fragment, String dirPath, String fileRelPath, ReleaseInfo item) {
        super(dirPath, fileRelPath);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onDownloaded(Object result, Response response) {
        ResponseChecker.checkResponse(response, new ScriptInstallCallback(this, (File) result));
    }

    final ScriptHistoryFragment fragment;
    final ReleaseInfo item;
}
