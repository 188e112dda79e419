/*
 * Holds a followed anchor's profile and follow state, plus a lazily built tag line.
 * getAnchorTagStr turns the first three entries of specialTabVoList into "# title" pieces joined
 * by spaces. It keeps the result in anchorTagStr, and serialize = false keeps that getter out of
 * fastjson output. changeAttention flips isAttention between 1 and 0 in place.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAnchorBean {
    private String accountAvatar;
    private long accountId;
    private String accountRouteUrl;
    private int anchorLevel;
    private String anchorName;
    /**
     * Cache for getAnchorTagStr; once non-empty it is returned as is, so a later
     * setSpecialTabVoList does not change it.
     */
    private String anchorTagStr;
    /**
     * Defaults to 1, so an object whose data lacks this field counts as followed.
     */
    private int isAttention = 1;
    private List<AnchorTagBean> specialTabVoList;

    public static class AnchorTagBean {
        private long specialTabId;
        private String specialTabTitle;

        public long getSpecialTabId() {
            return specialTabId;
        }

        public void setSpecialTabId(long specialTabId) {
            this.specialTabId = specialTabId;
        }

        public String getSpecialTabTitle() {
            return specialTabTitle;
        }

        public void setSpecialTabTitle(String specialTabTitle) {
            this.specialTabTitle = specialTabTitle;
        }
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountRouteUrl(String accountRouteUrl) {
        this.accountRouteUrl = accountRouteUrl;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setSpecialTabVoList(List<AnchorTagBean> specialTabVoList) {
        this.specialTabVoList = specialTabVoList;
    }

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getAccountRouteUrl() {
        return accountRouteUrl;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Any value other than 1, not just 0, becomes 1.
     */
    public void changeAttention() {
        isAttention = 1 == isAttention ? 0 : 1;
    }

    public List<AnchorTagBean> getSpecialTabVoList() {
        return specialTabVoList;
    }

    @JSONField(serialize = false)
    public String getAnchorTagStr() {
        if (!TextUtils.isEmpty(anchorTagStr)) {
            return anchorTagStr;
        }
        if (ListUtils.isEmpty(specialTabVoList)) {
            return "";
        }
        // index counts list entries, not tags, so entries with empty titles still use up one of
        // the three slots: titles "A", "", "B", "C" give "# A # B".
        int index = 1;
        List<String> list = new ArrayList<>(ListUtils.size(specialTabVoList));
        for (AnchorTagBean bean : specialTabVoList) {
            if (index > 3) {
                break;
            }
            if (!TextUtils.isEmpty(bean.getSpecialTabTitle())) {
                list.add("# " + bean.getSpecialTabTitle());
            }
            index++;
        }
        // An empty join result fails the cache check on the next call, so a list with no titles is
        // scanned again each time.
        anchorTagStr = TextUtils.join(" ", list);
        return anchorTagStr;
    }
}
