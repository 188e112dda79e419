// Stand-in for the Sobot chat SDK (com.sobot.chat:sobotsdk, not served): the goods card sent into a chat.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ConsultingContent implements Serializable {
    private String sobotGoodsTitle;
    private String sobotGoodsImgUrl;
    private String sobotGoodsFromUrl;
    private String sobotGoodsLable;
    private String sobotGoodsDescribe;

    public ConsultingContent() {
    }

    public ConsultingContent(String sobotGoodsTitle, String sobotGoodsImgUrl, String sobotGoodsFromUrl,
                             String sobotGoodsLable, String sobotGoodsDescribe) {
        this.sobotGoodsTitle = sobotGoodsTitle;
        this.sobotGoodsImgUrl = sobotGoodsImgUrl;
        this.sobotGoodsFromUrl = sobotGoodsFromUrl;
        this.sobotGoodsLable = sobotGoodsLable;
        this.sobotGoodsDescribe = sobotGoodsDescribe;
    }

    public String getSobotGoodsTitle() {
        return sobotGoodsTitle;
    }

    public String getSobotGoodsImgUrl() {
        return sobotGoodsImgUrl;
    }

    public String getSobotGoodsFromUrl() {
        return sobotGoodsFromUrl;
    }

    public String getSobotGoodsLable() {
        return sobotGoodsLable;
    }

    public String getSobotGoodsDescribe() {
        return sobotGoodsDescribe;
    }
}
