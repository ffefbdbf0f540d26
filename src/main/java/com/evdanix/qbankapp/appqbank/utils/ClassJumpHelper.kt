/*
 * Opens course targets from posters and pushes. Course detail and category open the mall's wap
 * pages through WapJumpUtils. The class home picks a page of the course tab and posts a tab event
 * to the main page.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import com.evdanix.qbankapp.AQbankMainActivity
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import device.DeviceInfo2
import org.greenrobot.eventbus.EventBus
import pay.freelogin.WapJumpUtils

/**
 * 海报、推送里的课程跳转：课程详情与课程分类是商城的wap页面，班级首页是首页课程标签的“班级”页
 */
object ClassJumpHelper {

    fun jumpToCourseDetail(context: Context, courseId: String, finish: Boolean, scene: String) {
        WapJumpUtils.jumpToGoodsDetail(context, courseId, scene)
    }

    fun jumpToCategory(context: Context, categoryId: String, finish: Boolean, scene: String) {
        // A category id that is not a number falls back to the device's current sku id.
        WapJumpUtils.jumpToGoodsList(context, categoryId.toIntOrNull() ?: DeviceInfo2.getSkuId(context).toInt(), scene)
    }

    fun jumpToClassHome(context: Context) {
        QbankAppUtils.getInstance().setCourseTab(1)
        EventBus.getDefault().post(SelectTabEvent(AQbankMainActivity.TAG_TAB_COURSE))
    }
}
