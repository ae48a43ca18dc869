/*
 * Four socket states: connecting, connected, connect failed and authenticated.
 */
package com.cyvilor.weex.socket.bean;

public enum WebSocketState {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAIL,
    AUTH_SUCCESS
}
