/*
 * Holds, for one request awaiting a reply, its callback, its timeout task, its Action and the
 * Request itself. All four are set in the constructor and cannot change afterwards.
 */
package com.cyvilor.weex.socket.callback;

import com.cyvilor.weex.socket.bean.Action;
import com.cyvilor.weex.socket.bean.Request;

import java.util.concurrent.ScheduledFuture;

/**
 * A request waiting for its reply, with the task that times it out.
 */
public class CallbackWrapper {
    private final ITempCallback tempCallback;
    /**
     * A ScheduledFuture, so whoever handles the reply can cancel it before the timeout also fires.
     */
    private final ScheduledFuture timeoutTask;
    private final Action action;
    /**
     * Raw type: the body's type parameter is not kept here.
     */
    private final Request request;

    public CallbackWrapper(ITempCallback tempCallback, ScheduledFuture timeoutTask, Action action, Request request) {
        this.tempCallback = tempCallback;
        this.timeoutTask = timeoutTask;
        this.action = action;
        this.request = request;
    }

    public ITempCallback getTempCallback() {
        return tempCallback;
    }

    public ScheduledFuture getTimeoutTask() {
        return timeoutTask;
    }

    public Action getAction() {
        return action;
    }

    public Request getRequest() {
        return request;
    }
}
