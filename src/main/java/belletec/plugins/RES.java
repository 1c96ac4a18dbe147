package belletec.plugins;

/**
 * 插件使用的资源查找, 即 belletec.frame.init.RES
 */
public class RES extends belletec.frame.init.RES {
}
