/*
 * Mutable point holding x, y, a pressure used as stroke width, and a time stamp. The renderer and
 * smoother reuse instances and overwrite them in place through the setters instead of allocating
 * new points.
 */
package com.fenvavia.xinshoushu.drawing;

public final class TimedPoint {

    /** 线宽的压力值（压力值大，线就宽）*/
    public float pressure = 0.0f;
    /** x坐标 */
    public float x = 0.0f;
    /** y坐标 */
    public float y = 0.0f;
    /** 此坐标对应的时间 */
    public long time = 0;

    /** 构造函数 */
    public TimedPoint() {}

    private TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private TimedPoint(float x, float y, long timeStamp) {
        this.x = x;
        this.y = y;
        this.time = timeStamp;
    }

    /** 构造函数 */
    public TimedPoint(float x, float y, long time, float pressure) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.pressure = pressure;
    }

    private TimedPoint(TimedPoint other) {
        this.x = other.x;
        this.y = other.y;
        this.time = other.time;
        this.pressure = other.pressure;
    }

    private void setXYTime(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    /**
     * Leaves time as it was.
     */
    public final void setXYPressure(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public final void setAll(float x, float y, long time, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
    }

    /**
     * Position and pressure are copied, but this point keeps whatever time it was created or last
     * set with.
     */
    public final void copyFrom(com.fenvavia.xinshoushu.drawing.TimedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.pressure = point.pressure;
        // Keep the current time variable
    }
}
