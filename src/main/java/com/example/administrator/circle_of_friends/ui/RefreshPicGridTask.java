/*
 * Runnable that calls refreshPicGrid on the send screen it holds.
 */
package com.example.administrator.circle_of_friends.ui;

class RefreshPicGridTask implements Runnable {
    private final OlqbankCircleSendActivity activity;

    RefreshPicGridTask(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPicGrid();
    }
}
