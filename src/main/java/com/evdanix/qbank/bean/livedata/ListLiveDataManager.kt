/*
 * Shares one lazily created instance holding a receiver code, a page number, a change flag and a
 * list LiveData; resetData restores the starting values and swaps in a fresh LiveData.
 */
package com.evdanix.qbank.bean.livedata

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity

class ListLiveDataManager private constructor() {
    var mReceiver = 0
    var mPageNum = 0
    var isChange = false
    var mListLiveData = MutableLiveData<WrongTopicNewsetEntity>()

    /**
     * 重置数据
     */
    fun resetData() {
        mReceiver = RECEIVER_LIST
        mPageNum = 1
        isChange = false
        // A new MutableLiveData replaces the old one, so observers of the previous object stop getting
        // updates.
        mListLiveData = MutableLiveData<WrongTopicNewsetEntity>()

    }

    companion object {
        /**
         * These are the possible values for mReceiver, and both construction and resetData choose
         * RECEIVER_LIST.
         */
        const val RECEIVER_LIST = 1
        const val RECEIVER_ANSWER = 2
        private var listLiveDatamamager: ListLiveDataManager? = null

        /**
         * 获取单例管理类
         */
        val instance: ListLiveDataManager
            get() {
                if (listLiveDatamamager == null) {
                    listLiveDatamamager = ListLiveDataManager()
                }
                return listLiveDatamamager!!
            }
    }

    /**
     * Sets the same starting receiver and page as resetData, while isChange already defaults to
     * false.
     */
    init {
        mReceiver = RECEIVER_LIST
        mPageNum = 1
    }
}
