/*
 * Joins strings while skipping nulls.
 */
package com.evdanix.duiba.kjb_lib.util;

/** Text helpers of the forum library. */
public class StringUtil {
	/** The parts one after another; a null part adds nothing. */
	public static String concat(String... parts) {
		// concat("a", null, "b") gives "ab"; no parts, or only nulls, give "".
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				text.append(part);
			}
		}
		return text.toString();
	}
}
