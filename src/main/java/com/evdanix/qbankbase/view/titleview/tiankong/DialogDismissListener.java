/*
 * Single callback from TianKongDialogFragment's confirm button, given the trimmed text.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

/**
 * Told the answer typed in the blank's dialog when it is confirmed.
 */
public interface DialogDismissListener {
    void onDialogDismiss(String answer);
}
