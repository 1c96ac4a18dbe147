/*
 * Bean describing an announcement through nine string properties with plain getters and setters.
 * No field is validated, and each starts null.
 */
package com.cydavia.sdk.appcatalog.model;

/**
 * 公告
 */
public class NotificationDescriptor {

    private String title;
    private String content;
    private String author;
    /**
     * Kept as a raw string; nothing here parses it into a time.
     */
    private String createtime;
    private String imgurl;
    /**
     * Stored as text; nothing here converts it to a color value.
     */
    private String bgcolor;
    /**
     * Held apart from htmlUrl and linktext; the class does not tie these values together or check
     * their form.
     */
    private String linkurl;
    private String linktext;
    private String htmlUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getLinktext() {
        return linktext;
    }

    public void setLinktext(String linktext) {
        this.linktext = linktext;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
