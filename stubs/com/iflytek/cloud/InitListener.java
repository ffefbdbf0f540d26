// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener: told when a recognizer is set up.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
