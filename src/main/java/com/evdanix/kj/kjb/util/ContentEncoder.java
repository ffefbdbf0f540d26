/*
 * Converts text to and from the HTML entity form of the forum's pages. encode and toSpannable
 * reverse each other for the four characters handled.
 */
package com.evdanix.kj.kjb.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * Makes typed text safe to show in the forum's HTML pages: the characters HTML reads as markup are
 * written as entities.
 */
public class ContentEncoder {
	public static String encode(String text) {
		// text must not be null. Each character is visited once, so the & of an entity written
		// here is never encoded again.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/** Encoded text as it is shown again: the entities back as the characters they stand for. */
	public static SpannableString toSpannable(Context context, String text) {
		// &amp; is replaced last. Typed "&lt;" was encoded as "&amp;lt;", and doing &amp; first
		// would turn it into "<" instead of back into "&lt;".
		return new SpannableString(text == null ? "" : text.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&"));
	}
}
