/*
 * Integer codes for data and signature part types, grouped by tens. Business documents are 10 to
 * 12, confirmations 20 and 21, commitment 30, the one-time certificate 40, attachments 51 and 52
 * and the default 60. The deprecated codes use 1 to 3.
 */
package com.fenvavia.xinshoushu.beans;

public class DataType {

    public static final int TYPE_BUSINESS_XML = 10;//XML部分

    public static final int TYPE_BUSINESS_HTML = 11;//html部分

    public static final int TYPE_BUSINESS_PDF = 12;//pdf部分

    @Deprecated
    public static final int TYPE_COMMITMENT = 1;//承诺书部分，单个签章和批量签章均使用“TYPE_COMMITMENT_ZQ”

    public static final int TYPE_COMMITMENT_ZQ = 30;//承诺书部分

    @Deprecated
    public static final int TYPE_ISSURER = 2;//签发方部分

    @Deprecated
    public static final int TYPE_ISSURED = 3;//证件签发方部分

    public static final int TYPE_ATTATCHMENT_1 = 51;//附件1部分

    public static final int TYPE_ATTATCHMENT_2 = 52;//附件2部分

    public static final int TYPE_SIGNATURE_COMFIRM = 20;//签署确认人部分

    public static final int TYPE_SIGNATURE_ISSURED = 21;//签署证件签发方部分

    public static final int TYPE_DEFAULT = 60;//默认签章类型

    public static final int TYPE_CERT_ONE_TIME = 40;//证书一次性申请部分
}
