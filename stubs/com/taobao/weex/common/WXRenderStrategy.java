/* Stand-in for the Weex SDK (com.taobao.weex): how a bundle is rendered (the stand-in always delivers asynchronously). */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
