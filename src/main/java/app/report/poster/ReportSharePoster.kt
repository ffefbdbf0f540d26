/*
 * Builds an offscreen share poster view for a test report. createPosterView stores the report,
 * mock type and classify id, then inflates the layout. It looks up the child views and fills them
 * in bindData, in that order. bindData starts a plain thread that renders a QR code to a new cache
 * file, and the bitmap is handed to the QR image view afterwards. So the view returned to the
 * caller may still lack its QR image.
 */
package app.report.poster

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.qbank.R
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.QbankDashboardView
import com.evdanix.qbank.utils.QrCodeUtils
import com.evdanix.tool_core.helper.ViewClickHelper
import androidx.core.content.ContextCompat
import app.utils.StringUtils2

class ReportSharePoster(private val mContext: Context) {

    private var bgImage: ImageView? = null
    private var paperNameView: TextView? = null
    private var dashboardView: QbankDashboardView? = null
    private var rankingView: TextView? = null
    private var rankNumView: TextView? = null
    private var timeView: TextView? = null
    private var pointNumView: TextView? = null
    private var titleNumView: TextView? = null
    private var qrView: ImageView? = null

    private var rootView: View? = null

    private var report: ReportEntity? = null
    private var mockType = 1

    /**
     * Read by generateQrCode on the worker thread to build the QR link.
     */
    private var classifyId: String = ""

    private fun bindData() {
        if (mockType == 1) {
            bgImage?.setImageResource(R.drawable.nqbank_poster_share_mock_bg)
        } else {
            bgImage?.setImageResource(R.drawable.nqbank_poster_share_mock_bg)
        }
        paperNameView?.text = report?.name
        dashboardView?.setProgressStyle(90f, ContextCompat.getColor(mContext, R.color.qbank_c_317eff))
        dashboardView?.setArcStyle(15f, ContextCompat.getColor(mContext, R.color.qbank_c_AD98C1))
        dashboardView?.setArcColor(ContextCompat.getColor(mContext, R.color.qbank_c_AD98C1))
        dashboardView?.setProgressColor(ContextCompat.getColor(mContext, R.color.qbank_c_317eff))
        dashboardView?.setProgressAnimTime(0)
        // Requires report to be non-null with correct and score set; otherwise the !! throws a
        // NullPointerException while the poster is being built.
        dashboardView?.updateProgress(report?.correct!!, report?.score!!)
        rankingView?.text = "排名" + report?.ranking
        rankNumView?.text = "共" + report?.totleNum
        // With a null report the let yields null and the text ends in "null".
        timeView?.text = "刷题用时 " + report?.let { formatDuration(it.totleTime) }
        pointNumView?.text = report?.pointCount.toString()
        titleNumView?.text = report?.count.toString()
        //生成二维码
        val tempPath = QrCodeUtils.getQrCacheDir() + "qr_" + System.currentTimeMillis() + ".jpg"
        // QR generation runs off the calling thread. The poster view is already complete and
        // returned while the QR code is still being drawn.
        Thread( Runnable {generateQrCode(tempPath) }).start()
    }

    /**
     * 格式化显示
     */
    fun formatDuration(time: Long): String {
        // Treats time as seconds and formats it as mm:ss with zero padding. For example, 125 gives
        // min 2 and second 5, so the result is "02:05", and 754 gives "12:34". Minutes are not
        // capped, so 3600 gives "60:00".
        var result = ""
        val min = time / 60
        val second = time % 60
        if (min < 10) {
            result += "0"
        }
        result = "$result$min:"
        if (second < 10) {
            result = result + "0" + second
        } else {
            result += second
        }
        return result
    }

    /**
     * 创建分享海报View
     */
    fun createPosterView(vo: ReportEntity?, mClassifyId: String?, mockType: Int): View? {
        // The report must be stored before inflateView, because bindData reads it during
        // inflation.
        report = vo
        this.mockType = mockType
        // A null classify id throws here, before any view is inflated.
        this.classifyId = mClassifyId!!
        inflateView()
        return rootView
    }

    fun inflateView() {
        val inflater = LayoutInflater.from(mContext)
        // The view is inflated with no parent, so it stays detached until the caller attaches or
        // draws it.
        rootView = inflater.inflate(R.layout.nqbank_report_share_poster_view, null)
        bindViews(rootView)
    }

    private fun bindViews(view: View?) {
        RequestOptions.bitmapTransform(CircleCrop())
        bgImage = view?.findViewById(R.id.nqbank_poster_share_iv_bg)
        paperNameView = view?.findViewById(R.id.nqbank_poster_share_tv_paper_name)
        dashboardView = view?.findViewById(R.id.nqbank_poster_share_qdv)
        rankingView = view?.findViewById(R.id.nqbank_poster_share_tv_ranking)
        rankNumView = view?.findViewById(R.id.nqbank_poster_share_tv_ranknum)
        timeView = view?.findViewById(R.id.nqbank_poster_share_tv_time)
        pointNumView = view?.findViewById(R.id.nqbank_poster_share_tv_point_num)
        titleNumView = view?.findViewById(R.id.nqbank_poster_share_tv_title_num)
        qrView = view?.findViewById(R.id.nqbank_poster_share_iv_qr)
        // Runs only after every lookup, since bindData writes into these fields.
        bindData()
    }

    private fun generateQrCode(filePath: String) {
        // The share link combines the classify id with the SKU and app version code.
        val qrcodeUrl = QrCodeUtils.buildShareUrl(classifyId,ApiConfig.getSku(),ApiConfig.getAppVersionCode())
        val logo = BitmapFactory.decodeResource(mContext.resources, R.drawable.logo_qcodecenter)
        // The bitmap is 140dp square, with the logo and the cache file path passed in.
        val bitmap = QrCodeUtils.createQrBitmap(qrcodeUrl, StringUtils2.dp2px(140F),
                StringUtils2.dp2px(140F), logo, filePath)
        // If no bitmap is produced, the QR view keeps whatever the layout gave it.
        bitmap?.let { qrBitmap ->
            ViewClickHelper.runDelayed(0) {
                qrView?.setImageBitmap(qrBitmap)
            }
        }
    }

    companion object {
    }
}
