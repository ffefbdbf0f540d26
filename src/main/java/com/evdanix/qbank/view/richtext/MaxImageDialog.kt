/*
 * Shows the image at url full screen in a zoomable PhotoView and closes when either the image or
 * the surrounding container is tapped.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import com.github.chrisbanes.photoview.PhotoView

class MaxImageDialog(context: Context?, private val url: String) : AlertDialog(context) {

    private fun setupViews() {
        // These lookups need the layout that setContentView inflates in onCreate, and !! throws if
        // either id is missing from it.
        val imageView: PhotoView = this.findViewById(R.id.qbank_iv_max_image)!!
        val container: ConstraintLayout = this.findViewById(R.id.qbank_cl_max_image_content)!!

        Glide.with(getContext()).load(url).into(imageView)
        imageView.setOnClickListener(::cancelOnImageClick)
        // DST_ATOP with opaque white keeps the image's own pixels and fills its transparent areas
        // with white.
        imageView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DST_ATOP)

        container.setOnClickListener(::cancelOnContainerClick)

        window?.run {
            // An empty background drops the default dialog frame, and MATCH_PARENT stretches the
            // window to fill the screen.
            setBackgroundDrawable(BitmapDrawable())
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun cancelOnImageClick(v: View) {
        cancel()
    }

    private fun cancelOnContainerClick(v: View) {
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_max_image_dialog)
        setupViews()
    }
}
