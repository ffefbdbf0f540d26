/*
 * Receives module clicks from a GridViewPager and, with its empty body, does nothing with them.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.gridviewpager.GridViewPager

class ModelItemClickListener : GridViewPager.OnItemClickListener {
    override fun onModelItemClick(page: Int, position: Int, modelInfo: HomeModelInfoEntity) {}
}
