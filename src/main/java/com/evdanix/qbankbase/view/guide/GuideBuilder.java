/*
 * Collects the settings of one screen guide in package-private fields and hands itself to
 * GuideHelper through create(). GuideHelper keeps this builder itself rather than a copy, so
 * setters called after create() still change what a later show() draws. Each setter returns the
 * builder so calls chain, and values never set stay zero or false.
 */
package com.evdanix.qbankbase.view.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide over one view of the screen: the screen is dimmed (alpha 0-255) except for the target,
 * which stays clear inside a rounded frame (corner, paddings in dp; overlayTarget dims it too), and the
 * components are shown beside it.
 */
public class GuideBuilder {
    /**
     * Looked up on the activity at show time; if no view has this id, show() returns without
     * creating a dialog.
     */
    int targetViewId;
    /**
     * Passed to Color.argb as the alpha of a black overlay, so 0 leaves the screen undimmed and
     * 255 makes it opaque.
     */
    int alpha;
    int corner;
    boolean overlayTarget;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    /**
     * Components in the order they were added; each is inflated and placed in that order, so a
     * later one draws over an earlier one where they overlap.
     */
    final List<GuideItem> items = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    public GuideBuilder setPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public GuideBuilder setPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    /** The right padding (the other sides have their own setters). */
    public GuideBuilder setPadding(int padding) {
        paddingRight = padding;
        return this;
    }

    /** Whether a touch outside the target also closes a cancelable guide. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideItem item) {
        items.add(item);
        return this;
    }

    public GuideHelper create() {
        return new GuideHelper(this);
    }
}
