/*
 * A single shared static slot for an OkHttp Call; it starts as null.
 */
package com.qualarix.xscript;

import okhttp3.Call;

public final class HttpCallHolder {

    public static Call currentCall = null;

}
