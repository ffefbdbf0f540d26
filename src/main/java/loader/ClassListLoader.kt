/*
 * Fetches the user's classes over the network, switches the screen from loading to content, and
 * passes on only the expired ones; any failure also shows content, with a null list.
 */
package loader

import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

/**
 * 过期系统班：当前用户的班级中，重修服务期已结束的系统班（courseType 0）。
 */
class ClassListLoader(
        private val showLoading: () -> Unit,
        private val showContent: () -> Unit,
        private val showList: (List<ClassListBean>?) -> Unit
) {

    fun loadData() {
        showLoading()
        AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<List<ClassListBean>> {
            override fun onSuccess(list: List<ClassListBean>?) {
                val now = System.currentTimeMillis()
                showContent()
                // classStopTime must be above 0 and before now, so a stop time of 0 or one still
                // in the future is left out; a null response stays null.
                showList(list?.filter { it.courseType == 0 && it.classStopTime in 1 until now })
            }

            override fun onError(e: Throwable) {
                showContent()
                showList(null)
            }

            override fun onException(model: BaseModel<*>?) {
                showContent()
                showList(null)
            }
        })
    }
}
