/*
 * Prepares text to send by passing it through ContentEncoder.encode, with topic bodies also
 * turning line breaks into tags. Received text is wrapped as a SpannableString for display.
 */
package com.evdanix.duiba.kjb_lib.util;

import android.content.Context;
import android.text.SpannableString;

import com.evdanix.kj.kjb.util.ContentEncoder;

/**
 * Text between the forum's fields and its HTML pages: what is sent is written safe for HTML (line
 * breaks as &lt;br/&gt; in a topic's body); what is shown again is the text with its faces.
 */
public class SpanUtils {

	/** A reply's text as sent. */
	public static String toSendText(String text) {
		return ContentEncoder.encode(text);
	}

	/** A topic's body as sent. */
	public static String formatContent(String text) {
		// Encoding runs before the replacement, so the inserted tags themselves are not encoded.
		return ContentEncoder.encode(text).replace("\n", "<br/>");
	}

	/** Typed text (faces in it) to put back into a field. */
	public static SpannableString toSpannable(Context context, String text) {
		return new SpannableString(text);
	}

	/** A received text to show. */
	public static SpannableString formatText(Context context, String text) {
		// Null becomes "", so a missing text shows as empty instead of failing.
		return toSpannable(context, text == null ? "" : text);
	}
}
