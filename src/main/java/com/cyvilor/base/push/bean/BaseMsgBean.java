package com.cyvilor.base.push.bean;

import java.util.HashMap;

/**
 * 推送消息
 */
public class BaseMsgBean {
    private String title;
    private String content;
    //1: mqtt 消息
    private int isMqtt;
    private int noticetype;
    private HashMap<String, Object> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsMqtt() {
        return isMqtt;
    }

    public void setIsMqtt(int isMqtt) {
        this.isMqtt = isMqtt;
    }

    public int getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(int noticetype) {
        this.noticetype = noticetype;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }
}
