/*
 * A two-way outcome callback, with one method for success and one for failure.
 */
package com.qualarix.xscript;

public interface ResponseCallback {
    void onSuccess();
    void onFailure();
}
