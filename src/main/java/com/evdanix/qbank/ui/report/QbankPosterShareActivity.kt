/*
 * Shows a poster image stored as share_poster_img.png under the app's Android/data directory on
 * external storage, and lets the user close the screen or save that image to the gallery. The save
 * button first asks for storage read and write permissions. Once they are granted, a coroutine
 * decodes the file on the IO dispatcher, adds a new MediaStore image entry and writes the bitmap
 * into it as JPEG. A toast on the main thread reports each outcome, and getSharePosterDir gives
 * the directory both for showing and for saving.
 */
package com.evdanix.qbank.ui.report

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBasePresenter
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * describe:分享海报页面
 *
 */
class QbankPosterShareActivity : QbankBaseActivity() {

    override fun getPresenter(): QbankBasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_poster_share_activity
    }

    private var finishButton: ImageView? = null
    private var saveButton: ImageView? = null
    private var poster_img: ImageView? = null
    override fun initView(view: View?) {
        finishButton = findViewById(R.id.qbank_poster_share_iv_finish)
        saveButton = findViewById(R.id.qbank_poster_share_iv_save_img)
        poster_img = findViewById(R.id.qbank_poster_share_iv_posterimg)
    }

    override fun initListener() {
        // throttleFirst lets the first tap through and drops further taps for two seconds, so a
        // quick double tap cannot finish twice or start two saves.
        finishButton!!.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            finish()
        }
        saveButton!!.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // RxPermissions emits one Boolean for the combined request, and it is true only when
            // both storage permissions are granted.
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                onPermissionResult(it)
            }
        }
    }

    private fun onPermissionResult(result: Boolean) {
        if (result) {
            startSavePoster()
        } else {
            showToast("获取权限失败")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * Reads the poster from the same directory the save path uses. The directory is created if it
     * is missing, but the file must already exist or FileInputStream throws.
     */
    override fun loadPosterImage() {
        val sharePosterDir = getSharePosterDir()
        val file: File = File(sharePosterDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        val imgFile = File(file, "share_poster_img.png")
        val inputStream = FileInputStream(imgFile)
        poster_img?.setImageBitmap(BitmapFactory.decodeStream(inputStream))
    }

    private fun startSavePoster() {
        val sdcard = Environment.getExternalStorageDirectory().absolutePath
        val separator = File.separator
        val packageName = mContext.packageName
        //将图片另存到相册
        // The save runs in a coroutine on the main scope, so the calling thread is not held
        // while the IO work completes.
        MainScope().launch {
            saveImageAsync()
        }
    }

    private suspend fun saveImageAsync() {
        withContext(Dispatchers.IO) {
            val sharePosterDir = getSharePosterDir()
            //图片读取路径
            val path = sharePosterDir + "share_poster_img.png"

            // decodeFile returns null when the file is missing or cannot be decoded, and that ends
            // the save early with a failure toast.
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap == null) {
                // Toasts are launched on MainScope, whose dispatcher is the main thread, because
                // this block runs on an IO thread.
                MainScope().launch {
                    showToast("保存失败！")
                }
                return@withContext
            }
            val contentValues = ContentValues()
            val insertUri: Uri? =
                mContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (insertUri == null) {
                MainScope().launch {
                    showToast("保存失败！")
                }
                return@withContext
            }

            // use closes the stream even if compress throws. compress writes JPEG at quality 90
            // and returns whether it succeeded.
            mContext.contentResolver.openOutputStream(insertUri)!!.use { outputStream ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                    MainScope().launch {
                        showToast("保存成功！")
                    }
                } else {
                    MainScope().launch {
                        showToast("保存失败！")
                    }
                }
            }
        }
    }

    fun getSharePosterDir(): String? {
        val sdcard = Environment.getExternalStorageDirectory().absolutePath
        val separator = File.separator
        val packageName = mContext.packageName
        // The trailing separator lets callers append a file name directly: with sdcard
        // /storage/emulated/0 and package a.b the result is /storage/emulated/0/Android/data/a.b/.
        return sdcard + separator + "Android/data/" + packageName + separator
    }
}
