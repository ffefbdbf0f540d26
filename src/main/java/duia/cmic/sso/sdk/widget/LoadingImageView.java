/*
 * An ImageView whose three constructors each load the animation resource named umcsdk_anim_loading
 * and give it a linear interpolator, so it progresses at an even rate.
 */
package duia.cmic.sso.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import duia.cmic.sso.sdk.utils.ResourceUtils;

public class LoadingImageView extends ImageView {

    private Animation animation = null;
    private LinearInterpolator interpolator = null;

    public LoadingImageView(Context context) {
        super(context);
        initAnimation();
    }

    /**
     * This runs after the superclass constructor because it needs getContext() to resolve the
     * resource.
     */
    protected void initAnimation() {
        animation = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getAnimId(getContext(), "umcsdk_anim_loading"));
        interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }
}
