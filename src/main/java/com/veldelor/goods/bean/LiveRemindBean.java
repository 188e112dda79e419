/*
 * Holds the data for a live reminder: an account's avatar, id and name, plus the id and name of a
 * scene. It has only getters and setters, so the values hold whatever was last set or
 * deserialized.
 */
package com.veldelor.goods.bean;

public class LiveRemindBean {
    private String accountAvatar;
    private String accountId;
    private String accountName;
    /**
     * Unlike the string accountId, the scene id is a long, defaulting to 0 when never set.
     */
    private long sceneId;
    private String sceneName;

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
