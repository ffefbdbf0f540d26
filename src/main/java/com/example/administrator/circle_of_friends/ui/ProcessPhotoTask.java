/*
 * AndroidAnnotations background task. The id, delay and serial go to BackgroundExecutor.Task for
 * scheduling, and execute calls superProcessCapturedPhoto on the held activity.
 */
package com.example.administrator.circle_of_friends.ui;

import org.androidannotations.api.BackgroundExecutor;

/** Reads the photo the camera wrote, off the main thread. */
class ProcessPhotoTask extends BackgroundExecutor.Task {
    private final OlqbankCircleSendActivity_ activity;

    ProcessPhotoTask(OlqbankCircleSendActivity_ activity, String id, long delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.superProcessCapturedPhoto();
    }
}
