/*
 * Holds one static map from int keys to int values, shared by all code that uses the class;
 * HashMap itself offers no synchronization.
 */
package com.evdanix.living_sdk.living;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;

/**
 * 保存背景
 */
public class BackGroudBean {
    public static HashMap<Integer, Integer> backHashMap = new HashMap<Integer, Integer>();

    public BackGroudBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
