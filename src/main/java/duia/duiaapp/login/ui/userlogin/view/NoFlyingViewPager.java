/*
 * Gates all of the pager's touch handling on one flag.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 步骤页面的ViewPager：setIsCanScroll(false)时不能用手指滑动，只能由代码翻页。
 */
public class NoFlyingViewPager extends ViewPager {

    /**
     * False from the start, so swiping is off until setIsCanScroll(true) is called.
     */
    private boolean canScroll = false;

    public NoFlyingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false, the short-circuit skips the ViewPager code, so no touch moves the
        // page, yet setCurrentItem still does.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
