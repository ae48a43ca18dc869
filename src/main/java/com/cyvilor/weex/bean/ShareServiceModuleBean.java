/*
 * Read-only arguments of a share. shareType and platformType choose the kind and the target, while
 * text, title, image, thumbnail and url hold the content. With getters only and no constructor,
 * the fields can only be filled by reflection, as a JSON parser does.
 */
package com.cyvilor.weex.bean;

/**
 * Arguments of MobShareModule.share.
 */
public class ShareServiceModuleBean {
    /** text, image or web */
    private String shareType;
    /** "WechatTimeline" for Moments, otherwise a chat */
    private String platformType;
    private String text;
    private String title;
    private String image;
    private String thumbImage;
    private String url;

    public String getShareType() {
        return shareType;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getUrl() {
        return url;
    }
}
