/*
 * Receives the outcome of a release-list download: a loaded result, a response error, or a
 * dismissal.
 */
package com.qualarix.xscript;

import java.util.List;

public interface ScriptListListener {
    void onLoaded(String json, List<ReleaseInfo> list);

    void onResponseError();

    void dismiss();
}
