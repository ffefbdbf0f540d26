/*
 * Reads and writes booleans and strings in the private "config" SharedPreferences file. Each
 * method fills the static sp from the first Context it receives and reuses it afterward, so the
 * Context passed to later calls is not used.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
	private static String CONFIG = "config";
	private static SharedPreferences sp ;
	public static void saveBooleanData(Context context, String key,
			boolean value) {
		if (sp == null)
			sp = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, and its boolean result is discarded.
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanData(Context context, String key,
			boolean defValue) {
		if (sp == null)
			sp = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}
	
	public static void saveStringData(Context context, String key,String value) {
		if (sp == null)
			sp = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		if (sp == null)
			sp = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
}
