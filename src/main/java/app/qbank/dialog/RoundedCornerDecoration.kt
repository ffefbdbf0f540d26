/*
 * Clips a RecyclerView's drawing to a rounded rectangle sized once, on the view's first global
 * layout. setCornerRadii must be called before that layout, because the path is built only then
 * from the radii held at that moment. If onDraw runs before that layout, it fails on the unset
 * rectF.
 */
package app.qbank.dialog

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RoundedCornerDecoration(recyclerView: RecyclerView) :
    RecyclerView.ItemDecoration() {
    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0
    private lateinit var rectF: RectF
    private var path: Path? = null

    fun setCornerRadii(topLeftRadius: Int, topRightRadius: Int, bottomRightRadius: Int, bottomLeftRadius: Int) {
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomRightRadius = bottomRightRadius
        this.bottomLeftRadius = bottomLeftRadius
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.clipRect(rectF)
        // From API 28 clipPath intersects with the existing clip; older versions use the REPLACE
        // overload, which newer targets reject.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            c.clipPath(path!!)
        } else {
            c.clipPath(path!!, Region.Op.REPLACE)
        }
    }

    init {
        recyclerView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rectF = RectF(0f, 0f, recyclerView.measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat())
                    path = Path()
                    path!!.reset()
                    // Radii come as x,y pairs in the order top-left, top-right, bottom-right,
                    // bottom-left; for example 30,30,0,0 rounds only the top two corners.
                    path!!.addRoundRect(rectF,
                        floatArrayOf(
                            topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                            topRightRadius.toFloat(), topRightRadius.toFloat(),
                            bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                            bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()
                        ),
                        Path.Direction.CCW)
                    // Removing the listener fixes the path at the first measured size, so later
                    // resizes keep the old clip.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }
}
