/*
 * Handles a sync result: onSuccess casts it to Boolean and passes it on, while onError does
 * nothing.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank_transfer.SyncResultCallback

class TransferCallback(private val refreshType: QbankHomeFragment.RefreshType,
                                private val fragment: QbankHomeFragment
): SyncResultCallback<Any?>
{
    /**
     * A full home reload with VIP style and robot updates runs only for a hard refresh, or when
     * refresh is true and the fragment's VIP state differs from UserInfoHelper; that path returns
     * early. Otherwise only chapter progress is reloaded, for whichever of zjModelInfo and
     * kdModelInfo is present.
     */
    fun onTransferResult(refresh: Boolean) {
        if(refresh||refreshType==QbankHomeFragment.RefreshType.HardRefrash){
            fragment.setNeedRefresh(true)
            if(fragment.isVip!=UserInfoHelper.instance.isVip||refreshType==QbankHomeFragment.RefreshType.HardRefrash){
                fragment.refreshHomeData()
                fragment.refreshUserVipStyleFor()
                fragment.updateRobotVisibilityFor()
                return
            }
        }
        if(fragment.zjModelInfo!=null){
            fragment.getViewModel().loadChapterProgress(fragment.getSubjectId())
        }
        if(fragment.kdModelInfo!=null){
            fragment.getViewModel().loadChapterProgressAlt(fragment.getSubjectId())
        }
    }

    override fun onError() {
    }

    override fun onSuccess(o: Any?) {
        // A null or non-Boolean result makes this cast throw.
        onTransferResult(o as Boolean)
    }
}
