/*
 * Looks up four views once in the constructor and hands them out through getters, so all parts of
 * a page share the same instances.
 */
package duia.living.sdk.core.base;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import duia.living.sdk.R;

/**
 * 直播/回放页面上各部分共用的 view：从页面的根 view 里取出。
 */
public class BaseViewBuilder {

    private final ImageView iv_guanzhu;
    private final LottieAnimationView lottieGuanzhu;
    private final ImageView iv_living_goods;
    private final View living_goods_cl;

    /**
     * Each lookup gives null if the root lacks that id, and a re-inflated layout needs a new
     * builder, since nothing here looks the views up again.
     */
    public BaseViewBuilder(View root) {
        iv_guanzhu = root.findViewById(R.id.lv_iv_guanzhu);
        lottieGuanzhu = root.findViewById(R.id.lv_lottie_guanzhu);
        iv_living_goods = root.findViewById(R.id.iv_living_goods);
        living_goods_cl = root.findViewById(R.id.living_goods_cl);
    }

    /** 关注按钮，已关注时 tag 为 "yes" */
    public ImageView getIv_guanzhu() {
        return iv_guanzhu;
    }

    public LottieAnimationView getLottieGuanzhu() {
        return lottieGuanzhu;
    }

    /** 抖音带货的商品图及其面板 */
    public ImageView getIv_living_goods() {
        return iv_living_goods;
    }

    public View getLiving_goods_cl() {
        return living_goods_cl;
    }
}
