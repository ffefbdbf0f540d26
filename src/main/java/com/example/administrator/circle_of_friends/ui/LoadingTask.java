/*
 * Delayed check posted when the particulars screen opens, reading the activity's loaded flag when
 * it runs.
 */
package com.example.administrator.circle_of_friends.ui;

/** Shows the progress dialog when the post has not come in half a second after the screen opened. */
class LoadingTask implements Runnable {
    private final OlqbankCircleParticularsActivity activity;

    LoadingTask(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The isFinishing check keeps the dialog off a screen that is already closing.
        if (!activity.loaded && !activity.isFinishing()) {
            activity.showProgressDialog();
        }
    }
}
