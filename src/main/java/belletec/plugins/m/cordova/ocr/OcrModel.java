/*
 * A plain mutable holder for one OCR request. OnlineOcr.getOcrModel fills it with the call's url,
 * appId and bizNo plus one array entry's filename and objectType, and OcrRunnable reads it to
 * build the request body and the image path.
 */
package belletec.plugins.m.cordova.ocr;

public class OcrModel {

    private String appId;
    private String bizNo;
    /**
     * getOcrModel sets this to bizNo; it is the folder name between the image root and the file
     * name.
     */
    private String filepathdir;
    private String filename;
    private String objectType;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getFilepathdir() {
        return filepathdir;
    }

    public void setFilepathdir(String filepathdir) {
        this.filepathdir = filepathdir;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
