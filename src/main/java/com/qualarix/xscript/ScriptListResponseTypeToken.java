package com.qualarix.xscript;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Supplies the List<ReleaseInfo> type that ScriptListCallback hands to Gson for the response body.
 */
final class ScriptListResponseTypeToken extends TypeToken<List<ReleaseInfo>> {
    ScriptListResponseTypeToken(ScriptListCallback callback) {
        this.owner = callback;
    }

    final ScriptListCallback owner;
}
