/*
 * Wraps one content view in a WindowManager overlay. The constructor moves the view in and sets up
 * the window params, addToWindow and removeFromWindow show and hide it, and touch handling turns
 * drags into window moves and a tap into the click callback. The attached flag keeps add and
 * remove from running twice.
 */
package duia.living.sdk.core.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 直播/回放的小窗：把播放的 view 放在应用之上的悬浮窗里，可拖动，点一下回到页面。
 * 没有悬浮窗权限时不显示。
 */
public class FloatView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private IFloatViewClick clickListener;
    private boolean attached;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public FloatView(View content, int x, int y) {
        super(content.getContext());
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // The window takes the size the content had in its old parent, or wraps its content when
        // it had no layout params.
        params.width = lp != null ? lp.width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = lp != null ? lp.height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        // With top-start gravity, x and y are offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content);
    }

    public void setFloatViewClickListener(IFloatViewClick listener) {
        clickListener = listener;
    }

    public void addToWindow() {
        // Without overlay permission the call does nothing, and attached stays false.
        if (attached || !Settings.canDrawOverlays(getContext())) return;
        windowManager.addView(this, params);
        attached = true;
    }

    public void removeFromWindow() {
        if (!attached) return;
        windowManager.removeView(this);
        attached = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken here, so the content never receives one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Offsets are measured from the down point rather than per move, and dragging
                // stays on once set. With a slop of 8, a 5 px move does nothing, while a 12 px
                // move shifts the window by 12.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    if (attached) windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is an up with no drag before it; any drag past the slop swallows the
                // click.
                if (!dragging && clickListener != null) clickListener.onFloatViewClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface IFloatViewClick {
        void onFloatViewClick();
    }
}
