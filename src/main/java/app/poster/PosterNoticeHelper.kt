/*
 * Fetches a notice poster for an area and decides whether it may be shown, tracking shown notice
 * ids in a process-wide list that is lazily filled from preferences. Only the first returned bean
 * is checked: it must have an id not yet in the list, expires equal to 1 and a non-zero pushType.
 * When shouldShow is true, the image is downloaded and scaled before a dialog is built; otherwise
 * a dialog is built from the bean alone. Results and rejections arrive through the optional
 * callbacks on the main thread.
 */
package app.poster

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.PreferencesHelper
import app.common.AppConfig
import device.DeviceInfo2
import com.evdanix.tool_core.helper.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.utils.StringUtils2

class PosterNoticeHelper {
    /**
     * 公告
     */
    companion object {
        /**
         * An empty list means either that no ids were saved or that preferences have not been read
         * yet.
         */
        private var shownNoticeIds: MutableList<Int> = mutableListOf()

        /**
         * Returns the live list, so callers that add ids change the shared state directly.
         */
        fun getShownNoticeIds(): MutableList<Int> {
            return shownNoticeIds
        }

        /**
         * Stores the given list itself, so later changes to that list show up here.
         */
        fun setShownNoticeIds(list: MutableList<Int>) {
             shownNoticeIds = list
        }

        /**
         * 获取公告
         * dialog方式
         */
        fun showNoticeForArea(context: Context, displayArea: String, position: Int, type: Int, onSuccess: ((PosterNoticeFragmentDialog) -> Unit)?, onError: ((String?) -> Unit)?) {
            // Always passes shouldShow as false, so the caller gets a dialog without a downloaded
            // image.
            requestNotice(context, false, displayArea, position, type, onSuccess, onError)
        }

        /**
         * @param shouldShow 是否需要加载图片，并展示
         */
        fun requestNotice(context: Context, shouldShow: Boolean, displayArea: String, position: Int, type: Int, onSuccess: ((PosterNoticeFragmentDialog) -> Unit)?, onError: ((String?) -> Unit)?) {
            // Preferences are read only while the in-memory list is empty. A missing or empty
            // saved string leaves it empty, so the read repeats on later calls.
            if (getShownNoticeIds().isEmpty()) {
                PreferencesHelper.getString(context, "duia_poster_notice", null)?.let { jsonStr ->
                    if (jsonStr.isNotEmpty()) {
                        val savedList = Gson().fromJson<MutableList<Int>>(jsonStr, object : TypeToken<MutableList<Int>>() {}.type)
                        setShownNoticeIds(savedList)
                    }
                }
            }

            val disposable = PosterHelper.makeRequest()
                    .getPosterNotice(AppConfig.getAppType(), displayArea, position, DeviceInfo2.getDeviceCode(context).toInt(), type, 1, if (UserSession.isVip()) 2 else 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { posterBeanBaseModel ->
                        if (posterBeanBaseModel.resInfo.isNullOrEmpty()) {
                            onError?.invoke("resInfo.isNullOrEmpt")
                        } else {
                            posterBeanBaseModel.resInfo?.forEach {
                                // Every returned bean is marked with position -2 before the
                                // checks.
                                it.position = -2
                            }
                            // All three rejections send the same message, so callers cannot tell
                            // which check failed.
                            if (getShownNoticeIds().isEmpty() || !getShownNoticeIds().contains(posterBeanBaseModel.resInfo!![0].id)) {
                                if (posterBeanBaseModel.resInfo!![0].expires == 1) {
                                    if (posterBeanBaseModel.resInfo!![0].pushType != 0) {
                                        if (shouldShow) {
                                            showNoticeDialog(context, posterBeanBaseModel.resInfo!![0], onSuccess, onError)
                                        } else {
                                            onSuccess?.invoke(PosterNoticeFragmentDialog.newInstance(posterBeanBaseModel.resInfo!![0]))
                                        }
                                    } else {
                                        onError?.invoke("数据不合规")
                                    }
                                } else {
                                    onError?.invoke("数据不合规")
                                }
                            } else {
                                onError?.invoke("数据不合规")
                            }
                        }
                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        // The message may be null, which is why onError takes a nullable string.
                        onError?.invoke(throwable.message)
                    })
            disposable.isDisposed
        }

        /**
         * Loads the image as a bitmap and scales it to two-thirds of the screen width, keeping its
         * aspect ratio.
         */
        private fun showNoticeDialog(context: Context, noticeBean: PosterBean, onSuccess: ((PosterNoticeFragmentDialog) -> Unit)?, onError: ((String?) -> Unit)?) {
            val posterUrl = UrlHelper.buildUrl(noticeBean.imgUrl)
            val width = StringUtils2.getScreenWidth()
            Glide.with(context).asBitmap().load(posterUrl).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val dialogWidth = width * 2 / 3
                    // Multiplying before dividing keeps integer precision. With a 1080-pixel
                    // screen, dialogWidth is 720, and a 600x900 image gives 900 * 720 / 600 =
                    // 1080.
                    val dialogHeight = resource.height * dialogWidth / resource.width
                    val formatBitmap = StringUtils2.zoomBitmap(resource, dialogWidth, dialogHeight)
                    onSuccess?.invoke(PosterNoticeFragmentDialog.newImageInstance(formatBitmap, noticeBean))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed image load produces no dialog, only this error.
                    onError?.invoke("downloadPosterImage Failed")
                }
            })
        }

    }
}
