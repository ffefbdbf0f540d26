/*
 * Uses the same placeholder-then-swap loading as the edit-text loader, but for a plain TextView. A
 * ResizableDrawable is returned at once, and Glide loads the url on an IO thread. TextViewObserver
 * then runs on the main thread, puts the result into the drawable and reassigns the text so the
 * layout picks up the new size.
 */
package com.evdanix.qbank.view.richtext

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.evdanix.qbank.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TextViewImageLoader(private val mTextView: TextView,
                          private val mContext: Context,
                          private val mWidth: Int,
                          private val mHeight: Int) {

    fun getDrawable(url: String): Drawable {
        return createDrawable(url, 0)
    }


    fun createDrawable(url: String, color: Int): Drawable {
        //默认显示图片
        val defaultDrawable = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val drawable = ResizableDrawable(defaultDrawable, mWidth = mWidth, mHeight = mHeight, mColor = color)

        Observable.create<Drawable> { emitter ->
            val w = if (mWidth == 0) Target.SIZE_ORIGINAL else mWidth
            val h = if (mHeight == 0) Target.SIZE_ORIGINAL else mHeight
            val futureTarget = Glide.with(mContext)
                    .asDrawable()
                    .load(url)
                    .submit(w, h)
            // Blocks the IO thread until Glide finishes; a thrown exception reaches onError
            // through Observable.create.
            emitter.onNext(futureTarget.get())
            Glide.with(mContext).clear(futureTarget)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TextViewObserver(drawable, this))

        return drawable
    }


    class TextViewObserver(private val drawable: ResizableDrawable, private val loader: TextViewImageLoader) : Observer<Drawable> {

        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Drawable) {
            drawable.setDrawable(t)
            drawable.invalidateSelf()
            // The text is set again so that a size change after load is remeasured.
            loader.mTextView.text = loader.mTextView.text
            loader.mTextView.invalidate()
        }

        /**
         * Only the bounds are reset to the default image here; no text reassignment follows.
         */
        override fun onError(e: Throwable) {
            //显示错误图片
            val errorDrawable = loader.mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
            drawable.setDrawable(errorDrawable)
        }
    }


}
