/*
 * Callback for the two buttons of PushTurnOffDialog: onConfirm for "开启", onCancel for "取消".
 */
package com.example.duia.olqbank.view.dialog;

/** What the user answers in PushTurnOffDialog. */
public interface PushTurnOffListener {
    void onConfirm();

    void onCancel();
}
