package com.evdanix.teacher.activity.videolist.content;

import android.os.Bundle;

/**
 * The AndroidAnnotations-style subclass that callers create; holds the page arguments.
 */
public final class ContentFragment_ extends ContentFragment {

    /**
     * Sets the arguments on this same instance and returns it for chaining, so it must be called
     * before the fragment is added.
     */
    public ContentFragment_ newInstance(int type, int skuId, int appType) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("skuId", skuId);
        args.putInt("appType", appType);
        setArguments(args);
        return this;
    }
}
