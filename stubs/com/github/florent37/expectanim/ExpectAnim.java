// Stand-in for ExpectAnim (com.github.florent37.expectanim.ExpectAnim): views are told what to become (alpha, height,
// scale, a place beside another view); setPercent moves each from how it was to that end, in proportion. The end places
// are worked out, in the order the views were given, from the laid-out views and the ends of views already given.
package com.github.florent37.expectanim;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectAnim {
    /** A view and what it is to become. */
    public class ViewExpectation {
        private final View view;

        ViewExpectation(View view) {
            this.view = view;
        }

        public ExpectAnim toBe(AnimExpectation... expectations) {
            List<AnimExpectation> list = expected.get(view);
            if (list == null) {
                list = new ArrayList<>();
                expected.put(view, list);
                order.add(view);
            }
            Collections.addAll(list, expectations);
            return ExpectAnim.this;
        }
    }

    /** A view's values at the start and at the end. */
    private static final class Track {
        float alpha0, alpha1, scaleX0, scaleX1, scaleY0, scaleY1, tx0, tx1, ty0, ty1;
        int height0 = -1, height1 = -1;
    }

    private final Map<View, List<AnimExpectation>> expected = new HashMap<>();
    private final List<View> order = new ArrayList<>();
    private final Map<View, Track> tracks = new HashMap<>();
    private final Map<View, RectF> endRects = new HashMap<>();

    public ViewExpectation expect(View view) {
        return new ViewExpectation(view);
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    public void setPercent(float percent) {
        if (tracks.isEmpty()) {
            compute();
        }
        float p = Math.max(0f, Math.min(1f, percent));
        for (Map.Entry<View, Track> entry : tracks.entrySet()) {
            View view = entry.getKey();
            Track t = entry.getValue();
            view.setAlpha(t.alpha0 + (t.alpha1 - t.alpha0) * p);
            view.setScaleX(t.scaleX0 + (t.scaleX1 - t.scaleX0) * p);
            view.setScaleY(t.scaleY0 + (t.scaleY1 - t.scaleY0) * p);
            view.setTranslationX(t.tx0 + (t.tx1 - t.tx0) * p);
            view.setTranslationY(t.ty0 + (t.ty1 - t.ty0) * p);
            if (t.height1 >= 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) (t.height0 + (t.height1 - t.height0) * p);
                view.setLayoutParams(params);
            }
        }
    }

    private void compute() {
        for (View view : order) {
            Track t = new Track();
            t.alpha0 = t.alpha1 = view.getAlpha();
            t.scaleX0 = t.scaleX1 = view.getScaleX();
            t.scaleY0 = t.scaleY1 = view.getScaleY();
            t.tx0 = t.tx1 = view.getTranslationX();
            t.ty0 = t.ty1 = view.getTranslationY();
            float density = view.getResources().getDisplayMetrics().density;
            Float left = null;
            Float top = null;
            for (AnimExpectation e : expected.get(view)) {
                float margin = e.getMarginDp() * density;
                switch (e.kind) {
                    case ALPHA:
                        t.alpha1 = e.value1;
                        break;
                    case HEIGHT:
                        t.height0 = view.getHeight();
                        t.height1 = (int) e.value1;
                        break;
                    case SCALE:
                        t.scaleX1 = e.value1;
                        t.scaleY1 = e.value2;
                        break;
                    case ALIGN_TOP:
                        top = endRect(e.other).top + margin;
                        break;
                    case BELOW_OF:
                        top = endRect(e.other).bottom + margin;
                        break;
                    case TO_RIGHT_OF:
                        left = endRect(e.other).right + margin;
                        break;
                    case LEFT_OF_PARENT:
                        left = margin;
                        break;
                    default:
                        break;
                }
            }
            float w = view.getWidth();
            float h = t.height1 >= 0 ? t.height1 : view.getHeight();
            if (left != null) {
                t.tx1 = left - view.getLeft() - w * (1 - t.scaleX1) / 2f;
            }
            if (top != null) {
                t.ty1 = top - view.getTop() - h * (1 - t.scaleY1) / 2f;
            }
            float visualLeft = view.getLeft() + t.tx1 + w * (1 - t.scaleX1) / 2f;
            float visualTop = view.getTop() + t.ty1 + h * (1 - t.scaleY1) / 2f;
            endRects.put(view, new RectF(visualLeft, visualTop, visualLeft + w * t.scaleX1, visualTop + h * t.scaleY1));
            tracks.put(view, t);
        }
    }

    /** Where a view ends up: its worked-out end when it was given before, else where it is now. */
    private RectF endRect(View view) {
        RectF rect = endRects.get(view);
        if (rect != null) {
            return rect;
        }
        float left = view.getLeft() + view.getTranslationX();
        float top = view.getTop() + view.getTranslationY();
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
