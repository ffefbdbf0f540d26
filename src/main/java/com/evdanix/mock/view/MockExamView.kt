/*
 * Lists what the presenter may call on the order page: show data, report counts and appointment
 * results, drive the loading and share-loading states, and close the page. The view gets the
 * download map as a read-only Map.
 */
package com.evdanix.mock.view

import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.mock.entity.OpenMockExamBean
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.textdown.TextDownBean
import java.util.ArrayList

/**
 * The mock-exam order page as its presenter sees it.
 */
interface MockExamView {
    /** The open mock exam, with the stored courseware downloads keyed by exam id. */
    fun showOpenMockExam(bean: OpenMockExamBean, downloadBeans: Map<Long, TextDownBean>)

    fun onCountUpdated(count: Int)

    fun onAppointmentSuccess()

    fun showLivingRedDialog(redpackMessages: ArrayList<String>?)

    fun showBaobanList(baobanList: List<BaobanEntity>?)

    fun showDescribe(entity: HomeDescribeEntity?)

    fun RequestInterfaceAgain()

    fun setLoadingLayoutState(state: Int)

    fun finishActivity()

    fun showShareLoading()

    fun hideShareLoading()
}
