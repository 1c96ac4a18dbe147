/*
 * Keeps a sliding window of four points (oldest, previous, middle, latest) and evaluates a
 * quadratic Bézier through oldest, previous and middle to get smoothed x, y and pressure. addPoint
 * shifts the window and makes middle the halfway point between the shifted previous and the old
 * latest. The interpolate methods then read those three points at a curve parameter t from 0 to 1.
 * reset only clears the flag, so the next addPoint reseeds all four points with its own input.
 */
package com.fenvavia.xinshoushu.drawing;

public final class PointSmoother {

    private TimedPoint previous;
    private TimedPoint oldest;
    private TimedPoint latest;
    private TimedPoint middle;
    /**
     * False after construction or reset, which makes the next addPoint copy its input into all
     * four points before shifting.
     */
    private boolean initialized;

    /**
     * 保存四个连续坐标以作为平滑计算的过程
     */
    public PointSmoother() {
        previous = new TimedPoint();
        oldest = new TimedPoint();
        latest = new TimedPoint();
        middle = new TimedPoint();
        initialized = false;
    }

    /**
     * 计算曲线参数t处的压力值
     */
    private float interpolatePressure(double t) {
        return quadraticBlend(oldest.pressure, previous.pressure, middle.pressure, t);
    }

    /**
     * @param oldest
     *            三个点中的第一个点的值
     * @param previous
     *            三个点中的第二个点的值
     * @param latest
     *            三个点中的第三个点的值
     * @param t
     *            曲线的参数
     * @return 二阶贝塞尔曲线在t处的值
     */
    private static float quadraticBlend(double oldest, double previous, double latest, double t) {
        // Expanded form of (1−t)²a + 2t(1−t)b + t²c; e.g. a=0, b=4, c=2, t=0.5 gives (8·0.5) + 0 +
        // (−6·0.25) = 2.5, the same as 0.25·0 + 0.5·4 + 0.25·2.
        return (float) ((previous * 2.0D - oldest * 2.0D) * t + oldest + (oldest - previous * 2.0D + latest) * t * t);
    }

    private void reset() {
        // 仅仅重置初始化标志
        initialized = false;
    }

    /**
     * @param x
     *            x轴坐标
     * @param y
     *            y轴坐标
     * @param pressure
     *            笔迹压力
     */
    private void addPoint(float x, float y, float pressure) {

        // 在处理第一个点时, 我们还没有足够的点来计算下一个点
        if (!initialized) {
            // With all four slots equal, the shift below still leaves identical points, so the
            // first curve collapses to the single input point.
            oldest.setXYPressure(x, y, pressure);
            middle.setXYPressure(x, y, pressure);
            previous.setXYPressure(x, y, pressure);
            latest.setXYPressure(x, y, pressure);
            this.initialized = true;
        }
        // 往后移动所有的点在队列中
        oldest.copyFrom(previous);
        previous.copyFrom(middle);
        middle.setXYPressure((previous.x + latest.x) / 2.0F, (previous.y + latest.y) / 2.0F, (previous.pressure + latest.pressure) / 2.0F);
        latest.setXYPressure(x, y, pressure);
    }

    /**
     * @param tonpoint
     *            结果
     * @param t
     *            曲线的参数
     */
    private void interpolateInto(TimedPoint tonpoint, double t) {
        // Leaves tonpoint untouched when no point has been added since construction or reset.
        if (initialized) {
            tonpoint.setXYPressure(quadraticBlend(oldest.x, previous.x, middle.x, t), quadraticBlend(oldest.y, previous.y, middle.y, t),
                    quadraticBlend(oldest.pressure, previous.pressure, middle.pressure, t));
        }
    }

    private float interpolateX(double t) {
        return quadraticBlend(oldest.x, previous.x, middle.x, t);
    }

    private float interpolateY(double t) {
        return quadraticBlend(oldest.y, previous.y, middle.y, t);
    }
}
