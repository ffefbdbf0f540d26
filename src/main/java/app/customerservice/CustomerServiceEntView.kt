/*
 * View contract for customer-service screens: shows chat results and entry details, supplies a
 * Context, refreshes.
 */
package app.customerservice

import android.content.Context
import base.BaseView
import app.event.ChatClickEvent
import kefu.dialogue.ChatInfo

interface CustomerServiceEntView: BaseView{
    fun showResult(chatInfo: ChatInfo<Any>)
    fun showEntDetail(bean: ChatClickEvent)
    fun getContent():Context
    fun refreshView()
}
