/*
 * Bean pairing a status string with a list of image strings; toString prints both.
 */
package com.cydavia.sdk.appcatalog.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片上传/风采图片结果
 */
public class MycardUploadReslut {

    private String status;
    /**
     * Starts as an empty list, so getImgs is non-null until setImgs(null). The getter returns this
     * same list, so changes to it change the bean.
     */
    private List<String> imgs = new ArrayList<String>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public String toString() {
        return "MycardUploadReslut [status=" + status + ", imgs=" + imgs + "]";
    }
}
