/*
 * Reuses ErrorFavoritePage with source "topic", which chooses both the stored wrong titles that
 * are read and the title type that is sent.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;

/** Wrong titles by paper of the past-paper practice ("topic_xiaomiewrong"). */
public class ErrorCollectPage extends ErrorFavoritePage {
    public ErrorCollectPage(Activity activity) {
        super(activity, "topic");
    }
}
