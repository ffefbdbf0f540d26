// Stand-in for ExpectAnim (com.github.florent37.expectanim.ExpectAnim): views are told what to become (an alpha, a scale,
// a height, a place against a view told earlier or the parent); setPercent moves each from how it was to that end, in
// proportion.
package com.github.florent37.expectanim;

import android.view.View;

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

    private final Map<View, List<AnimExpectation>> expected = new HashMap<>();
    private final List<View> order = new ArrayList<>();
    /** Each view's alpha, x and y scale, height, x and y translation at the start and at the end. */
    private final Map<View, float[][]> tracks = new HashMap<>();

    public ViewExpectation expect(View view) {
        return new ViewExpectation(view);
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    /** Top, bottom, left or right of a view where it will end (where it is, if it was not told earlier). */
    private float edge(View view, boolean vertical, boolean far) {
        float[][] t = tracks.get(view);
        float[] s = t == null ? state(view) : t[1];
        float size = vertical ? view.getHeight() : view.getWidth();
        float start = (vertical ? view.getTop() + s[5] : view.getLeft() + s[4]) + size * (1 - s[vertical ? 2 : 1]) / 2;
        return far ? start + size * s[vertical ? 2 : 1] : start;
    }

    private static float[] state(View view) {
        return new float[]{view.getAlpha(), view.getScaleX(), view.getScaleY(), view.getHeight(), view.getTranslationX(), view.getTranslationY()};
    }

    public void setPercent(float percent) {
        if (tracks.isEmpty()) {
            for (View view : order) {
                float[] end = state(view);
                for (AnimExpectation e : expected.get(view)) {
                    if (e.kind == AnimExpectation.ALPHA) end[0] = e.x;
                    if (e.kind == AnimExpectation.SCALE) { end[1] = e.x; end[2] = e.y; }
                    if (e.kind == AnimExpectation.HEIGHT) end[3] = e.x;
                }
                for (AnimExpectation e : expected.get(view)) {
                    boolean vertical = e.kind == AnimExpectation.TOP;
                    if (!vertical && e.kind != AnimExpectation.LEFT) continue;
                    float place = (e.anchor == null ? 0 : edge(e.anchor, vertical, e.after)) + e.margin;
                    float size = vertical ? view.getHeight() : view.getWidth();
                    end[vertical ? 5 : 4] = place - (vertical ? view.getTop() : view.getLeft()) - size * (1 - end[vertical ? 2 : 1]) / 2;
                }
                tracks.put(view, new float[][]{state(view), end});
            }
        }
        float p = Math.max(0f, Math.min(1f, percent));
        for (Map.Entry<View, float[][]> entry : tracks.entrySet()) {
            View view = entry.getKey();
            float[] a = entry.getValue()[0];
            float[] b = entry.getValue()[1];
            float[] now = new float[6];
            for (int i = 0; i < 6; i++) now[i] = a[i] + (b[i] - a[i]) * p;
            view.setAlpha(now[0]);
            view.setScaleX(now[1]);
            view.setScaleY(now[2]);
            view.setTranslationX(now[4]);
            view.setTranslationY(now[5]);
            if (a[3] != b[3] && view.getLayoutParams() != null && view.getLayoutParams().height != (int) now[3]) {
                view.getLayoutParams().height = (int) now[3];
                view.requestLayout();
            }
        }
    }
}
