/*
 * Holds the placement of one guide component, read field by field by GuideHelper.show(); fields
 * default to zero, so an item whose anchor and fitPosition are never set goes above the target,
 * aligned to its end.
 */
package com.evdanix.qbankbase.view.guide;

/**
 * What a guide shows beside its target: a layout, placed below (anchor 1) or above (any other anchor) the
 * target, aligned to its start (fitPosition 16) or end (any other), shifted by the offsets (dp).
 */
public class GuideItem {
    int layoutId;
    int anchor;
    int fitPosition;
    int xOffset;
    int yOffset;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
