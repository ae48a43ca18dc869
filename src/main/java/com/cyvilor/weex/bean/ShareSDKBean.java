/*
 * Read-only arguments for sharing or opening a mini program: the platform, the user name and path,
 * the type, a web page URL, a title, a description and Alipay parameters. The class has only
 * getters and no constructor, so its private fields can only be filled by reflection, as a JSON
 * parser does.
 */
package com.cyvilor.weex.bean;

/**
 * Arguments of MobShareModule.shareMiniProgram and openMiniProgram.
 */
public class ShareSDKBean {
    private String platform;
    private String userName;
    private String path;
    /** the mini program type (0 release, 1 test, 2 preview) as text */
    private String type;
    private String webpageUrl;
    private String title;
    private String description;
    /** query string for alipays://platformapi/startapp */
    private String aliParams;

    public String getPlatform() {
        return platform;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAliParams() {
        return aliParams;
    }
}
