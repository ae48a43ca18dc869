/* Stand-in for the Weex SDK (com.taobao.weex): the key-value storage behind JS's storage module. */
package com.taobao.weex.appfram.storage;

import java.util.Map;

public interface IWXStorageAdapter {
    /** answers {result: "success"|"failed", data: ...} */
    void setItem(String key, String value, OnResultReceivedListener listener);

    /** answers {result: "success", data: value} or {result: "failed", data: "undefined"} when the key is missing */
    void getItem(String key, OnResultReceivedListener listener);

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }
}
