// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener: tells whether the synthesizer started.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
