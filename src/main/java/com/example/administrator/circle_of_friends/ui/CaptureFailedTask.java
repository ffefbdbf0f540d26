/*
 * When run, calls superShowCaptureFailed on the OlqbankCircleSendActivity_ it holds.
 */
package com.example.administrator.circle_of_friends.ui;

class CaptureFailedTask implements Runnable {
    private final OlqbankCircleSendActivity_ activity;

    CaptureFailedTask(OlqbankCircleSendActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superShowCaptureFailed();
    }
}
