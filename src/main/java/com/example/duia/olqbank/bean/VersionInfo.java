/*
 * Keeps the current sku, subject and difficulty selection, each as a code and a name, in one
 * process-wide instance backed by preferences through PrefUtils. Each getter returns the cached
 * field. While that field is 0 or an empty string, the getter instead reads it from preferences
 * under a fixed key, with a default. Each setter updates the field and writes the same key, so a
 * value set once is read back after the object is rebuilt.
 */
package com.example.duia.olqbank.bean;

import android.content.Context;
import android.text.TextUtils;

import com.example.duia.olqbank.utils.PrefUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class VersionInfo {
    private int skuCode;
    private String skuName;

    private int subjectCode;
    private String subjectName;

    private int difficultyCode;//难度编码
    private String difficultyName;//难度名称


    /**
     * The shared instance is created on the first getInstance call and keeps the Context given
     * then; contexts passed on later calls are ignored.
     */
    private static VersionInfo versionInfo = null;
    private Context mContext;

    private VersionInfo(Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
    }

    public static VersionInfo getInstance(Context context) {
        if (versionInfo == null) {
            versionInfo = new VersionInfo(context);
        }
        return versionInfo;
    }

    /**
     * 0 acts as the not-yet-loaded marker, so a stored code of 0 is read from preferences again on
     * every call. A missing key yields 1; for example, after setSkuCode(3) and a restart, the
     * field is 0 and the read returns 3.
     */
    public int getSkuCode() {
        if (skuCode == 0) {
            skuCode = PrefUtils.get(mContext, "skuCode", 1);
        }
        return skuCode;
    }

    public void setSkuCode(int skuCode) {

        this.skuCode = skuCode;
        PrefUtils.put(mContext, "skuCode", skuCode);
    }

    public int getSubjectCode() {
        if (subjectCode == 0) {
            subjectCode = PrefUtils.get(mContext, "subjectCode", 1);
        }
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
        PrefUtils.put(mContext, "subjectCode", subjectCode);
    }

    /**
     * Uses the key DifficultyCode with a capital D, matching setDifficultyCode; a change to one
     * key must be made to the other.
     */
    public int getDifficultyCode() {
        if (difficultyCode == 0) {
            difficultyCode = PrefUtils.get(mContext, "DifficultyCode", 1);
        }
        return difficultyCode;
    }

    public void setDifficultyCode(int difficultyCode) {
        this.difficultyCode = difficultyCode;
        PrefUtils.put(mContext, "DifficultyCode", difficultyCode);
    }

    public String getSkuName() {
        if (TextUtils.isEmpty(skuName)) {
            skuName = PrefUtils.get(mContext, "skuName", "");
        }
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
        PrefUtils.put(mContext, "skuName", skuName);
    }

    /**
     * A null or empty cached name triggers a read, and a missing key yields a fixed default
     * subject name rather than an empty string.
     */
    public String getSubjectName() {
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = PrefUtils.get(mContext, "subjectName", "会计基础");
        }
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        PrefUtils.put(mContext, "subjectName", subjectName);
    }


    public String getDifficultyName() {
        if (TextUtils.isEmpty(difficultyName)) {
            difficultyName = PrefUtils.get(mContext, "DifficultyName", "基础级");
        }
        return difficultyName;
    }

    public void setDifficultyName(String difficultyName) {
        this.difficultyName = difficultyName;
        PrefUtils.put(mContext, "DifficultyName", difficultyName);
    }

}
