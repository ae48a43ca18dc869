/*
 * Generic callback that receives either an error string or a typed result.
 */
package com.cyvilor.weex.socket.callback;

public interface ICallback<T> {

    void onFail(String errorStr);

    void onSuccess(T data);
}
