/*
 * Fixed switches and defaults: each constant holds an int, read as a flag by isEnabled, and a
 * string default, both set once in the constructor and never changed.
 */
package com.evdanix.qbankbase.utils;

/**
 * The question bank's switches and defaults: a flag is on or off, a default holds the value used before
 * the host stores one (sku and subject 0 mean "none chosen yet").
 */
public enum FeatureFlag {
    HOME_ITEM_SLIDE_ENABLE(1, null),
    IS_SHOW_QUESTION_BUTTON(1, null),
    DEFAULT_SKU(0, null),
    DEFAULT_SUBJECT(0, null),
    DEFAULT_SKU_NAME(0, ""),
    DEFAULT_SUB_NAME(0, "");

    private final int intValue;
    private final String stringValue;

    FeatureFlag(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public boolean isEnabled() {
        // Any non-zero int counts as on, so the two flags set to 1 are on and the defaults set to
        // 0 read as off.
        return intValue != 0;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
