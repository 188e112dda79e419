/*
 * Lazily creates one shared instance on the first getInstance call. It holds a single content id
 * that stays -1 until setContentId is called.
 */
package com.veldelor.goods.base.viewbase;

public class ViewIdHolder {

    private static ViewIdHolder instance;
    private int contentId=-1;//页面内容的id，-1表示未设置

    public static ViewIdHolder getInstance() {
        if (instance == null) {
            instance = new ViewIdHolder();
        }
        return instance;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
