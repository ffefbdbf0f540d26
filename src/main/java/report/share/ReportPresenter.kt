/*
 * Handles the report screen's helper work: formatting watch time, loading study time into the
 * TimeCallback view, rounding the avatar, saving a view as a PNG for sharing, and opening the
 * query-result web page. createViewBitmap uses the view's current width and height. A view that
 * has not been laid out therefore needs measureView before saveViewAsImage. saveViewAsImage writes
 * into the directory from getCacheDirPath and reports the outcome to a Handler as message 1 or 2.
 * Study time arrives from ReportModel through a callback that ignores errors and exceptions.
 */
package report.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Handler
import android.view.View

import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity
import com.evdanix.ai_class.ui_new.report.view.TimeCallback
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ImageHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File
import java.io.FileOutputStream

import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

import common.PreferencesHelper

import com.facebook.drawee.generic.RoundingParams

import com.evdanix.tool_core.helper.UserSession
import model.ReportModel

/**
 * 报告页面数据处理器
 * 负责处理报告页面的数据加载、分享功能、查询结果跳转等业务逻辑
 */
class ReportPresenter(
    /** 报告时间回调视图 */
    private val view: TimeCallback
) {

    private val model = ReportModel()

    // ==================== 时间相关方法 ====================
    /**
     * 格式化观看时长显示
     *
     * @param watchLength 观看时长
     * @return 格式化后的时长字符串，超过10000时显示为"9999+"
     */
    fun formatWatchLength(watchLength: Float): String {
        // The value is first rounded to one decimal place to decide whether a fraction is worth
        // showing.
        val formatted = String.format("%.1f", watchLength)
        // A zero first decimal shows the integer part. For example, 12.04 formats as "12.0" and
        // returns "12", and 10000.0 returns "10000" because the cap only applies above 10000.
        return if (formatted.endsWith("0")) {
            if (watchLength.toInt() <= 10000) watchLength.toInt().toString() else "9999+"
        } else {
            // Otherwise the full float text is returned, so 12.34 gives "12.34" rather than the
            // rounded "12.3", and 10000.5 gives "9999+".
            if (watchLength > 10000.0f) "9999+" else watchLength.toString()
        }
    }

    /**
     * 获取应用缓存目录路径
     *
     * @return 缓存目录的绝对路径
     */
    fun getCacheDirPath(): String {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val absolutePath = externalStorageDirectory.absolutePath
        val separator = File.separator
        // The path is the external storage root plus Android/data/ and the app's package name,
        // with a separator appended after it.
        val str = "Android/data/" + AppContextHelper.getContext().packageName + "/"
        return "$absolutePath$separator$str$separator"
    }

    /**
     * 加载用户学习时长统计
     *
     * @param skuId 请求参数
     */
    fun loadStudyTime(skuId: Int) {
        model.getStudyTime(skuId, object : MVPModelCallbacks<Any?> {
            /**
             * 处理学习时长加载完成回调
             *
             * @param duration 学习时长
             */
            fun onDurationLoaded(duration: Long) {
                if (view == null) return
                view.onDuration(duration)
            }

            // The result is cast to Number before conversion, so a non-numeric success value
            // throws ClassCastException.
            override fun onSuccess(t: Any?) {
                onDurationLoaded((t as Number).toLong())
            }

            // Errors and exception models are swallowed, so the view simply never receives a
            // duration.
            override fun onError(e: Throwable?) {
                // do nothing
            }

            override fun onException(model: BaseModel<*>?) {
                // do nothing
            }
        })
    }

    // ==================== 头像处理方法 ====================
    /**
     * 设置用户头像为圆形并加载图片
     *
     * @param view 头像视图
     */
    fun roundAvatar(view: SimpleDraweeView) {
        val roundingParams = RoundingParams.fromCornersRadius(35f)
        // Circle rounding is enabled on top of the corner radius. The image is then loaded from
        // the session's avatar URL, with the given drawable resource passed to ImageHelper.
        roundingParams.setRoundAsCircle(true)
        val genericDraweeHierarchy = view.hierarchy
        genericDraweeHierarchy.setRoundingParams(roundingParams)
        ImageHelper.loadImage(
            view,
            UserSession.getAvatarUrl(),
            R.drawable.ai_v489_ic_home_no_login1
        )
    }

    // ==================== 图片处理方法 ====================
    /**
     * 计算View的尺寸并设置布局参数
     *
     * @param v 待测量的View
     * @param width 目标宽度
     * @param height 目标高度
     */
    fun measureView(v: View, width: Int, height: Int) {
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        // The view is laid out at the requested size, measured with EXACTLY specs, and then laid
        // out again at its measured size. Views that were never attached to a window get real
        // dimensions this way.
        v.layout(0, 0, width, height)
        v.measure(measuredWidth, measuredHeight)
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * 创建View的Bitmap图片
     *
     * @param v 待转换的View
     * @return 包含View内容的Bitmap
     */
    fun createViewBitmap(v: View): Bitmap {
        val width = v.width
        val height = v.height
        // Width and height must be positive; a view that was never laid out has zero size and
        // Bitmap.createBitmap rejects it.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Re-laying out at the current size before drawing keeps child positions in step with the
        // bitmap bounds.
        v.layout(0, 0, width, height)
        v.draw(canvas)
        return bmp
    }

    /**
     * 启动查询结果页面
     *
     * @param activity 当前Activity
     * @param classListBean 班级信息
     */
    fun openQueryResult(activity: Activity, classListBean: ClassListBean) {
        val wapLoginFree = WapLoginFree()
        wapLoginFree.setUserId(UserSession.getUserId().toString())
        wapLoginFree.setSku(classListBean.skuId.toString())
        wapLoginFree.setAppType(PayCreater.getInstance().appType)
        wapLoginFree.setClassId(classListBean.classId.toString())
        // The SKU and class id are also stored in preferences under "clr_skuId" and "clr_classId",
        // in addition to being sent in the URL parameters.
        PreferencesHelper.putString(AppContextHelper.getContext(), "clr_skuId", classListBean.skuId.toString())
        PreferencesHelper.putString(AppContextHelper.getContext(), "clr_classId", classListBean.classId.toString())
        val str = WapJumpUtils.getWapUrl("68", wapLoginFree)
        val intent = Intent(activity, QueryResultWebActivity::class.java)
        intent.putExtra("url", str)
        intent.putExtra("skuId", -333)
        // FLAG_ACTIVITY_NEW_TASK is set together with a fixed skuId extra of -333 and the built
        // URL.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * 保存View为图片文件
     *
     * @param v 待保存的分享视图
     * @param filename 输出文件名
     * @param handler 处理保存结果的Handler
     */
    fun saveViewAsImage(v: View, filename: String, handler: Handler) {
        val viewBitmap = createViewBitmap(v = v)
        val file = File(getCacheDirPath())
        // Missing parent directories are created before the file is opened.
        if (!file.exists()) {
            file.mkdirs()
        }
        val imageFile = File(file, filename)
        try {
            val fileOutputStream = FileOutputStream(imageFile)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception sends message 2. Afterwards the file's existence alone picks message 1
            // or 2 for the Handler.
            handler.sendEmptyMessage(2)
        }
        v.destroyDrawingCache()
        if (imageFile.exists()) {
            handler.sendEmptyMessage(1)
        } else {
            handler.sendEmptyMessage(2)
        }
    }

    companion object
}
