/*
 * Fetches the video list for one id from the qbank service on the IO scheduler and delivers it to
 * the callback on the main thread; the id goes into the call as it is.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The analysis videos of one video id. */
class VideoRepository {

    fun getVideos(videoId: String, callback: ResponseCallback<List<VideoEntity>>) {
        QbankRetrofitProvider.instance.getService().getVideo(videoId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
