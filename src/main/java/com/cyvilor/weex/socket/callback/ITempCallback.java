/*
 * Socket request callback: success with data, or an error code or timeout, both with request and
 * action.
 */
package com.cyvilor.weex.socket.callback;

import com.cyvilor.weex.socket.bean.Action;
import com.cyvilor.weex.socket.bean.Request;

/**
 * socket消息回调
 */
public interface ITempCallback<T> {

    void onTimeout(Request request, Action action);

    void onSuccess(T data);

    void onError(String code, Request request, Action action);
}
