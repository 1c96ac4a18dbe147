package com.fenvavia.xinshoushu.utils;

/**
 * Geometry helpers for the stroke renderer.
 */
public class GraphicUtil {
    private static final int STEPS = 10;

    /** Length of the quadratic Bezier curve (x0,y0) -> control (x1,y1) -> (x2,y2), summed over short chords. */
    public static float nBezierLength(float x0, float y0, float x1, float y1, float x2, float y2) {
        float length = 0;
        float px = x0, py = y0;
        for (int i = 1; i <= STEPS; i++) {
            float t = (float) i / STEPS;
            float u = 1 - t;
            float x = u * u * x0 + 2 * u * t * x1 + t * t * x2;
            float y = u * u * y0 + 2 * u * t * y1 + t * t * y2;
            length += (float) Math.sqrt((x - px) * (x - px) + (y - py) * (y - py));
            px = x;
            py = y;
        }
        return length;
    }
}
