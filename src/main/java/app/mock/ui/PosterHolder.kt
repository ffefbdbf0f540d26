/*
 * Holds a poster banner row and passes a mock exam bean's adDate list to the PosterBannerView
 * inside it.
 */
package app.mock.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.mock.entity.ClassMockExamsBean
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix_mock.R

class PosterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bindPosters(bean: ClassMockExamsBean?, skuId: Int) {
        // A null bean or null adDate binds nothing, so the banner keeps whatever posters it
        // already showed.
        bean?.adDate?.let {
            itemView.findViewById<PosterBannerView>(R.id.mock_top_posterview)!!.setPosters(it)
        }
    }

}
