/*
 * Keeps the list of pictures chosen for a post or reply. "添加图片" opens the system picker, and the
 * result comes back to onActivityResult. That method copies the picture into the cache directory
 * and adds its path. Adding or clearing calls changed, which tells the callback and updates the
 * count on the clear button.
 */
package com.evdanix.duiba.kjb_lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picture panel: "添加图片" picks a picture from the gallery (copied into the app's cache so it
 * can be uploaded), "清空" drops the chosen ones. Each change goes to the callback, which the
 * screens name onPicsSelected or setPhotoState.
 */
public class PicFragment extends Fragment {
	/**
	 * startActivityForResult is called on the fragment, so the picker's result comes back to this
	 * fragment's onActivityResult with this code.
	 */
	static final int REQUEST_PICK = 3001;

	public interface PicCallback {
		default void onPicsSelected(boolean hasPhoto, ArrayList<String> pics) {
			setPhotoState(hasPhoto, pics);
		}

		default void setPhotoState(boolean hasPhoto, ArrayList<String> pics) {
			onPicsSelected(hasPhoto, pics);
		}
	}

	private PicCallback callback;
	/**
	 * getPicPaths and the callback get this live list, so later additions show up in what they
	 * hold.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private Button clearButton;

	public void setCallback(PicCallback callback) {
		this.callback = callback;
	}

	public void setPicPaths(ArrayList<String> picPaths) {
		// A null list is stored as an empty one, so picPaths is never null.
		this.picPaths = picPaths == null ? new ArrayList<String>() : picPaths;
		showState();
	}

	public ArrayList<String> getPicPaths() {
		return picPaths;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setGravity(Gravity.CENTER);
		Button addButton = new Button(getContext());
		addButton.setText("添加图片");
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_PICK);
			}
		});
		clearButton = new Button(getContext());
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing swaps in a new list instead of emptying the old one, so lists handed
				// out earlier keep their paths.
				picPaths = new ArrayList<String>();
				changed();
			}
		});
		panel.addView(addButton);
		panel.addView(clearButton);
		showState();
		return panel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without a URI add nothing.
		if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
		String path = copyToCache(data.getData());
		if (path != null) {
			picPaths.add(path);
			changed();
		}
	}

	private String copyToCache(Uri uri) {
		// The cache file is named by the current time in milliseconds, so picks made at different
		// moments get different files.
		File file = new File(getContext().getCacheDir(), "kjb_pic_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = getContext().getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			// A null stream means nothing could be read, so no path is added.
			if (in == null) return null;
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void changed() {
		// hasPhoto is true when at least one path is held: one pick gives true, and clearing gives
		// false.
		if (callback != null) callback.onPicsSelected(!picPaths.isEmpty(), picPaths);
		showState();
	}

	private void showState() {
		// Shows the count, for example "清空（2）" after two picks.
		if (clearButton != null) clearButton.setText("清空（" + picPaths.size() + "）");
	}
}
