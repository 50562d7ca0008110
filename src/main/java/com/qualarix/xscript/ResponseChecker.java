/*
 * Reports an OkHttp response to a callback: onSuccess when the response is non-null with a 2xx
 * code, otherwise onFailure, which includes a null response.
 */
package com.qualarix.xscript;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class ResponseChecker {
   // define the HTTP client instance
   private static final OkHttpClient client = new OkHttpClient();

   public static void checkResponse(Response response, ResponseCallback callback) {
       if (response != null && response.isSuccessful()) {
           callback.onSuccess();
       } else {
           callback.onFailure();
       }
   }
}
