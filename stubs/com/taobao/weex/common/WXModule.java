/* Stand-in for the Weex SDK (com.taobao.weex): base of the native modules JS calls by registered name. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    /** the instance (page) that called the module; set when the module is created */
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
