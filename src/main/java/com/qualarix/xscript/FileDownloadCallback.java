package com.qualarix.xscript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves a successful response body to dirPath/fileRelPath, creating the folders, then hands the
 * file and the response to onDownloaded on okhttp's thread. A failed call or write hands over
 * (null, null); an unsuccessful response hands over (null, response).
 */
public abstract class FileDownloadCallback implements Callback {
    private final String dirPath;
    private final String fileRelPath;

    public FileDownloadCallback(String dirPath, String fileRelPath) {
        this.dirPath = dirPath;
        this.fileRelPath = fileRelPath;
    }

    public abstract void onDownloaded(Object result, Response response);

    @Override
    public final void onFailure(Call call, IOException e) {
        onDownloaded(null, null);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        File file = null;
        try {
            if (response.isSuccessful()) {
                file = new File(dirPath, fileRelPath);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            onDownloaded(null, null);
            return;
        } finally {
            response.close();
        }
        onDownloaded(file, response);
    }
}
