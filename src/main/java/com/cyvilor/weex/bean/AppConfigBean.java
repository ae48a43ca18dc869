package com.cyvilor.weex.bean;

/**
 * How the app is launched: from the bundled/patched pages (launch locally) or from launcher_url, and the
 * order websocket's address.
 */
public class AppConfigBean {
    private boolean launchLocally;
    private String launcher_url;
    private String websocket_url;

    public boolean isLaunchLocally() {
        return launchLocally;
    }

    public void setLaunchLocally(boolean launchLocally) {
        this.launchLocally = launchLocally;
    }

    public String getLauncher_url() {
        return launcher_url;
    }

    public void setLauncher_url(String launcher_url) {
        this.launcher_url = launcher_url;
    }

    public String getWebsocket_url() {
        return websocket_url;
    }

    public void setWebsocket_url(String websocket_url) {
        this.websocket_url = websocket_url;
    }
}
