/*
 * Acts as the tab-change callback for the day/night switch. The left tab shows the skin change
 * dialog in day mode and saves skin mode 0; the right tab shows it in night mode and saves 1.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.utils.QbankUserStatus
import com.evdanix.qbank.view.QbankSkinChangeDialog
import com.evdanix.qbank.view.TwoTabSwitchButton

internal class SkinSwitchListener(private val fragment: QbankHomeFragment) : (TwoTabSwitchButton.TabPosition) -> Unit {
    override fun invoke(position: TwoTabSwitchButton.TabPosition) {
        val qbankUserStatus = QbankUserStatus.getInstance(fragment.context)
        when (position) {
            TwoTabSwitchButton.TabPosition.left -> {
                val newInstance = QbankSkinChangeDialog.FACTORY.newInstance(QbankSkinChangeDialog.SkinMode.day)
                // The dialog is shown on the fragment's child fragment manager under a fixed tag,
                // so it follows the fragment's lifecycle.
                newInstance.show(fragment.childFragmentManager, "QbankSkinChangeDialog")
                qbankUserStatus.setSkinMode( 0)
            }
            TwoTabSwitchButton.TabPosition.right -> {
                val newInstance = QbankSkinChangeDialog.FACTORY.newInstance(QbankSkinChangeDialog.SkinMode.night)
                newInstance.show(fragment.childFragmentManager, "QbankSkinChangeDialog")
                qbankUserStatus.setSkinMode( 1)
            }
        }
    }
}
