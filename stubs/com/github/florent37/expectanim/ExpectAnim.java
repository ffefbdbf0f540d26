// Stand-in for ExpectAnim (com.github.florent37.expectanim.ExpectAnim): views are told what to become (an alpha);
// setPercent moves each from how it was to that end, in proportion.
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
    /** Each view's alpha at the start and at the end. */
    private final Map<View, float[]> tracks = new HashMap<>();

    public ViewExpectation expect(View view) {
        return new ViewExpectation(view);
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    public void setPercent(float percent) {
        if (tracks.isEmpty()) {
            for (View view : order) {
                float[] t = {view.getAlpha(), view.getAlpha()};
                for (AnimExpectation e : expected.get(view)) {
                    t[1] = e.alpha;
                }
                tracks.put(view, t);
            }
        }
        float p = Math.max(0f, Math.min(1f, percent));
        for (Map.Entry<View, float[]> entry : tracks.entrySet()) {
            float[] t = entry.getValue();
            entry.getKey().setAlpha(t[0] + (t[1] - t[0]) * p);
        }
    }
}
