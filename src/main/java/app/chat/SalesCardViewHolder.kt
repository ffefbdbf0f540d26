/*
 * Shows a sales contact card with a title, a phone number, a chat account and a QR code, plus
 * buttons to dial, to copy the account and open another app, and to save the QR code. bind stores
 * the AcqLinkBean in salesInfo and loads the QR image twice: once into the view and once as a
 * Bitmap kept in qrBitmap. The click handlers are subscribed once in init and read these fields at
 * click time, so they always act on the card bound last.
 */
package app.chat

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.duia_customerService.R
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import kefu.dialogue.ChatInfo
import qbank.sales.contact.AcqLinkBean
import kefu.dialogue.Options
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class SalesCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       private val titleText = itemView.findViewById<TextView>(R.id.tv1)!!
       private val phoneText = itemView.findViewById<TextView>(R.id.tv2)!!
       private val chatText = itemView.findViewById<TextView>(R.id.tv4)!!
       private val dialButton = itemView.findViewById<TextView>(R.id.tv3)!!
       private val wechatButton = itemView.findViewById<TextView>(R.id.tv5)!!
       private val saveButton = itemView.findViewById<TextView>(R.id.tv7)!!
       private val qrImage = itemView.findViewById<ImageView>(R.id.image)!!
       /**
        * This is the QR code of the current card as a Bitmap. It stays null until its Glide load
        * finishes, so a save tap before then does nothing.
        */
       private var qrBitmap: Bitmap? = null
       /**
        * This is the card passed to the last bind. While it is null, the dial, copy and save taps
        * have no effect.
        */
       private var salesInfo: AcqLinkBean? = null
       private var permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)


       init {
              // throttleFirst lets the first tap through and drops any further taps for 2100 ms,
              // so a quick double tap acts once.
              RxView.clicks(dialButton)
                 .throttleFirst(2100, TimeUnit.MILLISECONDS)
                 .subscribe {
                     
                        salesInfo?.let {
                               // ACTION_DIAL opens the dialer with the number filled in but does
                               // not place the call, so no call permission is needed.
                               val intent = Intent(Intent.ACTION_DIAL)
                               val data = Uri.parse("tel:" + it.salesPhone)
                               intent.data = data
                               itemView.context.startActivity(intent)
                        }
                 }
              RxView.clicks(wechatButton)
                 .throttleFirst(2100, TimeUnit.MILLISECONDS)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe {
                     
                        // This copies the account, then opens the other app after one second.
                        // salesChat must not be null, or the !! throws. bindToLifecycle ties the
                        // delayed step to the activity, so the context must be an
                        // RxAppCompatActivity or the cast throws.
                        salesInfo?.let { info ->
                               info.salesChat!!.let {
                                      // Observable.just evaluates copyToClipboard right away, so
                                      // the copy and the toast happen before the delay; only
                                      // openWeChat waits.
                                      Observable.just(copyToClipboard(it))
                                         .delay(1000, TimeUnit.MILLISECONDS)
                                         .compose((itemView.context as RxAppCompatActivity).bindToLifecycle())
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe {
                                             
                                                info.let { openWeChat() }
                                         }
                               }
                        }
                 }
              RxView.clicks(saveButton)
                 .throttleFirst(2100, TimeUnit.MILLISECONDS)
                 .subscribe {
                     
                        // Without write access, this tap only requests both storage permissions
                        // with request code 1 and saves nothing, so the user has to tap again once
                        // access is granted.
                        if (ContextCompat.checkSelfPermission(itemView.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                               ActivityCompat.requestPermissions(itemView.context as Activity, permissions, 1)
                        } else {
                               // A save needs both a bound card and a finished QR bitmap; without
                               // either, the tap is ignored.
                               salesInfo?.let { info ->
                                      qrBitmap?.let {
                                             saveBitmap(itemView.context, it)
                                      }
                               }
                        }
                 }
       }

       fun bind(chatInfo: ChatInfo<Any>, data: AcqLinkBean?) {
              chatInfo.let {
                     // Fields are filled on every bind, so a recycled holder always shows the
                     // card it is bound to.
                     run {
                            // The item's data must be a list. The phone, chat and QR fields come
                            // from the data parameter, and a null one leaves both texts empty.
                            val inn = it.data as List<Any>
                            salesInfo = data
                            // The title comes from the first element of data, which must be an
                            // Options. An empty list throws here.
                            titleText.text = (inn[0] as Options).option.salerInfoMsg
                            phoneText.text = data?.salesPhone
                            chatText.text = data?.salesChat
                            Glide.with(itemView.context)
                               .load(data?.salesQRCode)
                               .centerCrop()
                               .into(qrImage)
                            // qrBitmap is cleared before the new load starts, so a save tap during
                            // that load cannot write the previous card's bitmap.
                            qrBitmap = null
                            Glide.with(itemView.context)
                               .asBitmap()
                               .load(data?.salesQRCode)
                               .into(object : SimpleTarget<Bitmap>() {
                                      override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                             // This compares by identity against the card that is
                                             // bound now. If the holder was rebound before this
                                             // load finished, the late bitmap is dropped instead
                                             // of being stored under the new card.
                                             if (salesInfo === data) qrBitmap = resource
                                      }
                               })
                            // runFirst is cleared on the item, although this holder shows the card
                            // the same way on every bind.
                            it.runFirst = false
                     }
              }
       }

       /**
        * This puts the string on the clipboard as plain text with an empty label and shows a short
        * toast. It always returns true, and that value only serves as the item emitted by
        * Observable.just.
        */
       private fun copyToClipboard(string: String): Boolean {
              val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
              val clip = ClipData.newPlainText("", string)
              clipboard.setPrimaryClip(clip);
              ToastUtils.showShort("微信号已复制到剪贴板,即将跳转到微信")
              return true
       }

       /**
        * This starts another app's launcher activity by explicit package and class name. NEW_TASK
        * lets it start from any context. If that app is not installed, startActivity throws
        * ActivityNotFoundException.
        */
       private fun openWeChat() {
              val intent = Intent(Intent.ACTION_MAIN)
              val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
              intent.addCategory(Intent.CATEGORY_LAUNCHER)
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              intent.component = cmp
              itemView.context.startActivity(intent)
       }

       private fun saveBitmap(context: Context, bitmap: Bitmap) {
              // The base is the external storage root when that storage is mounted, otherwise the
              // fixed path. Images go into a ZoomImage folder under it, which is created if
              // missing.
              val storageState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, true)
              val basePath = if (storageState)
                     Environment.getExternalStorageDirectory().absolutePath
              else
                     "/mnt/sdcard"
              val dirFile = File(basePath + "/ZoomImage/")
              if (!dirFile.exists()) {
                     dirFile.mkdir()
              }
              // The name comes from the current time in milliseconds, so each save writes a new
              // file.
              val fileName = "${System.currentTimeMillis()}.png"
              val file = File(dirFile, fileName)
              try {
                     if (!file.exists()) {
                            file.createNewFile()
                     }
                     val fileOutputStream = FileOutputStream(file)
                     bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                     fileOutputStream.flush()
                     fileOutputStream.close()
                     val uri = Uri.fromFile(file)
                     // This asks the media scanner to index the file so it shows up in gallery
                     // apps. The toast appears only if every write step succeeded, because an
                     // IOException jumps to the catch blocks, which only print the stack trace.
                     context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                     Toast.makeText(context, "已保存到本地相册", Toast.LENGTH_LONG).show()
              } catch (e: FileNotFoundException) {
                     e.printStackTrace()
              } catch (e: IOException) {
                     e.printStackTrace()
              }
       }

}
