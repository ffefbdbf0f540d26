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

    public BaseViewBuilder(View root) {
        iv_guanzhu = root.findViewById(R.id.lv_iv_guanzhu);
        lottieGuanzhu = root.findViewById(R.id.lv_lottie_guanzhu);
    }

    /** 关注按钮，已关注时 tag 为 "yes" */
    public ImageView getIv_guanzhu() {
        return iv_guanzhu;
    }

    public LottieAnimationView getLottieGuanzhu() {
        return lottieGuanzhu;
    }
}
