/*
 * OkHttp callback that parses a successful response body as a JSON list of ReleaseInfo and passes
 * both the raw JSON and the list to the listener. Transport failures call dismiss; non-2xx codes,
 * unparsable bodies and a null parse result call onResponseError.
 */
package com.qualarix.xscript;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ScriptListCallback implements Callback {

    final ScriptListListener listener;

    public ScriptListCallback(ScriptListListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        listener.dismiss();
    }

    @Override
    public final void onResponse(Call call, Response resp) throws IOException {
        if (resp.isSuccessful()) {
            // The whole body is read into a string before the response is closed, because an
            // OkHttp body can be consumed only once.
            String json = resp.body().string();
            resp.close();
            List<ReleaseInfo> list = null;
            try {
                list = (List<ReleaseInfo>) new Gson().fromJson(json, new ScriptListResponseTypeToken(this).getType());
            } catch (Exception e) {
                // unparsable body is reported as a response error below
            }
            if (null != list) {
                listener.onLoaded(json, list);
            } else {
                resp.message();
                listener.onResponseError();
            }
        } else {
            resp.message();
            resp.close();
            listener.onResponseError();
        }
    }
}
