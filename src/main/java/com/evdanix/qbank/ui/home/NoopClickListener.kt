/*
 * Confirm listener for a CommonDialog2 whose click does nothing.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.view.CommonDialog2

class NoopClickListener: CommonDialog2.ConfirmListener {
    override fun onClick() {

    }
}
