/*
 * Turns a stream of touch points into quadratic Bézier segments drawn as dots on a canvas.
 * addPoint keeps a chain in which each segment runs from the midpoint of the two previous touches,
 * through the previous touch as control, to the midpoint of the previous and new touch, so
 * consecutive segments share endpoints. drawStroke samples the current segment and draws each
 * sample with a width that eases from the start point's pressure to the end point's. It also asks
 * the view to redraw a square around each dot. addPoint must run before drawStroke, which reads
 * the points it creates; reset makes the next addPoint reseed them.
 */
package com.fenvavia.xinshoushu.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

/**
 * 使用二阶贝塞尔曲线对坐标定义的点阵进行绘制。起始点和结束点代表着笔迹较低的宽度
 */
public final class StrokeRenderer {

    /** 贝塞尔曲线的起始点,记录着起始的压力值 */
    private TimedPoint startPoint;
    /** 贝塞尔曲线的控制点 */
    private TimedPoint controlPoint;
    /** 贝塞尔曲线的结束点,记录着结束的压力值 */
    private TimedPoint endPoint;
    /** 最近一次输入的触摸点 */
    private TimedPoint lastPoint;

    /** 绘制曲线时使用的中间变量 */
    private int segmentCount;
    /**
     * Scratch values for the sampling loops; they are overwritten on each draw and carry nothing
     * between calls.
     */
    private float drawnWidth;
    private float progress;
    /** t的平方（这个代表贝塞尔曲线的参数） */
    private float tSquared;
    private float oneMinusT;
    private float oneMinusTSquared;
    private float curveX;
    private float curveY;
    private float mixWeight;
    private float originalWidth;
    private float widthDelta;

    /** 是否需要初始化 */
    private boolean needsInit = true;

    /** 构造函数 */
    public StrokeRenderer() {

    }

    /**
     * @param startPoint
     *            贝塞尔曲线的起始点
     * @param controlPoint
     *            确定贝塞尔曲线终点的控制点，整条曲线必须包含在由三点组成的三角形中
     * @param endPoint
     *            贝塞尔曲线的终点
     * @return 曲线的长度
     */
    private static float measureCurve(com.fenvavia.xinshoushu.drawing.TimedPoint startPoint, com.fenvavia.xinshoushu.drawing.TimedPoint controlPoint, com.fenvavia.xinshoushu.drawing.TimedPoint endPoint) {
        // Only x and y of the three points feed the length; pressure and time play no part.
        return GraphicUtil.nBezierLength(startPoint.x, startPoint.y, controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
    }

    /*
     * 一个初始化的变量的列表：(1) originalWidth;(2) drawnWidth; (3) segmentCount;
     * (4) progress; (5)tSquared; (6) oneMinusT; (7) oneMinusTSquared; (8) curveX;
     * (9) curveY; (10) mixWeight; (11) widthDelta;
     */
    /**
     * @param canvas
     *            画布
     * @param paint
     *            画笔
     * @param startWidth
     *            曲线起始点的线宽
     * @param endWidth
     *            曲线结束点的线宽
     */
    private void drawCurve(View imageView, Canvas canvas, Paint paint, float startWidth, float endWidth) {

        /** 缓存原始的画笔线宽 */
        originalWidth = paint.getStrokeWidth();

        /** 对线进行二次采样来算出笔的宽度,这是为了保持笔迹的连贯性和一致性 */
        widthDelta = endWidth - startWidth;

        // Dot count is the curve length divided by the smaller end pressure, truncated. E.g.
        // length 30 with pressures 6 and 10 gives 5 dots at t = 0, 0.2, …, 0.8, so t = 1 is left
        // for the next segment's t = 0. A length below the smaller pressure gives 0 and nothing is
        // drawn. Here the count uses the points' pressures, not startWidth or endWidth.
        segmentCount = (int) (measureCurve(startPoint, controlPoint, endPoint) / Math.min(startPoint.pressure, endPoint.pressure));

        /** 根据二阶贝塞尔曲线公式绘制 */
        for (int i = 0; i < segmentCount; i++) {

            progress = i / (float) segmentCount;
            tSquared = progress * progress;
            oneMinusT = 1.0f - progress;
            oneMinusTSquared = oneMinusT * oneMinusT;

            curveX = (oneMinusTSquared * startPoint.x);
            // The weights (1−t)², 2t(1−t) and t² always sum to 1, so each dot lies on the curve
            // between the three points.
            mixWeight = 2.0f * oneMinusT * progress;

            /** 此行为核心元素 */
            curveX += (mixWeight * controlPoint.x);
            curveX += (tSquared * endPoint.x);

            /** 此行为核心元素 */
            curveY = (oneMinusTSquared * startPoint.y);
            curveY += (mixWeight * controlPoint.y);
            curveY += (tSquared * endPoint.y);

            // Width follows t² rather than t, so it stays near startWidth early on; e.g. widths 4
            // to 8 at t = 0.5 give 5.
            drawnWidth = startWidth + (tSquared * widthDelta);
            paint.setStrokeWidth(drawnWidth);
            canvas.drawPoint(curveX, curveY, paint);

            /** 刷新当前点周围的区域 */
            imageView.postInvalidate((int) (curveX - drawnWidth), (int) (curveY - drawnWidth), (int) (curveX + drawnWidth), (int) (curveY + drawnWidth));
        }
        // 绘制完毕，恢复原始画笔
        paint.setStrokeWidth(originalWidth);
    }

    /**
     * 更新分段的数量
     */
    private void updateSegmentCount() {
        // Uses the same formula as the draw methods and only stores the count.
        segmentCount = (int) (measureCurve(startPoint, controlPoint, endPoint) / Math.min(startPoint.pressure, endPoint.pressure));
    }

    /**
     * 重置笔
     */
    public final void reset() {
        this.needsInit = true;
    }

    /**
     * 加入一个新的触摸点并更新曲线的起始点、控制点和结束点
     *
     * @param x
     *            下一个点的x轴坐标
     * @param y
     *            下一个点的y轴坐标
     * @param time
     *            笔迹的时间戳
     * @param pressure
     *            笔迹起始点的压力
     */
    public final void addPoint(float x, float y, long time, float pressure) {

        /** 对触摸流进行采样 */
        if (needsInit) {
            // 生成一个起始点为(x0, y0, time0, w0)、结束点为(x0, y0, time0, w0)、控制点为(x0, y0, time0, w0)的图形
            startPoint = new com.fenvavia.xinshoushu.drawing.TimedPoint(x, y, time, pressure);
            controlPoint = new com.fenvavia.xinshoushu.drawing.TimedPoint(x, y, time, pressure);
            endPoint = new com.fenvavia.xinshoushu.drawing.TimedPoint(x, y, time, pressure);
            lastPoint = new com.fenvavia.xinshoushu.drawing.TimedPoint(x, y, time, pressure);
            this.needsInit = false;
        }

        // 将各点向前推进到下一个触摸点
        startPoint.copyFrom(endPoint);
        controlPoint.copyFrom(lastPoint);
        endPoint.setAll((lastPoint.x + x) / 2.0f, (lastPoint.y + y) / 2.0f, lastPoint.time, (lastPoint.pressure + pressure) / 2.0f);
        lastPoint.setAll(x, y, time, pressure);
    }

    public final void drawStroke(View imageView, Canvas canvas, Paint paint) {
        float startWidth;
        float endWidth;
        // The points' pressures serve directly as the stroke widths at the segment ends.
        startWidth = startPoint.pressure;
        endWidth = endPoint.pressure;

        // 缓存画笔线宽
        originalWidth = paint.getStrokeWidth();

        // 对线进行二次采样来算出笔的宽度,这是为了保持笔迹的连贯性和一致性
        widthDelta = endWidth - startWidth;

        // Same dot count rule as drawCurve: length over the smaller pressure, truncated, so t = 1
        // itself is never drawn.
        segmentCount = (int) (measureCurve(startPoint, controlPoint, endPoint) / Math.min(startPoint.pressure, endPoint.pressure));

        // 根据二次贝塞尔曲线公式进行渲染
        for (int i = 0; i < segmentCount; i++) {
            progress = i / (float) segmentCount; // between 0 and 1
            tSquared = progress * progress;
            oneMinusT = 1.0f - progress;
            oneMinusTSquared = oneMinusT * oneMinusT;
            // Calculate point on the bezier curve.
            curveX = (oneMinusTSquared * startPoint.x);
            mixWeight = 2.0f * oneMinusT * progress;
            curveX += (mixWeight * controlPoint.x);
            curveX += (tSquared * endPoint.x);

            curveY = (oneMinusTSquared * startPoint.y);
            curveY += (mixWeight * controlPoint.y);
            curveY += (tSquared * endPoint.y);
            // 设置当前的线宽
            drawnWidth = startWidth + (tSquared * widthDelta);
            paint.setStrokeWidth(drawnWidth);
            canvas.drawPoint(curveX, curveY, paint);

            imageView.postInvalidate((int) (curveX - drawnWidth), (int) (curveY - drawnWidth), (int) (curveX + drawnWidth), (int) (curveY + drawnWidth));
        }

        // 恢复原始的笔
        paint.setStrokeWidth(originalWidth);
    }
}
