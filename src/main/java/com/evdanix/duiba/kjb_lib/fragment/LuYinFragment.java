/*
 * Runs a two-tap recorder: the first tap creates and starts a VoiceRecorder, and the second stops
 * it and builds a LuYin from the file and the elapsed seconds. The delete button clears the
 * recording. Every change goes to the callback, and showState relabels the record button to match.
 */
package com.evdanix.duiba.kjb_lib.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.kjb_lib.entity.LuYin;
import com.evdanix.kj.kjb.util.VoiceRecorder;

/**
 * The voice panel: one tap starts recording, the next stops it and hands the recording to the
 * callback; "删除" drops it. The screens name the callback onLuYinSelected or setVoiceState.
 */
public class LuYinFragment extends Fragment {

	/**
	 * The defaults forward to each other, so overriding either method is enough to receive every
	 * change.
	 */
	public interface LuYinCallback {
		default void onLuYinSelected(boolean hasVoice, LuYin luYin) {
			setVoiceState(hasVoice, luYin);
		}

		default void setVoiceState(boolean hasVoice, LuYin luYin) {
			onLuYinSelected(hasVoice, luYin);
		}
	}

	private LuYinCallback callback;
	/**
	 * The last finished recording, or null; setLuYin lets a screen restore one.
	 */
	private LuYin luYin;
	/**
	 * Non-null only while recording, which is how the button tap tells start from stop.
	 */
	private VoiceRecorder recorder;
	/**
	 * Read from elapsedRealtime, which is not changed by clock adjustments.
	 */
	private long startedAt;
	private Button recordButton;

	public void setCallback(LuYinCallback callback) {
		this.callback = callback;
	}

	public void setLuYin(LuYin luYin) {
		this.luYin = luYin;
		showState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setGravity(Gravity.CENTER);
		recordButton = new Button(getContext());
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null) {
					recorder = new VoiceRecorder("voice", getContext());
					recorder.start();
					startedAt = SystemClock.elapsedRealtime();
				} else {
					recorder.stop();
					// Whole seconds are truncated and at least 1. Example: 2500 ms gives 2, and
					// 400 ms gives 0, which is raised to 1.
					int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
					luYin = new LuYin(recorder.getFile().getAbsolutePath(), Math.max(1, seconds));
					// Clearing the recorder makes the next tap start a new recording.
					recorder = null;
					if (callback != null) callback.onLuYinSelected(true, luYin);
				}
				showState();
			}
		});
		Button deleteButton = new Button(getContext());
		deleteButton.setText("删除");
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				luYin = null;
				// Tells the callback there is no recording.
				if (callback != null) callback.onLuYinSelected(false, null);
				showState();
			}
		});
		panel.addView(recordButton);
		panel.addView(deleteButton);
		showState();
		return panel;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A recording still running when the view goes is stopped without making a LuYin, so the
		// callback is never told of it.
		if (recorder != null) {
			recorder.stop();
			recorder = null;
		}
		recordButton = null;
	}

	private void showState() {
		// Before the view exists there is no button to label, so onCreateView calls showState
		// again later.
		if (recordButton == null) return;
		recordButton.setText(recorder != null ? "停止录音" : luYin != null ? "重新录音（" + luYin.getLuYinDurationn() + "″）" : "录音");
	}
}
