/* Stand-in for the Weex SDK (com.taobao.weex): a component hosting a nested page (none is created here). */
package com.taobao.weex.ui.component;

public interface NestedContainer {
}
