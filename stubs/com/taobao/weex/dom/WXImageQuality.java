/* Stand-in for the Weex SDK (com.taobao.weex): requested image quality. */
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL
}
