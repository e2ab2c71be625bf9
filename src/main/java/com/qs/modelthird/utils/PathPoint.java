/*
 * Each path point stores its end coordinates and its kind. Only secondBesselCurveTo fills the
 * control point, so for a move point the control point stays at 0,0.
 */
package com.qs.modelthird.utils;

/**
 * 动画轨迹上的一个点：移动到此点，或以控制点 (mControl0X, mControl0Y) 走二阶贝塞尔曲线到此点
 */
public class PathPoint {
    public static final int MOVE = 0;
    public static final int SECOND_CURVE = 1;

    public float mX, mY;
    public float mControl0X, mControl0Y;
    /**
     * Holds MOVE or SECOND_CURVE; BezierEvaluator follows a curve only for SECOND_CURVE.
     */
    public int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint secondBesselCurveTo(float c0X, float c0Y, float x, float y) {
        PathPoint point = new PathPoint(SECOND_CURVE, x, y);
        point.mControl0X = c0X;
        point.mControl0Y = c0Y;
        return point;
    }
}
