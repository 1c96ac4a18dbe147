/*
 * Holds four Strings for one video entry (videoName, videoUrl, fileSize and videoPicUrl), each
 * returned exactly as set.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 视频信息
 */
public class VideoDetail {

    private String videoName;
    private String videoUrl;
    /**
     * Kept as a String, so no unit or numeric check happens here; any arithmetic on the size needs
     * parsing by the caller.
     */
    private String fileSize;
    /** 视频封面图片地址 */
    private String videoPicUrl;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }
}
