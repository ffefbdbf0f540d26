/*
 * One shared instance holds a single resumed flag and a queue of popups. show runs a popup at once
 * while resumed and queues it otherwise, and onResume drains the queue in order.
 */
package com.evdanix.puwmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理：页面在前台（onResume 与 onPause 之间）时弹窗立即弹出，否则等页面回到前台再弹。
 */
public class PuwManager {

    private static final PuwManager INSTANCE = new PuwManager();

    private final List<Runnable> pending = new ArrayList<>();
    private boolean resumed;

    public static PuwManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        resumed = true;
        // The list is copied and cleared before running, so a popup that calls onPause or show
        // mid-drain cannot alter the list being iterated.
        List<Runnable> ready = new ArrayList<>(pending);
        pending.clear();
        for (Runnable popup : ready) {
            popup.run();
        }
    }

    public void onPause() {
        resumed = false;
    }

    /** 弹出一个弹窗（在主线程调用） */
    public void show(Runnable popup) {
        if (resumed) {
            popup.run();
        } else {
            pending.add(popup);
        }
    }
}
