/*
 * Records microphone audio as AAC to one file chosen at construction. start builds a fresh
 * MediaRecorder, getAmplitude reads its level, and stop ends it and releases it. The recorder
 * field is null whenever nothing is recording, so getAmplitude and stop may be called at any time.
 */
package com.evdanix.kj.kjb.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Records the microphone to olqbank_files/myvoice/<name>.aac on the external storage. */
public class VoiceRecorder {
	private final File file;
	private MediaRecorder recorder;

	public VoiceRecorder(String name, Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), "olqbank_files/myvoice");
		dir.mkdirs();
		file = new File(dir, name + ".aac");
	}

	public void start() {
		recorder = new MediaRecorder();
		// The setters follow the order MediaRecorder requires: source, format, encoder and output
		// file, then prepare and start.
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// On any failure the half-set recorder is released and nulled, so getAmplitude then
			// returns 0 and stop does nothing.
			recorder.release();
			recorder = null;
		}
	}

	/** The loudest level since the last call, 0 when not recording. */
	public double getAmplitude() {
		try {
			return recorder == null ? 0 : recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// release runs even when stop throws, so one stop call always frees the recorder.
			recorder.release();
			recorder = null;
		}
	}

	public File getFile() {
		return file;
	}
}
