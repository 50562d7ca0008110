package com.qualarix.xscript;

/**
 * Device description serialized under the JSON keys shown.
 */
public final class DeviceInfo {

    @JsonKey(value="uuid")
    public String uuid;

    @JsonKey(value="wifiMac")
    public String wifiMac;

    @JsonKey(value="androidVersion")
    public String androidVersion;

    @JsonKey(value="xscriptVersion")
    public String xscriptVersion;

    @JsonKey(value="model")
    public String model;
}
