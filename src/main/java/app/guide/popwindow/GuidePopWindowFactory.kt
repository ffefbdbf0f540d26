/*
 * Builds the guide pop-up dialogs. Each of the four styles gets the same PopWindowBean of option
 * beans and returns as a DialogFragment, so callers can show any style the same way. The first,
 * profession and SKU styles report through an ItemClickCallback; the address style takes a
 * GuidePopListener.
 */
package app.guide.popwindow

import androidx.fragment.app.DialogFragment
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.popwindow.PopWindowStyleAddress
import com.evdanix.guide.popwindow.PopWindowStyleFirst
import com.evdanix.guide.popwindow.PopWindowStyleProfession
import com.evdanix.guide.popwindow.PopWindowStyleSku

class GuidePopWindowFactory {

    /**
     * Companion members let callers create pop-ups without constructing a factory instance.
     */
    companion object{

        fun createFirstPop(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,listener: ItemClickCallback):DialogFragment{
            return PopWindowStyleFirst(popWindowBean,listener)
        }

        fun createProfessionPop(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,listener: ItemClickCallback):DialogFragment{
            return PopWindowStyleProfession(popWindowBean,listener)
        }


        /**
         * The only builder that takes a GuidePopListener instead of an ItemClickCallback.
         */
        fun createAddressPop(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,listener: GuidePopListener):DialogFragment{
            return PopWindowStyleAddress(popWindowBean,listener)
        }

        fun createSkuPop(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,listener: ItemClickCallback):DialogFragment{
            return PopWindowStyleSku(popWindowBean,listener)
        }

    }

}
