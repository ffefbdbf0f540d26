package com.example.duia.olqbank.utils;

/** The question bank's preferences under the name some callers use: see PrefUtils. */
public class AppPrefs extends PrefUtils {
}
