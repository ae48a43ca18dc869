// Stand-in for the WsManager library's status listener (com.rabtman.wsmanager): the callbacks WsManager makes on
// the main thread for the socket's life; each does nothing unless overridden.
package com.rabtman.wsmanager.listener;

import okhttp3.Response;

public abstract class WsStatusListener {
    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
