package com.qualarix.xscript;

/**
 * One release in the script list, mapped from JSON keys of the same names.
 */
public final class ReleaseInfo {

    @JsonKey(value = "name")
    public String name;

    @JsonKey(value = "time")
    public long time;

    @JsonKey(value = "version")
    public String version;

    @JsonKey(value = "url")
    public String url;

    @JsonKey(value = "size")
    public long size;

    @JsonKey(value = "md5")
    public String md5;

    /**
     * All fields on one line, for example "name:a time:0 version:1 url:u size:10 md5:m".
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
