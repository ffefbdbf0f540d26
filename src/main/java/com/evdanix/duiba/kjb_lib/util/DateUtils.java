package com.evdanix.duiba.kjb_lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times and files of the forum library; the lists show when they were refreshed. */
public class DateUtils {

	/** Now, as the lists show their refresh time. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String currentTime() {
		return getCurrentTime();
	}
}
