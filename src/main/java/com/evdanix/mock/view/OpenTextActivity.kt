/*
 * Renders the whole PDF at once in onCreate: every page becomes a full-width bitmap in an
 * ImageView added to a vertical layout, so memory grows with the page count. Any exception while
 * opening or drawing turns into the error notice.
 */
package com.evdanix.mock.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix_mock.R
import java.io.File

/**
 * Shows a downloaded courseware PDF: extras fileName (the title), filePath, source (where it was
 * opened from). Each page is drawn one below the other at the screen's width; a file that is
 * missing or cannot be read shows a notice instead.
 */
class OpenTextActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mock_activity_open_text)
        findViewById<TextView>(R.id.tv_open_text_title)!!.text = intent.getStringExtra("fileName")
        val pages = findViewById<LinearLayout>(R.id.ll_open_text_pages)!!
        val shown = try {
            // A missing filePath extra gives a path that is not a file, so showPages returns
            // false.
            showPages(File(intent.getStringExtra("filePath") ?: ""), pages)
        } catch (e: Exception) {
            false
        }
        // Pages added before a failure are not removed.
        if (!shown) findViewById<View>(R.id.tv_open_text_error)!!.visibility = View.VISIBLE
    }

    private fun showPages(file: File, pages: LinearLayout): Boolean {
        if (!file.isFile) return false
        val width = resources.displayMetrics.widthPixels
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            for (i in 0 until renderer.pageCount) {
                renderer.openPage(i).use { page ->
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    // Painted white first because render draws only the page content, and areas it
                    // leaves untouched would stay transparent.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(this).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                }
            }
            // A PDF with no pages shows the error notice.
            return renderer.pageCount > 0
        }
    }
}
