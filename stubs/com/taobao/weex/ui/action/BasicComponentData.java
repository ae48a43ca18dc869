/* Stand-in for the Weex SDK (com.taobao.weex): what a component is made from (its ref). */
package com.taobao.weex.ui.action;

public class BasicComponentData<T> {
    private final String mRef;

    public BasicComponentData(String ref) {
        mRef = ref;
    }

    public String getRef() {
        return mRef;
    }
}
