package com.cyvilor.weex.socket.callback;

/**
 * A callback and the result (or error message) to hand it on the main thread.
 */
public class CallbackDataWrapper {
    private final ICallback callback;
    private final Object data;

    public CallbackDataWrapper(ICallback callback, Object data) {
        this.callback = callback;
        this.data = data;
    }

    public ICallback getCallback() {
        return callback;
    }

    public Object getData() {
        return data;
    }
}
