/*
 * show() finds the target, widens its on-screen rectangle by the builder's paddings, and builds an
 * Overlay that dims everything but that rectangle. It lays each GuideItem's inflated layout beside
 * the rectangle and puts the whole in a translucent full-screen dialog. The one rectangle drives
 * drawing, placement and touch handling. The listener hears onShown right after the dialog shows,
 * and onDismiss from the dialog's dismiss listener however the dialog closes.
 */
package com.evdanix.qbankbase.view.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import util.DensityUtils;

/**
 * A guide made by GuideBuilder, shown in a full-screen dialog over the activity. A touch closes it when it
 * is cancelable (outside the target only when outsideTouchable is set).
 */
public class GuideHelper {
    private final GuideBuilder builder;
    /**
     * Read live by the touch handler but copied into the dialog only in show(), so changing it
     * after show() affects touches and not the back key.
     */
    private boolean cancelable;
    /**
     * Holds only the dialog of the latest show(); dismiss() before any show() does nothing.
     */
    private Dialog dialog;

    GuideHelper(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(Activity activity) {
        View target = activity.findViewById(builder.targetViewId);
        if (target == null) {
            return;
        }
        final Rect rect = new Rect();
        // Global coordinates, the same space as the raw touch coordinates tested later; positive
        // paddings below, converted from dp, grow the box outwards.
        target.getGlobalVisibleRect(rect);
        rect.left -= dp(activity, builder.paddingLeft);
        rect.top -= dp(activity, builder.paddingTop);
        rect.right += dp(activity, builder.paddingRight);
        rect.bottom += dp(activity, builder.paddingBottom);

        FrameLayout overlay = new Overlay(activity, rect);
        for (GuideItem item : builder.items) {
            View component = LayoutInflater.from(activity).inflate(item.layoutId, overlay, false);
            // Measured at its natural size so its width and height are known before placement: for
            // a target right edge at 500px, a 200px-wide end-aligned component with no offset gets
            // leftMargin 300, its right edge meeting the target's.
            component.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (item.fitPosition == 16 ? rect.left : rect.right - component.getMeasuredWidth()) + dp(activity, item.xOffset);
            // Below the target starts at rect.bottom; above the target subtracts the height, so a
            // 150px component over a target whose top is 400 gets topMargin 250.
            params.topMargin = (item.anchor == 1 ? rect.bottom : rect.top - component.getMeasuredHeight()) + dp(activity, item.yOffset);
            overlay.addView(component, params);
        }
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean onTarget = rect.contains((int) event.getRawX(), (int) event.getRawY());
                if (event.getAction() == MotionEvent.ACTION_UP && cancelable && (onTarget || builder.outsideTouchable)) {
                    dismiss();
                }
                // Every touch is consumed, so nothing under the guide gets input while it is up;
                // only ACTION_UP can close it.
                return true;
            }
        });

        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(overlay);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            if (builder.listener != null) builder.listener.onDismiss();
        });
        dialog.show();
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static int dp(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }

    /** The dimmed screen with the target cut out. */
    private class Overlay extends FrameLayout {
        private final Rect target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, Rect target) {
            super(context);
            this.target = target;
            // FrameLayout skips onDraw unless told otherwise, and the software layer lets the
            // CLEAR paint erase the dim to transparent instead of drawing black.
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            if (!builder.overlayTarget) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                float corner = dp(getContext(), builder.corner);
                canvas.drawRoundRect(new RectF(target), corner, corner, paint);
            }
        }
    }
}
