/*
 * Gson model of one entry in a downloaded release list, with each field under a matching JSON key.
 */
package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

public final class ReleaseInfo {

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "time")
    public long time;

    @SerializedName(value = "version")
    public String version;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "size")
    public long size;

    @SerializedName(value = "md5")
    public String md5;

    /**
     * Produces space-separated key:value pairs in field order, e.g. "name:a time:0 version:1
     * url:null size:0 md5:null" when url and md5 are unset; null strings print as "null".
     */
    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("name:").append(name);
        builder.append(" time:").append(time);
        builder.append(" version:").append(version);
        builder.append(" url:").append(url);
        builder.append(" size:").append(size);
        builder.append(" md5:").append(md5);
        return builder.toString();
    }
}
