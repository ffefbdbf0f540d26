/*
 * Answers FaceInputHost's request for a face callback through getView, which returns null here. A
 * screen that hosts the panels overrides getView to hand over its own callback.
 */
package com.evdanix.duiba.kjb_lib.activity;

import com.evdanix.duiba.kjb_lib.fragment.FaceInputHost;

/**
 * The base of the screens that send text with faces, pictures and a recording (the topic page's
 * reply, the editor): it hosts the face, voice and picture panels.
 */
public class SendPicAccFaceBaseActivity extends BaseActivity implements FaceInputHost {

	@Override
	public FaceInputHost.FaceCallback getFaceCallback() {
		return getView();
	}

	/**
	 * The override point for subclasses; the base returns null.
	 */
	public FaceInputHost.FaceCallback getView() {
		return null;
	}
}
