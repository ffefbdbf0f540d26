/*
 * A lazily made singleton over one comma-wrapped string; every read and write goes straight to the
 * preferences, and nothing is cached.
 */
package com.evdanix.qbankbase.util;

import android.content.Context;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * The questions the user collected, by title id, kept in the "qbank-setting" preferences
 * (QBANK_COLLECT_IDS, the ids as ",12,40,").
 */
public class CollectManager {
    private static final String PREFS = "qbank-setting";
    private static final String KEY = "QBANK_COLLECT_IDS";
    private static CollectManager instance;

    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManager();
        }
        return instance;
    }

    public boolean isCollected(int titleId) {
        // The wrapping commas keep 12 from matching inside ",112,".
        return ids().contains("," + titleId + ",");
    }

    public void setCollected(int titleId, boolean collected) {
        // Remove, then append: with ",12,40,", collecting 40 again gives ",12," and then
        // ",12,40,", so an id is never stored twice.
        String ids = ids().replace("," + titleId + ",", ",");
        if (collected) {
            ids = ids + titleId + ",";
        }
        SharedPrefUtils.putString(context(), PREFS, KEY, ids);
    }

    private String ids() {
        // The default "," is the empty set.
        return SharedPrefUtils.getString(context(), PREFS, KEY, ",");
    }

    private Context context() {
        return AppContextHelper.getContext();
    }
}
