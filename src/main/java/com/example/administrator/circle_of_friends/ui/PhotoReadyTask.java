/*
 * Runnable that calls superOnPhotoReady on the OlqbankCircleSendActivity_ it holds.
 */
package com.example.administrator.circle_of_friends.ui;

class PhotoReadyTask implements Runnable {
    private final OlqbankCircleSendActivity_ activity;

    PhotoReadyTask(OlqbankCircleSendActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superOnPhotoReady();
    }
}
