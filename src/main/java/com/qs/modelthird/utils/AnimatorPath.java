/*
 * Collects path points in the order of the calls, for BezierEvaluator to interpolate between.
 */
package com.qs.modelthird.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画轨迹，交给 ObjectAnimator 与 BezierEvaluator 使用
 */
public class AnimatorPath {
    private final List<PathPoint> mPoints = new ArrayList<>();

    public void moveTo(float x, float y) {
        mPoints.add(PathPoint.moveTo(x, y));
    }

    public void secondBesselCurveTo(float c0X, float c0Y, float x, float y) {
        mPoints.add(PathPoint.secondBesselCurveTo(c0X, c0Y, x, y));
    }

    /**
     * Returns the live list, so later moveTo or curve calls show up in it.
     */
    public List<PathPoint> getPoints() {
        return mPoints;
    }
}
