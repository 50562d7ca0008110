/*
 * Stand-in for the feedback SDK's agent (closed, not served): it holds the context the feedback
 * pages start from and a helper that tells a listener about developer replies. There is no
 * feedback service here, so no reply ever arrives.
 */
package com.qualarix.xscript;

import android.content.Context;

public class ActivityLauncher {

    /** Told when the developers answer a feedback conversation. */
    public interface ReplyListener {
        void onReply(String text);
    }

    public static class Helper {
        ReplyListener listener;

        public void setListener(ReplyListener listener) {
            this.listener = listener;
        }
    }

    public final Context context;
    private final Helper helper = new Helper();

    public ActivityLauncher(Context context) {
        this.context = context;
    }

    public Helper getHelper() {
        return helper;
    }
}
