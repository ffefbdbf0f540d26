package com.example.duia.olqbank.common;

/** Switches of the question bank's screens. */
public class FeatureFlags {
    /** Notices and web pages offer sharing (through ShareSDK). */
    public static boolean shareEnabled = true;
    public static boolean canShare = true;
}
