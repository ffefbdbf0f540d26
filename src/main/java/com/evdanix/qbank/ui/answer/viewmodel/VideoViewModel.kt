/*
 * Loads the video list for one video id and posts it to videoListLiveData. Statuses 2 and 0 are
 * received but change nothing.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.VideoEntity
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import repository.VideoRepository

class VideoViewModel : QbankBasePresenter() {

    private val videoRepository: VideoRepository = VideoRepository()

    val videoListLiveData = MutableLiveData<List<VideoEntity>>()


    fun loadVideos(videoId: String) {
        videoRepository.getVideos(videoId, object : ResponseCallback<List<VideoEntity>>() {
            override fun onResult(resource: Resource<List<VideoEntity>>?) {
                when (resource?.status()) {
                    2 -> {

                    }
                    1 -> {
                       // Posts the resource's data as is, without the null check PaperViewModel
                       // applies.
                       videoListLiveData.setValue(resource.data())
                    }
                    0 -> {

                    }
                }
            }
        })
    }

}
