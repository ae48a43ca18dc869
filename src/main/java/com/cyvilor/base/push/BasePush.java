/*
 * Contract for a push service: start it, stop it, and assign an alias.
 */
package com.cyvilor.base.push;

/**
 * 推送基础接口
 */
public interface BasePush {
    void init();
    void unInit();
    void setAlias(String Alias);
}
