package com.cyvilor.weex.socket.bean;

/**
 * Frames the client sends. The type is shared with the server's frames: 1 and 2 are the replies to
 * AUTH and HEARTBEAT, 3 an order message, 4 a ping and 5 a print message, each acknowledged with the
 * same type.
 */
public enum Action {
    AUTH(1, "auth", true),
    HEARTBEAT(2, "heartbeat", true),
    MESSAGE(3, "message", false),
    PING(4, "ping", false),
    PRINT(5, "print", false);

    private final int type;
    private final String action;
    private final boolean needResponse;

    Action(int type, String action, boolean needResponse) {
        this.type = type;
        this.action = action;
        this.needResponse = needResponse;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }
}
