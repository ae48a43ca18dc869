/*
 * Holds push credentials, an alias and a BasePush implementation together in one mutable object
 * with getters and setters. The constructor sets only the three credential strings, and the vendor
 * codes 1 to 4 are int constants exposed to callers.
 */
package com.cyvilor.base.push;

/**
 * 推送参数
 */
public class Parameter {

    private String APP_ID;
    private String APP_KEY;
    private String APP_SECRET;
    /**
     * Not set by the constructor, so it stays null until setALIAS is called.
     */
    private String ALIAS;

    /**
     * Null until setBasePush supplies an implementation; getBasePush returns whatever was last
     * set.
     */
    private BasePush mBasePush;

    //推送品牌
    public final static int HUAWEI = 1;
    public final static int OPPO = 2;
    public final static int VIVO = 3;
    public final static int XIAOMI = 4;


    public Parameter(String APP_ID, String APP_KEY, String APP_SECRET) {
        this.APP_ID = APP_ID;
        this.APP_KEY = APP_KEY;
        this.APP_SECRET = APP_SECRET;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public String getAPP_KEY() {
        return APP_KEY;
    }

    public void setAPP_KEY(String APP_KEY) {
        this.APP_KEY = APP_KEY;
    }

    public String getALIAS() {
        return ALIAS;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }

    public String getAPP_SECRET() {
        return APP_SECRET;
    }

    public void setAPP_SECRET(String APP_SECRET) {
        this.APP_SECRET = APP_SECRET;
    }

    public BasePush getBasePush() {
        return mBasePush;
    }

    public void setBasePush(BasePush mBasePush) {
        this.mBasePush = mBasePush;
    }
}
