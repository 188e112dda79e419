package com.veldelor.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The like board of a user's home page (UserHomePageBean.likeInfo): whether the visitor may like,
 * the board's title and rank texts (a message with its parameters) and the ranking rows.
 */
public class LikeInfoBean implements Serializable {
    private boolean canLike;
    private String router;
    private String titleImg;
    private RankDesc titleDesc;
    private RankDesc rankDesc;
    private List<RankListItem> rankList;

    public boolean isCanLike() {
        return canLike;
    }

    public void setCanLike(boolean canLike) {
        this.canLike = canLike;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public RankDesc getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(RankDesc titleDesc) {
        this.titleDesc = titleDesc;
    }

    public RankDesc getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(RankDesc rankDesc) {
        this.rankDesc = rankDesc;
    }

    public List<RankListItem> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankListItem> rankList) {
        this.rankList = rankList;
    }

    /**
     * A text with placeholders and the values that fill them.
     */
    public static class RankDesc implements Serializable {
        private String message;
        private List<String> param;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getParam() {
            return param;
        }

        public void setParam(List<String> param) {
            this.param = param;
        }
    }

    public static class RankListItem implements Serializable {
        private String name;
        private String likeVoteNumber;
        private String likeRank;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLikeVoteNumber() {
            return likeVoteNumber;
        }

        public void setLikeVoteNumber(String likeVoteNumber) {
            this.likeVoteNumber = likeVoteNumber;
        }

        public String getLikeRank() {
            return likeRank;
        }

        public void setLikeRank(String likeRank) {
            this.likeRank = likeRank;
        }
    }
}
