package com.evdanix.guide.popwindow

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes the back key so the dialog cannot be closed with it
class BackKeyListener : DialogInterface.OnKeyListener {
    /**
     * Returns true only for the back key, which consumes both its down and up events; other keys
     * pass through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = (keyCode == KeyEvent.KEYCODE_BACK)
}
