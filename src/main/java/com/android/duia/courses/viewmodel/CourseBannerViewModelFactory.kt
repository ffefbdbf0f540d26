/*
 * Builds a CourseBannerViewModel from the stored sku and position, whatever class the provider
 * asks for.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CourseBannerViewModelFactory(private val skuId: Int, private val position: Int) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CourseBannerViewModel(skuId, position) as T
    }
}
