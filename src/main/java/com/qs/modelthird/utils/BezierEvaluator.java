/*
 * Interpolates between two consecutive PathPoints. The curve's shape comes from the end point's
 * control point, and a move point is returned as its end for every fraction.
 */
package com.qs.modelthird.utils;

import android.animation.TypeEvaluator;

/**
 * 沿 AnimatorPath 的点插值：二阶贝塞尔曲线段按曲线走，移动段直接到终点
 */
public class BezierEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        if (endValue.mOperation != PathPoint.SECOND_CURVE) {
            return PathPoint.moveTo(endValue.mX, endValue.mY);
        }
        float u = 1 - t;
        // Quadratic Bézier: with start (0,0), control (1,2), end (2,0) and t=0.5, u=0.5 gives
        // x=0.5+0.5=1 and y=0+1+0=1.
        float x = u * u * startValue.mX + 2 * t * u * endValue.mControl0X + t * t * endValue.mX;
        float y = u * u * startValue.mY + 2 * t * u * endValue.mControl0Y + t * t * endValue.mY;
        return PathPoint.moveTo(x, y);
    }
}
