package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a pack-sell product's log (packSell/productLogs, and ProductLogInfoBean.nodeRow): title,
 * text, time, the buttons of the step, an optional jump link and, for a return, the address.
 */
public class ProductLogBean implements Serializable {
    private long time;
    private String title;
    private String content;
    private String desc;
    private String extContent;
    private List<PromotionDescLine> extContentList;
    private List<PromotionDescLine> bottomContentList;
    private List<Button> buttonList;
    private String jumpText;
    private String jumpRoute;
    private String name;
    private String mobile;
    private String city;
    private String addr;
    private String address;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    public List<PromotionDescLine> getExtContentList() {
        return extContentList;
    }

    public void setExtContentList(List<PromotionDescLine> extContentList) {
        this.extContentList = extContentList;
    }

    public List<PromotionDescLine> getBottomContentList() {
        return bottomContentList;
    }

    public void setBottomContentList(List<PromotionDescLine> bottomContentList) {
        this.bottomContentList = bottomContentList;
    }

    public List<Button> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<Button> buttonList) {
        this.buttonList = buttonList;
    }

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public String getJumpRoute() {
        return jumpRoute;
    }

    public void setJumpRoute(String jumpRoute) {
        this.jumpRoute = jumpRoute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A button of the step: type says what it does, style how it looks; done marks an action already
     * taken. router is the page it opens, if any.
     */
    public static class Button implements Serializable {
        private int type;
        private int style;
        private String name;
        private boolean done;
        private String router;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }
    }

    /** One line of the promotion text: a title, its content and a note. */
    public static class PromotionDescLine implements Serializable {
        private String title;
        private String content;
        private String desc;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
