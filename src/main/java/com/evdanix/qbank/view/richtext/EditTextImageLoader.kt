/*
 * Returns a placeholder image drawable at once and swaps in the real image when it arrives. Glide
 * fetches the url on an IO thread, and the result is delivered on the main thread to
 * EditTextObserver. The observer puts the image into the ResizableDrawable and sets the edit text
 * again so the span is measured again. The requested width and height are passed to Glide
 * unchanged.
 */
package com.evdanix.qbank.view.richtext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatEditText
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EditTextImageLoader(private val mTextView: AppCompatEditText,
                          private val mContext: Context,
                          private val mWidth: Int,
                          private val mHeight: Int) {

    /**
     * A colour of 0 means ResizableDrawable applies no tint.
     */
    fun getDrawable(url: String): Drawable {
        return createDrawable(url, 0)
    }

    fun createDrawable(url: String, color: Int): Drawable {
        //默认显示图片
        val defaultDrawable = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val drawable = ResizableDrawable(defaultDrawable, mWidth = mWidth, mHeight = mHeight, mColor = color)


        /**
         * 上面默认图片先展示出来
         * 然后请求图片，拿到图片后，设置到drawable上，然后重新绘制textView，图片就可以更新了
         */
        Observable.create<Drawable> { emitter ->
            val futureTarget = Glide.with(mContext)
                    .asDrawable()
                    .load(url)
                    .submit(mWidth, mHeight)
            // get() blocks this IO thread until the load ends; if it throws, Observable.create
            // routes the exception to onError.
            emitter.onNext(futureTarget.get())
            Glide.with(mContext).clear(futureTarget)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EditTextObserver(drawable, this))

        return drawable
    }

    class EditTextObserver(private val drawable: ResizableDrawable, private val loader: EditTextImageLoader) : Observer<Drawable> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Drawable) {
            drawable.setDrawable(t)
            drawable.invalidateSelf()
            loader.mTextView.invalidate()
            val text = loader.mTextView.text
            // Setting the same text again makes the layout measure spans against the new bounds.
            loader.mTextView.setText(text)
        }

        /**
         * Falls back to the default image resource, sized by the same rules as in
         * ResizableDrawable.
         */
        override fun onError(e: Throwable) {
            //显示错误图片
            val errorDrawable = loader.mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
            drawable.setDrawable(errorDrawable)
        }

    }

}
