/*
 * Shows a bottom dialog for sharing a picture of a class's mock exams to a WeChat chat or to
 * Moments. As soon as the view exists, a background coroutine renders the picture from a layout.
 * It fills in the app names, the exam list and a QR code for a share link built from skuId, then
 * sends the picture's path through a channel. Tapping a share option starts a coroutine that waits
 * for that path, passes it to the mock callback's share method and then records the share. Cancel
 * stops the rendering coroutine.
 */
package com.evdanix.mock.dialog

import app.mock.ui.ClassMockExamAdapter
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mock.MockExamApi
import app.common.AppConfig
import device.DeviceInfo2
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.mock.utils.createShareImage
import com.evdanix.module_frame.mock.MockHelper
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.utils.QrCodeUtils
import com.evdanix.tool_core.base.ClickCallback
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix_mock.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class MockExamShareLevel2Dialog(context: Activity,
                                val skuId: Int,
                                private val openMockId: Int,
                                val classMockExams: List<ClassMockExamsBean>) : BaseDialogHelper(), ClickCallback {

    /**
     * Kept so the share layout's list, its layout manager and the QR logo resource can use the
     * activity context.
     */
    val activity: Activity = context

    // Delivers the path of the generated share picture to the share actions
    private val sharePicChannel = Channel<String?>()

    // The coroutine that generates the share picture and sends its path
    private var sharePicJob: Job? = null

    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated with no parent and without attaching; the base helper places the view.
        return inflater.inflate(R.layout.mock_exam_dialog_share_layout, null, false)
    }

    /**
     * Cancel is checked before the WeChat check, so the dialog can be closed even when WeChat is
     * missing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_cancel) {
            sharePicJob?.cancel()
            dismiss()
            return
        }
        // When WeChat is missing, a toast is shown and the dialog stays open, because this returns
        // before dismiss.
        if (!MockHelper.getInstance().mockCallBack.isWXAppInstalled) {
            ToastUtil.show("安装微信客户端方可邀请，抱歉")
            return
        }
        when (v.id) {
            R.id.ll_share_weixin -> {
                MainScope().launch {
                    Log.d("MockExamShareDialog", "prepare receive sharePicPath")
                    // Suspends until the rendering coroutine sends. The channel has no buffer and
                    // the rendering coroutine sends once, so one share coroutine gets the path.
                    val sharePicPath = sharePicChannel.receive()
                    Log.d("MockExamShareDialog", "receive sharePicPath : $sharePicPath")
                    MockHelper.getInstance().mockCallBack.shareWeChat(sharePicPath)
                    reportOpenMock()
                }
            }
            R.id.ll_share_moments -> {
                MainScope().launch {
                    val sharePicPath = sharePicChannel.receive()
                    MockHelper.getInstance().mockCallBack.shareMoment(sharePicPath)
                    reportOpenMock()
                }
            }
        }
        // Runs right after the share coroutine is launched, before the path arrives. That
        // coroutine is in its own MainScope, so dismissing does not stop it.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewClickHelper.bind(view.findViewById(R.id.tv_cancel), this)
        ViewClickHelper.bind(view.findViewById(R.id.ll_share_weixin), this)
        ViewClickHelper.bind(view.findViewById(R.id.ll_share_moments), this)
        // Runs on Dispatchers.Default to keep rendering off the main thread. The Job is stored so
        // Cancel can stop it while it is still rendering or waiting to send.
        sharePicJob = MainScope().launch(Dispatchers.Default) {
            val sharePicPath = createSharePicPath()
            Log.d("MockExamShareDialog", "create sharePicPath : $sharePicPath")
            // Suspends until a share coroutine receives. If the dialog is cancelled instead, this
            // coroutine is cancelled.
            sharePicChannel.send(sharePicPath)
        }
    }


    /**
     * Saves a share record for openMockId; it is called only after a share callback returns.
     */
    private fun reportOpenMock(){
        MockExamApi().saveShareRecord2(openMockId)
    }

    /**
     * Returns what createShareImage produces for mock_share_layout. The first callback fills the
     * texts and the exam list, and the second draws the QR code.
     */
    private suspend fun createSharePicPath(): String? {
        return createShareImage(activity, R.layout.mock_share_layout,
                { view ->
                    view.findViewById<TextView>(R.id.tv_app_name)!!.text = AppConfig.getAppName()
                    view.findViewById<TextView>(R.id.tv_title_right)!!.text = DeviceInfo2.getAppDisplayName(AppContextHelper.getContext())
                    view.findViewById<RecyclerView>(R.id.rv_mock_exam)!!.apply {
                        layoutManager = LinearLayoutManager(activity)
                        adapter = ClassMockExamAdapter(activity).apply {
                            setData(classMockExams)
                        }
                    }

                }, { view ->
            val qrCodeImageView = view.findViewById<ImageView>(R.id.iv_qcode)!!
            // For example, with skuId 12 outside the test environment, the link is the URL of the
            // production base plus "skuId=12&mockType=0&source=app".
            val shareUrl = when {
                // The test environment shares the test host's page.
                ApiConfig.getEnvironment() == "test" -> {
                    app.config.ServerSetting.url("https://mp.api.test.mockshare.example/open/getMock?")
                }
                else -> {
                    ApiConfig.getEnvironment()
                    app.config.ServerSetting.url("https://mp.api.mockshare.example/open/getMock?")
                }

            } + "skuId=${skuId}" + "&mockType=0" + "&source=app"

            // The current time in milliseconds gives each render its own cache file name.
            val cachePath = QrCodeUtils.getQrCacheDir() + "qr_" + System.currentTimeMillis() + ".jpg"
            // The QR bitmap is sized to the image view's current width and height, and a logo
            // bitmap decoded from resources is passed in with it.
            val qrCodeImage = QrCodeUtils.createQrBitmap(shareUrl, qrCodeImageView.width, qrCodeImageView.height,
                    BitmapFactory.decodeResource(activity.resources, com.evdanix.qbank.R.drawable.logo_qcodecenter), cachePath)

            // Glide's into must be called on the main thread, so the load is posted there.
            MainScope().launch(Dispatchers.Main) {
                Glide.with(qrCodeImageView)
                        .load(qrCodeImage)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f))))
                        .into(qrCodeImageView)
            }

        })
    }


    companion object {
        /**
         * The dialog ignores the back key and outside touches, so it closes only through Cancel or
         * a share option when WeChat is installed. It opens at the bottom with the bottom
         * animation style.
         */
        fun create(context: Activity, skuId: Int, openMockId: Int, classMockExams: List<ClassMockExamsBean>): MockExamShareLevel2Dialog {
            return MockExamShareLevel2Dialog(context, skuId, openMockId, classMockExams).apply {
                setCanceledBack(false)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.BOTTOM)
                setAnimations(R.style.BottomDialogAnim)
            }
        }
    }
}
