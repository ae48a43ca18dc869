/*
 * Reports a push operation's outcome: a success message, or an exception with text.
 */
package com.valradex.sdk.listener;

public interface PushCallback {

    void onSuccess(String msg);

    void onFailure(Exception e, String msg);
}
