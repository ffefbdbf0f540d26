/*
 * Only nests the ActionListener interface; it holds no state or code of its own.
 */
package com.evdanix.qbankbase.utils;

/**
 * 旧版题库交给宿主的回调。
 */
public class QbankCallbacks {

    /** 做题结果页上的动作 */
    public interface ActionListener {
        void onResultAction();
    }
}
