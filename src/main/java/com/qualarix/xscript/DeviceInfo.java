/*
 * Plain Gson model of device details; each field is serialized under a JSON key equal to its own
 * name, and unset fields stay null.
 */
package com.qualarix.xscript;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @SerializedName(value="uuid")
    public String uuid;

    @SerializedName(value="wifiMac")
    public String wifiMac;

    @SerializedName(value="androidVersion")
    public String androidVersion;

    @SerializedName(value="xscriptVersion")
    public String xscriptVersion;

    @SerializedName(value="model")
    public String model;
}
