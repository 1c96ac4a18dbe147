/*
 * Maps numeric error codes to Chinese user messages through a switch; only the codes ending in 105
 * through 108 have their own text.
 */
package com.fenvavia.xinshoushu.exceptions;

public final class ErrorMessages {

    /**
     * The switch matches literal values, so changing these fields does not change the mapping;
     * codes 101 to 104 reach the default message.
     */
    private static int errorCode101 = 301000101;
    private static int errorCode102 = 301000102;
    private static int errorCode103 = 301000103;
    private static int errorCode104 = 301000104;
    private static int errorCode105 = 301000105;
    private static int errorCode106 = 301000106;
    private static int errorCode107 = 301000107;
    private static int errorCode108 = 301000108;

    private static String getErrorMessage(int code) {
        String msg = "";
        switch(code){
            case 301000105:
                msg = "启动Intent没有配置模板数据";
                break;
            case 301000106:
                msg = "模板数据解析失败";
                break;
            case 301000107:
                msg = "启动Intent没有配置模板类型";
                break;
            case 301000108:
                msg = "模板类型未知";
                break;
            default:
                msg = "未知错误，请联系示例公司。";
        }
        return msg;
    }
}
