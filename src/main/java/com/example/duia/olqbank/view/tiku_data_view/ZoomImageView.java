/*
 * Animates a picture from its old place to its full-screen layout and back. setBounds must come
 * before the first layout, because onLayout once sets the scale and translation that put the view
 * over that old place, then animates to identity and reports STATE_OPEN. animateBack runs the same
 * move in reverse and reports STATE_CLOSED. enableZoom adds pinch scaling, which then handles
 * every touch.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture shown full screen: it grows out of the place it had in the question (setBounds), can
 * be pinched larger once zoom is enabled, and shrinks back there (animateBack). The listener hears
 * STATE_OPEN when it has grown and STATE_CLOSED when it is back.
 */
public class ZoomImageView extends ImageView {
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;
    /**
     * Length in milliseconds of both the opening and the closing animation.
     */
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransform(int state);
    }

    private int startWidth;
    private int startHeight;
    private int startX;
    private int startY;
    /**
     * Makes the opening animation run only on the first layout that has a width, not on every
     * later layout.
     */
    private boolean opened;
    private OnTransformListener listener;
    private ScaleGestureDetector zoom;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The picture's size and place on the screen before it was opened. */
    public void setBounds(int width, int height, int x, int y) {
        this.startWidth = width;
        this.startHeight = height;
        this.startX = x;
        this.startY = y;
    }

    public void enableZoom() {
        zoom = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale stays between 1 and 4: at scale 2 a pinch factor of 3 would give 6 and
                // stops at 4, and shrinking never goes below the laid-out size.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once zoom is on, every touch goes to the detector and the view's usual click handling no
        // longer runs.
        return zoom != null ? zoom.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width is still 0 on a layout pass made before the view has a size; waiting for a
        // real width keeps toStart from dividing by zero.
        if (!opened && getWidth() > 0) {
            opened = true;
            toStart();
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            tell(STATE_OPEN);
                        }
                    }).start();
        }
    }

    /** Shrinks the picture back to where it came from; the listener then hears STATE_CLOSED. */
    public void animateBack() {
        // A view that was never laid out cannot animate, so the listener hears STATE_CLOSED at
        // once.
        if (getWidth() == 0) {
            tell(STATE_CLOSED);
            return;
        }
        // Without a start size the scale is 0, so the picture shrinks to nothing at its start
        // point.
        float scaleX = startWidth > 0 ? (float) startWidth / getWidth() : 0f;
        float scaleY = startHeight > 0 ? (float) startHeight / getHeight() : 0f;
        animate().scaleX(scaleX).scaleY(scaleY)
                .translationX(startX + startWidth / 2f - getWidth() / 2f)
                .translationY(startY + startHeight / 2f - getHeight() / 2f)
                .setDuration(DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        tell(STATE_CLOSED);
                    }
                }).start();
    }

    private void toStart() {
        setScaleX(startWidth > 0 ? (float) startWidth / getWidth() : 0f);
        setScaleY(startHeight > 0 ? (float) startHeight / getHeight() : 0f);
        // Scaling pivots on the view's centre, so the translation moves that centre onto the start
        // rectangle's centre: a view 1080 wide and a start 200 wide at x 100 give scaleX 200/1080,
        // about 0.185, and translationX 100 + 100 - 540 = -340.
        setTranslationX(startX + startWidth / 2f - getWidth() / 2f);
        setTranslationY(startY + startHeight / 2f - getHeight() / 2f);
    }

    private void tell(int state) {
        if (listener != null) {
            listener.onTransform(state);
        }
    }
}
