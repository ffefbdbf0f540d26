/*
 * An overlay created hidden, with a centered spinner. Visibility is its only state, and every
 * show, hide and isX method is an alias over VISIBLE and GONE.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 请求进行中盖在页面上的加载层，显示时挡住下面的点击。
 */
public class LoginLoadingLayout extends FrameLayout {

    /**
     * There is only the XML constructor, so creating the view in code needs a null AttributeSet.
     */
    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable makes the layout take touches while visible, so the views under it get
        // none.
        setClickable(true);
        // Starts hidden, so declaring it in a layout shows nothing until showLoading is called.
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void show() {
        showLoading();
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void hide() {
        hideLoading();
    }

    public boolean isLoading() {
        return getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return isLoading();
    }

    public boolean isLoadingShown() {
        return isLoading();
    }
}
