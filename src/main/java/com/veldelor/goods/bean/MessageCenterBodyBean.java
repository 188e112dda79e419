package com.veldelor.goods.bean;

/**
 * One message of the message center list; type picks the row layout (3 image with text, 4 banner).
 */
public class MessageCenterBodyBean {
    private long id;
    private String sourceId;
    private int type;
    private String title;
    private String time;
    private String contentTitle;
    private String contentText;
    private String contentImage;
    private String router;
    private boolean enable;
    private boolean huodong;
    private boolean cuxiao;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isHuodong() {
        return huodong;
    }

    public void setHuodong(boolean huodong) {
        this.huodong = huodong;
    }

    public boolean isCuxiao() {
        return cuxiao;
    }

    public void setCuxiao(boolean cuxiao) {
        this.cuxiao = cuxiao;
    }
}
