/*
 * Contract between FaceFragment and the activity that hosts it; the default methods forward to
 * each other, so a callback that overrides either one receives every face.
 */
package com.evdanix.duiba.kjb_lib.fragment;

import android.text.SpannableString;

/**
 * A screen that hosts the face panel: FaceFragment hands each chosen face to its callback. The
 * screens name the callback's getter getFaceCallback or getView, and the face insertFace or
 * onFaceSelected; each spelling leads to the other.
 */
public interface FaceInputHost {
	FaceCallback getFaceCallback();

	interface FaceCallback {
		default void onFaceSelected(SpannableString face) {
			insertFace(face);
		}

		default void insertFace(SpannableString face) {
			onFaceSelected(face);
		}
	}
}
