/*
 * Gives the forum lists their refresh time and picks the app-specific folders for saved pictures
 * and downloads, falling back to internal storage when external storage is unavailable. Folder
 * paths always end with a separator, so callers append a file name directly, as fileExists does.
 * It also saves bitmaps as JPEG and copies files, and reports trouble by return value or a printed
 * stack trace rather than by throwing.
 */
package com.evdanix.duiba.kjb_lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times and files of the forum library; the lists show when they were refreshed. */
public class DateUtils {

	/** Now, as the lists show their refresh time. */
	public static String getCurrentTime() {
		// A new formatter on each call, because SimpleDateFormat must not be shared across
		// threads. The result is 24-hour time to the minute, in a fixed locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String currentTime() {
		return getCurrentTime();
	}

	/** Where saved pictures go (the pictures folder of the app), with a trailing slash. */
	public static String getSaveDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir gives null when external storage is unavailable, so the same folder
		// name under internal storage is used instead.
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		// Created here so a picture can be written to the path at once; the mkdirs result is not
		// checked.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** Where downloaded coursewares go (the downloads folder of the app), with a trailing slash. */
	public static String getDownloadDir(Context context) {
		// Unlike getSaveDir, this does not create the folder.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** Where the library keeps its own pictures (the share picture), with a trailing slash. */
	public static String getImageDir(Context context) {
		return getSaveDir(context);
	}

	public static String getRootPath(Context context) {
		return getSaveDir(context);
	}

	/** Whether the named picture is in the library's picture folder. */
	public static boolean fileExists(Context context, String name) {
		// isFile, so a folder with that name gives false.
		return new File(getImageDir(context) + name).isFile();
	}

	public static boolean isFileExists(Context context, String name) {
		return fileExists(context, name);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Saves the picture as a JPEG under dir/name. */
	public static void saveBitmap(android.graphics.Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return;
		}
		// The folder is created first, because FileOutputStream does not create missing folders.
		new File(dir).mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, name))) {
			// JPEG at quality 90. An existing file of the same name is overwritten, and an
			// IOException is only printed, so the caller gets no sign of failure.
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	/** Copies a file; an existing target is replaced only when overwrite is set. */
	public static boolean copyFile(String from, String to, boolean overwrite) {
		File source = new File(from);
		File target = new File(to);
		// A missing source, or an existing target without overwrite, returns false without
		// touching anything.
		if (!source.isFile() || (target.exists() && !overwrite)) {
			return false;
		}
		// Try-with-resources closes both streams even when copying fails. The target's folder must
		// already exist.
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the source.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
