/*
 * Serializable holder for four int settings, a show cycle and three stay times for live, playback
 * and short-link contexts, with plain accessors and no range checks.
 */
package com.veldelor.goods.bean;

import java.io.Serializable;

public class FeedbackConfigData implements Serializable {
    private int showCycle;
    private int stayTimeInLive;
    private int stayTimeInPlayback;
    private int stayTimeInShortLink;

    /**
     * Zeroes all four fields, which Java already does for int fields; so zero is the value a
     * reader gets for any setting that was never set, and it cannot be told apart from an explicit
     * 0.
     */
    public FeedbackConfigData() {
        showCycle = 0;
        stayTimeInLive = 0;
        stayTimeInPlayback = 0;
        stayTimeInShortLink = 0;
    }

    public int getShowCycle() {
        return showCycle;
    }

    public int getStayTimeInLive() {
        return stayTimeInLive;
    }

    public int getStayTimeInPlayback() {
        return stayTimeInPlayback;
    }

    public int getStayTimeInShortLink() {
        return stayTimeInShortLink;
    }

    public void setShowCycle(int showCycle) {
        this.showCycle = showCycle;
    }

    public void setStayTimeInLive(int stayTimeInLive) {
        this.stayTimeInLive = stayTimeInLive;
    }

    public void setStayTimeInPlayback(int stayTimeInPlayback) {
        this.stayTimeInPlayback = stayTimeInPlayback;
    }

    public void setStayTimeInShortLink(int stayTimeInShortLink) {
        this.stayTimeInShortLink = stayTimeInShortLink;
    }
}
