/*
 * Point on a cubic Bézier curve for an animator: the animator passes the start, the end and the
 * fraction t, and the two control points are fixed per evaluator.
 */
package com.evdanix.living_sdk.living.View;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线上的点：起点、终点由动画给出，两个控制点由构造时给出；飘心沿此曲线移动。
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF control1;
    private final PointF control2;

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        // The weights are u³, 3u²t, 3ut² and t³; at t=0.5 they are 1/8, 3/8, 3/8 and 1/8. A new
        // PointF is returned on every call.
        float u = 1 - t;
        PointF point = new PointF();
        point.x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
        point.y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
        return point;
    }
}
