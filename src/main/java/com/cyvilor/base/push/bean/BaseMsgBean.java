/*
 * Holds one push message: its title, content, mqtt flag, notice type and a map of every field.
 * Only the map has a getter, so readers take the message's values from it.
 */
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
    //消息的全部字段
    private HashMap<String, Object> data;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsMqtt(int isMqtt) {
        this.isMqtt = isMqtt;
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
