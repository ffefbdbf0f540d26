/*
 * Fetches the per-course selling settings for the live room and uses them to show a goods picture
 * overlay for a while. It also remembers in shared preferences which courses have already been
 * marked for that notice. getSensitive stores the server answer in the shared LVDataTransfer data
 * bean: the picture URL, the show duration and menuComplexType. doLoadGoods later reads those same
 * fields, so it shows something only after a successful response has set menuComplexType above
 * zero. Once the overlay is shown, afterSecondsVOrGone hides it through a countdown kept in
 * timeCount, which destroy cancels, while ifShowGoods and reTagGoodsShow share the "goods_shop"
 * preference key as a comma-joined list of at most five course ids.
 */
package duia.living.sdk.living.play.chain.interceptor

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.UrlHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import duia.living.sdk.core.base.BaseViewBuilder
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor
import duia.living.sdk.core.helper.init.chain.StateMessage
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.net.LivingRestApi
import duia.living.sdk.core.utils.TimeCount
import duia.living.sdk.living.play.bean.OpenDouyinEntity
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.evdanix.base.utils.SharedPrefUtils

class GoodsInterceptor(var viewBuilder: BaseViewBuilder) : DuiaInterceptor {

    /**
     * Sets state 10 and passes the message down the chain first, then fires the info request with
     * no callback, so the chain does not wait for it and the result only lands in the data bean.
     */
    override fun intercept(chain: DuiaInterceptor.DuiaChain, stateMessage: StateMessage) {
        stateMessage.state = 10
        stateMessage.message = "proceed_直播获取礼物个数"
        chain.proceed(stateMessage)

        getSensitive(null)
    }

    fun doLoadGoods() {
        // Uses a one-second ViewClickHelper.timer; the check and image load sit in the second
        // block, while the first block is empty.
        ViewClickHelper.timer(TimeUnit.SECONDS, 1, {

        }, {
            // menuComplexType is 0 after a failed request and takes douyinType after a successful
            // one, so nothing is loaded unless the server returned a positive type.
            if (LVDataTransfer.getInstance().getDataBean().menuComplexType > 0) {
                Glide.with(AppContextHelper.getContext())
                    .asBitmap()
                    .load(LVDataTransfer.getInstance().getDataBean().goodsUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The picture is set and the layout made visible only once Glide hands
                            // back the bitmap; the tag records the visible state as text, and the
                            // hide countdown uses douyinShowDuration, which getSensitive never
                            // stores as 0.
                            viewBuilder.getIv_living_goods().setImageBitmap(bitmap)
                            viewBuilder.getLiving_goods_cl().visibility = View.VISIBLE
                            viewBuilder.getLiving_goods_cl().tag = "View.VISIBLE"
                            afterSecondsVOrGone(
                                LVDataTransfer.getInstance()
                                    .getDataBean().douyinShowDuration.toInt()
                            )
                        }
                    })
            }
        })
    }

    /**
     * Hide countdown shared by afterSecondsVOrGone and destroy; it is null before the first
     * showing and after destroy.
     */
    var timeCount: TimeCount? = null
    private fun afterSecondsVOrGone(sec: Int) {
        // Duration is in seconds and the tick is one second; for example, 180 gives a 180000 ms
        // countdown.
        // A countdown still running from an earlier showing is cancelled before the new one starts.
        timeCount?.cancel()
        timeCount = TimeCount(sec * 1000L, 1000L)
        // When the countdown ends, the layout is hidden and its tag is set to the matching text.
        timeCount!!.onTimeFinish = {
            viewBuilder.getLiving_goods_cl().visibility = View.GONE
            viewBuilder.getLiving_goods_cl().tag = "View.Gone"
        }
        timeCount!!.start()
    }

    /**
     * Cancels a pending hide, so a layout that is visible stays visible; a second call does
     * nothing because the field is nulled.
     */
    fun destroy() {
        if (timeCount != null) {
            timeCount!!.cancel()
            timeCount = null
        }
    }

    /**
     * post开直播，接口请求抖音信息是否可以卖东西
     */
    interface OkGoodsPost {
        fun onSuccess()
        fun onError()
    }

    /**
     * 获取课程的直播抖音信息，比如可否卖东西
     */
    fun getSensitive(post: OkGoodsPost?) {
        // Requests info for the courseId held in LVDataTransfer; every outcome writes
        // menuComplexType, so a later doLoadGoods sees the newest result, and post, when given,
        // hears onSuccess or onError.
        ServiceGenerator.getCustomService(UrlHelper.getBaseUrl(), LivingRestApi::class.java)
            .getDouyinInfo(LVDataTransfer.getInstance().getLvData().courseId)
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<OpenDouyinEntity>() {
                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    // Both failure paths reset menuComplexType to 0, which keeps doLoadGoods from
                    // showing the overlay.
                    LVDataTransfer.getInstance().getDataBean().menuComplexType = 0
                    post?.onError()
                }

                override fun onError(e: Throwable) {
                    LVDataTransfer.getInstance().getDataBean().menuComplexType = 0
                    post?.onError()
                }

                // A null entity changes no field but still reports onSuccess.
                override fun onSuccess(entity: OpenDouyinEntity?) {
                    entity?.let {
                        // An empty douyinPic leaves the earlier goodsUrl in place.
                        if (!TextUtils.isEmpty(it.douyinPic))
                            LVDataTransfer.getInstance().getDataBean().goodsUrl =
                                UrlHelper.getFullUrl(it.douyinPic)
                        // A zero duration becomes 180 seconds, so a reply with 0 shows the overlay
                        // for three minutes.
                        if (it.douyinShowDuration.toInt() == 0)
                            it.douyinShowDuration = 180
                        LVDataTransfer.getInstance().getDataBean().douyinShowDuration =
                            it.douyinShowDuration
                        LVDataTransfer.getInstance().getDataBean().menuComplexType = it.douyinType
                    }
                    post?.onSuccess()
                }
            })
    }

    /**
     * 是否显示礼物
     */
    fun ifShowGoods(curCourseId: String?): Boolean {
        // Returns true only when curCourseId is non-null and not found in the stored text; a null
        // id counts as already present and gives false. With stored "12,34", id "56" gives true
        // and "34" gives false.
        val pre = SharedPrefUtils(AppContextHelper.getContext(), "goods_shop")
        val string = pre.getString("goods_shop", "")
        Log.e("devuser", "goods_shop:" + string)
        var ifContains: Boolean = curCourseId?.let {
            string.contains(
                curCourseId
            )
        } ?: true
        return !ifContains
    }

    /***
     *
     * 标记该课已经通知过卖东西
     * 用sp最多保存5个,超过则最早的一个移除
     */
    fun reTagGoodsShow(curCourseId: String?) {
        val pre = SharedPrefUtils(AppContextHelper.getContext(), "goods_shop")
        var string = pre.getString("goods_shop", "")
        // Nothing is written for a null id or for one already in the stored text.
        val ifNeedAdd = curCourseId != null && !string.contains(curCourseId)
        if (ifNeedAdd) {
            if (string.isEmpty()) {
                // The first entry is stored alone, with no comma.
                pre.putString("goods_shop", curCourseId.toString())
            } else {
                Log.e("devuser", "goods_shop..:" + string)
                val listStr = ArrayList<String>()
                val list = string.split(",").toMutableList()
                //已有5个及以上时先移除最早的一个
                if (list.size >= 5) {
                    // Dropping the oldest entry before appending keeps the list at five: stored
                    // "a,b,c,d,e" plus "f" becomes "b,c,d,e,f".
                    list.removeFirst()
                    string = list.joinToString(",")
                    pre.putString("goods_shop", string.toString() + "," + curCourseId)
                    Log.e("devuser", "goods_shop dd>>:" + string + "," + curCourseId)
                } else {
                    // With fewer than five entries, the new id is simply appended after a comma.
                    pre.putString("goods_shop", string.toString() + "," + curCourseId)
                    Log.e("devuser", "goods_shop cc>>>:" + string + "," + curCourseId)
                }

            }
        }
    }
}
