/*
 * One click listener serves the news editor and dispatches on the view id to the activity's
 * actions. Each branch only calls into SendNewsActivity or changes its views.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

import com.evdanix.kj.kjb.IdRes;

/** The editor's buttons: cancel, publish, the voice, picture and face panels, and the empty-content popup. */
class SendNewsClickListener implements View.OnClickListener {
	private final SendNewsActivity activity;

	SendNewsClickListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids not listed here are ignored.
		if (id == IdRes.bar_back) {
			activity.finish();
		} else if (id == IdRes.bar_right) {
			activity.submit();
		} else if (id == IdRes.voice_bt) {
			activity.showVoiceLayout();
		} else if (id == IdRes.photo_bt) {
			activity.showPhotoLayout();
		} else if (id == IdRes.face_bt) {
			activity.showFaceLayout();
		} else if (id == IdRes.bt_repeat_layout) {
			activity.showVoiceRecordView();
		} else if (id == IdRes.bt_pics) {
			activity.openGallery();
		} else if (id == IdRes.bt_camera) {
			activity.openCamera();
		} else if (id == IdRes.bt_play) {
			activity.toggleVoicePlay();
		} else if (id == IdRes.hidle_button || id == IdRes.noteprescription) {
			activity.voiceLayout.setVisibility(View.GONE);
			activity.voicePlayLayout.setVisibility(View.GONE);
			activity.photoLayout.setVisibility(View.GONE);
			activity.photoGridLayout.setVisibility(View.GONE);
			activity.faceLayout.setVisibility(View.GONE);
		} else if (id == IdRes.pop_concel_tv) {
			activity.popupWindow.dismiss();
			activity.contentEditText.requestFocus();
		} else if (id == IdRes.pop_confirm_tv) {
			activity.popupWindow.dismiss();
			activity.submitNews();
		}
	}
}
