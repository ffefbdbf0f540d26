/*
 * A lazily created singleton over the qbank-setting preferences file through SPUtils. Nothing is
 * cached, so every getter reads the stored value and every set writes it at once.
 */
package com.evdanix.qbank.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * The reader's skin: day (0) or night (1), kept in qbank-setting. The screens ask for it under
 * several names (getMode, getStatus, buyStatus, getDayNightMode).
 */
public class QbankUserStatus {
    private static final String KEY = "qbank_skin_mode";
    private static QbankUserStatus instance;

    private QbankUserStatus() {
    }

    /**
     * The context is neither kept nor used. Because the method is synchronized, only one instance
     * is ever created across threads.
     */
    public static synchronized QbankUserStatus getInstance(Context context) {
        if (instance == null) {
            instance = new QbankUserStatus();
        }
        return instance;
    }

    public int getDayNightMode() {
        // Returns 0, day, until a mode has been stored.
        return SPUtils.getInstance("qbank-setting").getInt(KEY, 0);
    }

    public void setSkinMode(int mode) {
        SPUtils.getInstance("qbank-setting").put(KEY, mode);
    }

    public void toggleDayNight() {
        // Any stored value other than 0 toggles to 0.
        setSkinMode(getDayNightMode() == 0 ? 1 : 0);
    }

    public int getMode() {
        return getDayNightMode();
    }

    public int getStatus() {
        return getDayNightMode();
    }

    public int buyStatus() {
        return getDayNightMode();
    }
}
