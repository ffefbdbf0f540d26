/*
 * Extends Parcelable, so an implementation must itself be Parcelable to go into the page's
 * arguments Bundle.
 */
package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Handed to a practice list page in its arguments ("flistener"); told when the page has
 * nothing to show.
 */
interface QbankHomeNotDataListener : Parcelable {
    fun onNoData()
}
