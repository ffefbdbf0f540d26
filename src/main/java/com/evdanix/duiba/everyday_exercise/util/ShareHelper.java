/*
 * Offers a two-choice dialog over the activity currently in front. The first choice hands control
 * to the caller's forum listener; the second passes every share field on to the app's one-key
 * share. Nothing is shown when no activity is in front.
 */
package com.evdanix.duiba.everyday_exercise.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.qbankapp.R;
/**
 * The exercise's share choice: to the forum (forumClick, which posts the share as a topic) or to
 * the other platforms through the one-key share. It shows over the screen in front.
 */
public class ShareHelper {
	public static void showShareDialog(Context context, final String title, final String titleUrl, final String text,
			final String imageUrl, final String imagePath, final String url, final String comment, final String site,
			final String siteUrl, final View.OnClickListener forumClick) {
		// The dialog is built on the activity in front, so it shows over whatever screen is
		// current when this is called.
		final Activity host = ActivityUtils.getTopActivity();
		if (host == null) {
			return;
		}
		String[] choices = {host.getString(R.string.kjb_exe_share_to_forum),
				host.getString(R.string.kjb_exe_share_to_others)};
		new AlertDialog.Builder(host).setTitle(title).setItems(choices, (dialog, which) -> {
			// which is the index into choices: 0 is the forum and 1 the other platforms.
			// Reordering choices must keep this test in step.
			if (which == 0) {
				// The listener gets the window's decor view as the clicked view, since no real
				// button was pressed.
				forumClick.onClick(host.getWindow().getDecorView());
			} else {
				com.garvador.app.Tiiku.Duia.KJZ.util.ShareHelper.share(host, title, titleUrl, text, imageUrl,
						imagePath, url, comment, site, siteUrl);
			}
		}).show();
	}
}
