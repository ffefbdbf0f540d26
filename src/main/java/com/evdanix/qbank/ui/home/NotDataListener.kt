/*
 * Placeholder no-data listener: onNoData takes no action, writeToParcel writes nothing and
 * describeContents reports zero.
 */
package com.evdanix.qbank.ui.home

import android.os.Parcel
import com.evdanix.qbank.listener.QbankHomeNotDataListener

class NotDataListener : QbankHomeNotDataListener {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun onNoData() {

    }
}
