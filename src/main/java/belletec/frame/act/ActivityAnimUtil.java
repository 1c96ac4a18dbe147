/*
 * Maps the animation codes defined here to enter and exit transitions for an activity, loading the
 * anim resources by name through RES. Callers pass the same code to setAnimEnter when opening and
 * to setAnimExit when closing. The slide variants mirror each other: left on enter and right on
 * exit, up on enter and down on exit. Either method must be called right after startActivity or
 * finish for overridePendingTransition to take effect.
 */
package belletec.frame.act;

import android.app.Activity;

import belletec.frame.init.RES;

public class ActivityAnimUtil {

    /**
     * NULL and SEARCH both switch the transition off by passing 0 for both resources.
     */
    public final static int NULL = -1;// 无动画
    public final static int DEFAULT = 0;// 默认动画
    public final static int FADE = 1;// 渐变
    public final static int SCALE = 2;// 缩放
    public final static int SLIDE_HORIZONTAL = 3;// 左右移动
    public final static int SLIDE_VERTICAL = 4;// 上下移动
    public final static int SEARCH = 11;// 搜索框动画

    /**
     * 进入当前页面的动画
     *
     * @param act  当前活动页面
     * @param anim 动画类型
     */
    public static void setAnimEnter(Activity act, int anim) {
        // DEFAULT shares the fade pair. Any code not listed, such as 5, falls to default and
        // leaves the system transition untouched.
        switch (anim) {
            case NULL:
            case SEARCH:
                act.overridePendingTransition(0, 0);
                break;
            case DEFAULT:
            case FADE: /* 渐变 */
                act.overridePendingTransition(RES.anim("frame_fade_in"), RES.anim("frame_fade_out"));
                break;
            case SCALE: /* 缩放 */
                act.overridePendingTransition(RES.anim("frame_scale_in"), RES.anim("frame_scale_out"));
                break;
            case SLIDE_HORIZONTAL: /* 左右移动 */
                act.overridePendingTransition(RES.anim("frame_slide_left_in"), RES.anim("frame_slide_left_out"));
                break;
            case SLIDE_VERTICAL: /* 上下移动 */
                act.overridePendingTransition(RES.anim("frame_slide_up_in"), RES.anim("frame_slide_up_out"));
                break;
            default:
                break;
        }
    }

    /**
     * 退出当前页面的动画
     *
     * @param act  当前活动页面
     * @param anim 动画类型
     */
    public static void setAnimExit(Activity act, int anim) {
        switch (anim) {
            case NULL:
            case SEARCH:
                act.overridePendingTransition(0, 0);
                break;
            // Fade and scale use the same resource pair on exit as on enter, unlike the slide
            // codes.
            case DEFAULT:
            case FADE: /* 渐变 */
                act.overridePendingTransition(RES.anim("frame_fade_in"), RES.anim("frame_fade_out"));
                break;
            case SCALE: /* 缩放 */
                act.overridePendingTransition(RES.anim("frame_scale_in"), RES.anim("frame_scale_out"));
                break;
            case SLIDE_HORIZONTAL: /* 左右移动 */
                act.overridePendingTransition(RES.anim("frame_slide_right_in"), RES.anim("frame_slide_right_out"));
                break;
            case SLIDE_VERTICAL: /* 上下移动 */
                act.overridePendingTransition(RES.anim("frame_slide_down_in"), RES.anim("frame_slide_down_out"));
                break;
            default:
                break;
        }
    }
}
