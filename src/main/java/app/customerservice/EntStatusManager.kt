/*
 * Caches the customer-service entry list and reports whether a given entry is up. loadEntList
 * requests the list for the current SDK version on the io scheduler and swaps the cache on the
 * main thread. isEntUp searches that cache.
 */
package app.customerservice

import base.ApiResult
import kefu.dialogue.ChatBean
import repository.EntRepository

object EntStatusManager {

    /**
     * Cleared and refilled only by replaceEntList, and stays empty until the first non-empty load
     * succeeds.
     */
    private val entList = ArrayList<ChatBean>()

    private fun findEnt(entNumber: Int): ChatBean? {
        // Lookup relies on ChatBean equality matching on the number alone, since a fresh
        // ChatBean(entNumber) is the search key.
        val index = entList.indexOf(ChatBean(entNumber))
        return if (index >= 0) entList[index] else null
    }

    private fun extractEntList(result: ApiResult<List<ChatBean>>): List<ChatBean> {
        // Null data becomes an empty list, which isNotEmpty then filters out.
        return result.data ?: ArrayList()
    }

    private fun isNotEmpty(list: List<ChatBean>): Boolean {
        return list.isNotEmpty()
    }

    private fun replaceEntList(list: List<ChatBean>) {
        entList.clear()
        entList.addAll(list)
    }

    // 加载失败时忽略错误
    private fun onLoadError(e: Throwable) {

    }

    /**
     * Empty, null or failed results never reach replaceEntList, so the previous cache stays in
     * place.
     */
    fun loadEntList() {
        EntRepository.instance.entApi
            .getEntList(CustomerServiceHelper.getSdkVersion())
            .map(::extractEntList)
            .filter(::isNotEmpty)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::replaceEntList, ::onLoadError)
    }

    /**
     * Returns false for numbers not in the cache and for any upState other than 1.
     */
    fun isEntUp(entNumber: Int): Boolean {
        return findEnt(entNumber)?.upState == 1
    }
}
