/*
 * A single in-memory cache of the user's chosen sku, subject, group and category, backed by the
 * "qbank-setting" SharedPreferences file. Getters load lazily, reading prefs only while the cached
 * field is 0 or empty, and fall back to FeatureFlag defaults or 0. Setters update the cache and
 * write through. Every key except skuCode and skuName gets the current sku code appended (sku 3
 * reads "subjectCode3"). This means setSkuCode must run before the per-sku setters, and it clears
 * those cached fields so the next read uses the new sku's keys.
 */
package com.evdanix.qbankbase.bean;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbankbase.utils.FeatureFlag;

public class VersionInfo {
    private static VersionInfo versionInfo = null;
    private int categoryId;
    private int groupId;
    private Context mContext;
    private int skuCode;
    private String skuName;
    private int subjectCode;
    private String subjectName;

    /**
     * Keeps the application context rather than the caller's, so the static instance does not hold
     * on to an Activity.
     */
    private VersionInfo(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Created on first call; the context passed to any later call is ignored.
     */
    public static VersionInfo getInstance(Context context) {
        if (versionInfo == null) {
            versionInfo = new VersionInfo(context);
        }
        return versionInfo;
    }

    /**
     * Zero doubles as "not loaded", so a stored value of 0 causes a prefs read on every call.
     */
    public int getSubjectCode() {
        if (this.subjectCode == 0) {
            this.subjectCode = SharedPrefUtils.getInt(this.mContext, "qbank-setting", "subjectCode" + getSkuCode(), FeatureFlag.DEFAULT_SUBJECT.getIntValue());
        }
        return this.subjectCode;
    }

    public int getSkuCode() {
        if (this.skuCode == 0) {
            this.skuCode = SharedPrefUtils.getInt(this.mContext, "qbank-setting", "skuCode", FeatureFlag.DEFAULT_SKU.getIntValue());
        }
        return this.skuCode;
    }

    /**
     * Changing sku clears the cached subject code and name, group id and category id so they
     * reload under the new sku's keys.
     */
    public void setSkuCode(int skuCode) {
        this.skuCode = skuCode;
        this.subjectCode = 0;
        this.subjectName = "";
        this.groupId = 0;
        this.categoryId = 0;
        SharedPrefUtils.putInt(this.mContext, "qbank-setting", "skuCode", skuCode);
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
        // The key is built from getSkuCode() at call time, so the value lands under whichever sku
        // is current.
        SharedPrefUtils.putInt(this.mContext, "qbank-setting", "subjectCode" + getSkuCode(), subjectCode);
    }

    public String getSkuName() {
        if (TextUtils.isEmpty(this.skuName)) {
            // The "skuName" key has no sku suffix, so a single name is stored for all skus.
            this.skuName = SharedPrefUtils.getString(this.mContext, "qbank-setting", "skuName", FeatureFlag.DEFAULT_SKU_NAME.getStringValue());
        }
        return this.skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
        SharedPrefUtils.putString(this.mContext, "qbank-setting", "skuName", skuName);
    }

    public String getSubjectName() {
        if (TextUtils.isEmpty(this.subjectName)) {
            this.subjectName = SharedPrefUtils.getString(this.mContext, "qbank-setting", "subjectName" + getSkuCode(), FeatureFlag.DEFAULT_SUB_NAME.getStringValue());
        }
        return this.subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        SharedPrefUtils.putString(this.mContext, "qbank-setting", "subjectName" + getSkuCode(), subjectName);
    }

    public int getGroupId() {
        if (this.groupId == 0) {
            // Defaults to 0, which keeps the field "not loaded" and repeats the lookup on later
            // calls until a non-zero id is stored.
            this.groupId = SharedPrefUtils.getInt(this.mContext, "qbank-setting", "groupId" + getSkuCode(), 0);
        }
        return this.groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
        SharedPrefUtils.putInt(this.mContext, "qbank-setting", "groupId" + getSkuCode(), groupId);
    }

    public int getCategoryId() {
        if (this.categoryId == 0) {
            this.categoryId = SharedPrefUtils.getInt(this.mContext, "qbank-setting", "categoryId" + getSkuCode(), 0);
        }
        return this.categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        SharedPrefUtils.putInt(this.mContext, "qbank-setting", "categoryId" + getSkuCode(), categoryId);
    }
}
