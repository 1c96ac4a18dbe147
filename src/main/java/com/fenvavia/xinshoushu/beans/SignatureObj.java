/*
 * Describes one signature request: its DataType code, the captured bitmap or its base64 form, pad
 * sizes for single and mass signing, pen and button style, recognition settings, and optional
 * commitment or title text. There are three constructors: one for a bitmap-based object, one for a
 * commitment and one for a title, and the last two mark the object required. copyBitmapSigToB64
 * moves the image from the bitmap into base64 form.
 */
package com.fenvavia.xinshoushu.beans;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.fenvavia.xinshoushu.Interface.ISingleInputApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignatureObj implements Cloneable{

    public int data_type;

    /**
     * transient keeps the bitmap out of Java serialization and out of Gson output; signature_b64
     * carries the image instead.
     */
    public transient Bitmap signature = null;// 签章对象（位图）

    public String signature_b64 = null;// 签章base64数据

    public String name;// 签章对象姓名

    public boolean nessesary = false;// 签章对象是否必须要进行签章操作

    public int xoffset = 0;// 横坐标偏移量，默认为0

    public int yoffset = 0;// 纵坐标偏移量，默认为0

    public boolean antialias = true;// 抗锯齿，默认为true（开启）

    public boolean enableSignatureRecording = false;// 是否记录签章轨迹，默认为false（关闭）

    public String pointsB64 = null;// 签章的轨迹坐标点base64数据


    /**
     * 承诺书内容
     */
    public String commitment;

    /**
     * 提示语
     */
    public String title;
    /**
     * 提示语中强调部分的开始位置
     */
    public int titleSpanFromOffset;
    /**
     * 提示语中强调部分的结束位置
     */
    public int titleSpanToOffset;

    /**
     * 签章区域宽高
     */
    public int doodleAreaWidth=0;
    public int doodleAreaHeight=0;

    /**
     * 单签弹出框宽高
     */
    public int single_dialog_width=800;
    public int single_dialog_height=600;

    /**
     * 单签手写板宽高
     */
    public int single_width=100;
    public int single_height=80;

    /**
     * 批量签章手写板宽高
     */
    public int mass_width=1100;
    public int mass_height=150;

    /**
     * 批量签章中单个字的签章区域宽高
     */
    public int mass_word_width=50;
    public int mass_word_height=75;

    public ISingleInputApi customSignature;// 自定义签章

    public float stroke_width;//签章的笔迹粗细

    public int confirmBtnStyle = 1;//签章确认按钮样式

    /**
     * 0 turns recognition off. The dialog code checks only for equality with 0, so any non-zero
     * value turns it on.
     */
    public int isdistinguish = 0;//签章是否为识别签字模式（即签章是否进行ocr识别）

    public String distinguishName;//识别签字签章的姓名

    public boolean isSignTime = false;//是否显示签章的签章时间

    public SignatureObj(int data_type, Bitmap signature, String name,
                        boolean nessesary) {
        this.data_type = data_type;
        this.signature = signature;
        this.name = name;
        this.nessesary = nessesary;
    }

    /**
     * Commitment-based object; it is always required, and every size and style field keeps its
     * default.
     */
    public SignatureObj(int data_type, String commitment) {
        this.data_type = data_type;
        this.commitment = commitment;
        this.nessesary = true;
    }

    /**
     * Titled object, always required. When the span is valid, spaces are padded around the
     * emphasized part. For example, title "abcdef" with from 1 and to 3 becomes "a bcdef" after
     * the first insert, then gets a space at 1+(3-1+2)=5, giving "a bcd ef". The offsets become 2
     * and 4, which still point at b and d.
     */
    public SignatureObj(int data_type, String title, int titleSpanFromOffset, int titleSpanToOffset) {
        this.data_type = data_type;
        this.title = title;
        this.titleSpanFromOffset = titleSpanFromOffset;
        this.titleSpanToOffset = titleSpanToOffset;
        this.nessesary = true;
        if (isTitleSpanValid(this)) {
            StringBuffer titleCopy = new StringBuffer(this.title);
            titleCopy.insert(this.titleSpanFromOffset," ");
            titleCopy.insert(this.titleSpanFromOffset + (this.titleSpanToOffset - this.titleSpanFromOffset + 2), " ");
            this.title = titleCopy.toString();
            this.titleSpanFromOffset = this.titleSpanFromOffset + 1;
            this.titleSpanToOffset =  this.titleSpanToOffset + 1;
        }
    }

    /**
     * Valid means 0 <= from <= to < title.length(), so to is the inclusive last index. A null
     * title throws once the offset checks reach title.length().
     */
    private  static boolean isTitleSpanValid(SignatureObj signatureObj) {
        return !(signatureObj.titleSpanFromOffset < 0 || signatureObj.titleSpanFromOffset > signatureObj.titleSpanToOffset
                || signatureObj.titleSpanToOffset >= signatureObj.title.length());
    }

    /**
     * Returns "success" after encoding, "signature is null" when there is no bitmap, or the
     * IOException message on failure. The bitmap is recycled and nulled right after compressing,
     * so a second call returns "signature is null" and only signature_b64 remains.
     */
    public String copyBitmapSigToB64() {
        if (signature == null) {
            Log.e("SignSdk", "copyBitmapSigToB64----" + "signature" + "=" + signature);
            return "signature is null";
        } else {
            try {
                ByteArrayOutputStream signatuureStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                signature.compress(Bitmap.CompressFormat.PNG, 100, signatuureStream);
                signatuureStream.flush();
                signature.recycle();
                signature = null;
                // Base64.DEFAULT wraps its output, so the stored string contains line breaks.
                signature_b64 = Base64.encodeToString(signatuureStream
                        .toByteArray(), Base64.DEFAULT);
                Log.e("SignSdk", "copyBitmapSigToB64----" + "signature_b64 length" + "=" + signature_b64.length());
                signatuureStream.close();
            } catch (IOException e) {
                Log.e("SignSdk", "copyBitmapSigToB64----" + e.getMessage());
                e.printStackTrace();
                return e.getMessage();
            }
            return "success";
        }
    }

    @Override
    public String toString() {
        // Includes the full base64 strings, so the output can be long; the bitmap prints through
        // its own toString.
        return "SignatureObj{" +
                "data_type=" + data_type +
                ", signature=" + signature +
                ", signature_b64='" + signature_b64 + '\'' +
                ", name='" + name + '\'' +
                ", nessesary=" + nessesary +
                ", xoffset=" + xoffset +
                ", yoffset=" + yoffset +
                ", antialias=" + antialias +
                ", enableSignatureRecording=" + enableSignatureRecording +
                ", pointsB64='" + pointsB64 + '\'' +
                ", title='" + title + '\'' +
                ", titleSpanFromOffset=" + titleSpanFromOffset +
                ", titleSpanToOffset=" + titleSpanToOffset +
                ", commitment='" + commitment + '\'' +
                ", doodleAreaWidth=" + doodleAreaWidth +
                ", doodleAreaHeight=" + doodleAreaHeight +
                ", single_dialog_width=" + single_dialog_width +
                ", single_dialog_height=" + single_dialog_height +
                ", single_width=" + single_width +
                ", single_height=" + single_height +
                ", mass_width=" + mass_width +
                ", mass_height=" + mass_height +
                ", mass_word_width=" + mass_word_width +
                ", mass_word_height=" + mass_word_height +
                ", customSignature=" + customSignature +
                ", stroke_width=" + stroke_width +
                ", confirmBtnStyle=" + confirmBtnStyle +
                ", isdistinguish=" + isdistinguish +
                ", distinguishName='" + distinguishName + '\'' +
                ", isSignTime=" + isSignTime +
                '}';
    }
}
