package com.qualarix.xscript;

/**
 * MD5 (lowercase hex) of the environment binaries the APK ships under lib/x86 and lib/armeabi;
 * LibInstaller re-extracts a copy whose digest differs.
 */
public final class ExpectedHashes {
    public static final String X86_ENV_HASH = "656b769dff5f83ef4458773a3c059711";
    public static final String ARM_ENV_HASH = "656b769dff5f83ef4458773a3c059711";
}
