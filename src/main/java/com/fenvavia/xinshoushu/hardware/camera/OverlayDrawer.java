package com.fenvavia.xinshoushu.hardware.camera;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * <pre>
 *     desc   : 绘画层接口
 * </pre>
 */
public interface OverlayDrawer {

    /**
     * 计算 对焦区域
     * @param canvas 画布
     * @return 对焦区域
     */
    public Rect computeFocusRect(final Canvas canvas);

    /**
     * 清空 绘制层
     */
    public void clearOverlay();

}
