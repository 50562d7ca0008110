/*
 * Sends a string body by HTTP POST and returns the response body as one string. A nonempty body is
 * gzip-compressed behind a three-byte prefix and sent as binary/octet-stream with a matching
 * Content-Length. The response is read line by line and joined without line breaks. Any exception
 * is logged, and post returns whatever text was read before it, which is empty if the failure came
 * earlier.
 */
package com.qualarix.xscript;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Http工具
 */
public final class HttpHelper {
    public static HttpHelper instance = null;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public HttpHelper() {
    }

    public static String post(String urlString, String body) {
        HttpURLConnection con;
        String content = "";
        byte[] data = null;
        BufferedOutputStream out = null;
        BufferedReader in = null;

        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "binary/octet-stream");
            if (body != null && body.length() != 0) {
                // The prefix goes into bos directly, ahead of the gzip stream, so the request
                // bytes are the prefix followed by a complete gzip stream.
                byte[] magic = "[GZ".getBytes();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(magic);
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(body.getBytes());
                // Closing gos writes the gzip trailer; reading bos before this would give
                // incomplete data.
                gos.close();

                data = bos.toByteArray();
            }
            if (data != null) {
                con.setRequestProperty("Content-Length", String.valueOf(data.length));
            } else {
                // Reached only for an empty or null body: an empty body sends Content-Length 0 and
                // no bytes, while a null body throws here and post returns an empty string.
                con.setRequestProperty("Content-Length", String.valueOf(body.length()));
                XscriptLogger.logError(new Exception());
            }

            out = new BufferedOutputStream(con.getOutputStream());
            if (data == null) {
                data = body.getBytes();
            }
            out.write(data);
            out.flush();

            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Line terminators are dropped, so a response of "a\nb" comes back as "ab".
                content += line;
            }
        } catch (Exception ex) {
            XscriptLogger.logError(ex);
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        return content;
    }

}
