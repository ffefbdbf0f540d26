/*
 * Formats percentages for display and paints a five-star rating onto view holders from the three
 * points adapters. formatPercent and formatRate adjust edge values so that a small nonzero value
 * never reads 0 and a value short of 100 never reads 100. bindStars maps a null rating to 0, which
 * resets all stars.
 */
package com.evdanix.qbank.utils

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import qbank.points.PointsAdapter
import qbank.points.PointsAdapter2
import qbank.points.PointsAdapter3

class StarRatingHelper {
    companion object{
        /**
         * For example, 0.3 gives "1", 42.5 rounds to "43" and 99.7 gives "99". Negative values,
         * values above 100 and NaN fall through to an empty string.
         */
        fun formatPercent(progress: Double): String {
            return when {
                progress == 0.0 -> "0"
                progress > 0 && progress < 1.5 -> "1"
                progress >= 1.5 && progress < 98.5 -> Math.round(progress).toString()
                progress >= 98.5 && progress < 100 -> "99"
                progress == 100.0 -> "100"
                else -> ""
            }
        }

        fun formatRate(rate: Double) = formatPercent(rate)

        fun bindStars(stars: Int?, holder: RecyclerView.ViewHolder) = setStarImages(stars ?: 0, holder)

        fun setStarImages(progress:Int,holder: RecyclerView.ViewHolder){

            var stars: List<ImageView> = listOf()
            // Holders from any other adapter return without any change.
            when (holder) {
                is PointsAdapter.PointsViewHolder -> {
                    stars = listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5)
                }
                is PointsAdapter3.PointsViewHolder -> {
                    stars = listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5)
                }
                is PointsAdapter2.PointsViewHolder -> {
                    stars = listOf(holder.star1, holder.star2, holder.star3, holder.star4, holder.star5)
                }
                else -> return
            }
            var index = 0
            // 0 resets all the stars; for 1 to 5 the stars above the rating are reset.
            // Values outside 0 to 5 change nothing.
            if (progress==0){
                // 重置所有星星
                for (star in stars){
                    star.setImageResource(R.drawable.nqbank_points_item_star_nor)
                }
            }else if (progress>=1&&progress<=5){
                // For progress 3, indices 0 to 2 get the selected image and indices 3 to 4 get the
                // normal one.
                while (index < progress){
                    stars[index].setImageResource(R.drawable.nqbank_points_item_star_sel)
                    index++
                }
                while (index < stars.size){
                    stars[index].setImageResource(R.drawable.nqbank_points_item_star_nor)
                    index++
                }
            }
        }

    }
}
