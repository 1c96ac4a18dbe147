package belletec.frame.util;

/**
 * 屏幕尺寸, 即 com.cydavia.ease.appcatalog.cpic.DeviceInfo2 (getScreenWidth)
 */
public class DisplayUtils extends com.cydavia.ease.appcatalog.cpic.DeviceInfo2 {
}
