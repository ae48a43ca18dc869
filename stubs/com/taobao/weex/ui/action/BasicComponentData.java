/* Stand-in for the Weex SDK (com.taobao.weex): what a component is made from (its ref and JS type). */
package com.taobao.weex.ui.action;

public class BasicComponentData<T> {
    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }
}
