/*
 * Computes a file's MD5 digest by streaming it through MessageDigest and returns it as 32
 * lowercase hex characters; getInstance hands out one shared instance, created on first call.
 */
package com.qualarix.xscript;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files as lowercase hex.
 */
public final class Md5Util {

    private static Md5Util instance;

    public static Md5Util getInstance() {
        if (instance == null) {
            instance = new Md5Util();
        }
        return instance;
    }

    public String digestFile(File file) throws IOException {
        MessageDigest digest;
        try {
            // A missing MD5 provider is rethrown as IOException, so callers handle a single
            // exception type.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            FileUtils.closeQuietly(in);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which %02x prints as
            // ff; small values get a leading zero, so 10 becomes 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
