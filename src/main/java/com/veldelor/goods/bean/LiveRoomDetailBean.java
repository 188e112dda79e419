/*
 * Holds the state of one live room: anchor details, stream and replay addresses, status and viewer
 * counts, announcement and comment settings, plus a reserved product, the neighbouring rooms and
 * banners as nested types. Nearly every member is a plain accessor, while a few getters derive
 * display values from the stored fields on each call without caching, so a later setter changes
 * what they return next time. The outer class and its three nested types implement Serializable,
 * so an instance can be written out whole, though Java serialization also needs the MMessageObject
 * elements and FeedbackConfigData to be serializable.
 */
package com.veldelor.goods.bean;

import android.text.Html;
import android.text.TextUtils;

import com.veldelor.goods.live.msgbean.MMessageObject;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间详情数据
 */
public class LiveRoomDetailBean implements Serializable {
    /**
     * Starts as an empty string so getAnchorDescHtml never prints "null" for an unset name, but
     * setAnchorName(null) still replaces it with null.
     */
    private String anchorName = "";//主播昵称
    private String coverImgUrl;//封面图片
    private int productNum;//商品数量
    private int anchorLevel;//主播等级
    /**
     * Read by liveIsOver, which treats only the value 2 as finished; the default 0 makes a freshly
     * built bean count as not over.
     */
    private int sceneStatus = 0;//直播状态，2已结束
    private String accountAvatar;
    private String accountRouter;
    private long sceneId;
    private long anchorId;
    private String WorkId;
    /**
     * Nested Product record, null until set; no getter here creates one on demand.
     */
    private Product subscribPop;//预约内容
    private String pullStreamUrl;//直播流地址
    private String sceneName;//直播间标题
    /**
     * Raw count behind getSceneUvNumStr, which turns it into the display label.
     */
    private int sceneUvNum;//累计观看人数
    private long liveSpecialTabId;
    private String liveSpecialTabName;
    private int isAttentionSpecialTab;
    /**
     * This field, anchorName, afficheContent, bunchContent, ppath and
     * isFreezeAskSelfConsignProduct start as empty strings, so their getters return "" rather than
     * null until a setter stores something else, null included.
     */
    private String pickStoreId = "";//提货仓库
    private String afficheContent = "";//直播公告
    private String bunchContent = "";
    private String tipImgUrl;
    private String replayVideoUrl;//回放地址
    private String ppath = "";
    private int sceneSort;//直播间序号
    private int isPause;//直播是否暂停
    private int banType;//禁言类型
    private String enterpriseWechat;//企业微信
    /**
     * Exposed through isHiddenNick() and setHiddenNick(), so the bean property name is hiddenNick
     * rather than isHiddenNick.
     */
    private boolean isHiddenNick = false;//直播间是否隐藏昵称
    /**
     * Both neighbours carry only a scene id and a URL (see LiveRoomPreData) and stay null until
     * set.
     */
    private LiveRoomPreData nextLive;//下一个直播间数据
    private LiveRoomPreData prevLive;//上一个直播间数据
    private int isAttentionAnchor;//是否关注主播
    private String storeNameEn;//仓库英文名称
    private String storeName;//仓库中文名称
    private String description;//直播间描述
    private int hintCommentarycloseMsgBox;
    private int hintCommentaryDetailPageWait;
    private int hintCommentaryWaitSecond;//评论等待时长（单位：秒）
    private String askExplainLimitMessage;//问答达上限文案
    private int askExplainLimitIntervalSeconds;//单位秒
    /**
     * Stored as text rather than as a number or boolean; starts as an empty string.
     */
    private String isFreezeAskSelfConsignProduct = "";
    /**
     * Null until set; getHistoryComment returns this same list object, not a copy, so changes made
     * through it affect the bean.
     */
    private List<MMessageObject> historyComment;
    private String commentRiskHint;//评论风险提示
    /**
     * getKvBannerList hands back this stored reference, which may be null.
     */
    private List<Banner> kvBannerList;
    private FeedbackConfigData feedbackConfig;//反馈配置

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getSceneStatus() {
        return sceneStatus;
    }

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public String getAccountRouter() {
        return accountRouter;
    }

    public long getSceneId() {
        return sceneId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public Product getSubscribPop() {
        return subscribPop;
    }

    public String getPullStreamUrl() {
        return pullStreamUrl;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneUvNum() {
        return sceneUvNum;
    }

    //观看人数
    public String getSceneUvNumStr() {
        // Counts above 999999 collapse to a fixed label: 1000000 and 2500000 both give "100w+ 观看",
        // that is, one million plus, while 999999 still prints in full.
        if (sceneUvNum > 999999)
            return "100w+ 观看";
        // Zero or negative counts are not clamped, so 0 yields "0 观看".
        return sceneUvNum + " 观看";
    }

    public String getPickStoreId() {
        return pickStoreId;
    }

    public String getAfficheContent() {
        return afficheContent;
    }

    public String getBunchContent() {
        return bunchContent;
    }

    public String getTipImgUrl() {
        return tipImgUrl;
    }

    public String getReplayVideoUrl() {
        return replayVideoUrl;
    }

    public String getPpath() {
        return ppath;
    }

    public boolean liveIsOver() {
        // Any other status, including the default 0, makes this return false.
        return sceneStatus == 2;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getAnchorInfo() {
        return anchorInfo;
    }

    public CharSequence getAnchorDescHtml() {
        // TextUtils.isEmpty is true for both null and "", so without extra info the plain name
        // comes back as a String, and that name may itself be null after setAnchorName(null).
        if (TextUtils.isEmpty(anchorInfo))
            return anchorName;
        // The info follows the name after a space inside a white font tag and is inserted
        // unescaped, so any markup it holds is parsed together with the tag; for name "A" and info
        // "Lv3" the text is A <font color='#FFFFFF'>Lv3</font>.
        String htmlTxt = anchorName + " <font color='#FFFFFF'>" + anchorInfo + "</font>";
        try {
            return Html.fromHtml(htmlTxt);
        } catch (Exception e) {
            // If parsing throws, the same two parts are joined with a space as plain text, losing
            // only the colour.
            return anchorName + " " + anchorInfo;
        }
    }

    /**
     * Declared after the methods that use it, but it is an ordinary instance field and is
     * serialized with the rest.
     */
    private String anchorInfo;

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setSceneStatus(int sceneStatus) {
        this.sceneStatus = sceneStatus;
    }

    public void setAccountAvatar(String accountAvatar) {
        this.accountAvatar = accountAvatar;
    }

    public void setAccountRouter(String accountRouter) {
        this.accountRouter = accountRouter;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setWorkId(String workId) {
        // Assigns the capitalised WorkId field; the parameter name differs from it in case, so no
        // this. qualifier is needed.
        WorkId = workId;
    }

    public void setSubscribPop(Product subscribPop) {
        this.subscribPop = subscribPop;
    }

    public void setPullStreamUrl(String pullStreamUrl) {
        this.pullStreamUrl = pullStreamUrl;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneUvNum(int sceneUvNum) {
        this.sceneUvNum = sceneUvNum;
    }

    public void setPickStoreId(String pickStoreId) {
        this.pickStoreId = pickStoreId;
    }

    public void setAfficheContent(String afficheContent) {
        this.afficheContent = afficheContent;
    }

    public void setBunchContent(String bunchContent) {
        this.bunchContent = bunchContent;
    }

    public void setTipImgUrl(String tipImgUrl) {
        this.tipImgUrl = tipImgUrl;
    }

    public void setReplayVideoUrl(String replayVideoUrl) {
        this.replayVideoUrl = replayVideoUrl;
    }

    public void setPpath(String ppath) {
        this.ppath = ppath;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getBanType() {
        return banType;
    }

    public void setBanType(int banType) {
        this.banType = banType;
    }

    public void setAnchorInfo(String anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public boolean isHiddenNick() {
        return isHiddenNick;
    }

    public void setHiddenNick(boolean hiddenNick) {
        isHiddenNick = hiddenNick;
    }

    public int getSceneSort() {
        return sceneSort;
    }

    public void setSceneSort(int sceneSort) {
        this.sceneSort = sceneSort;
    }

    public String getEnterpriseWechat() {
        return enterpriseWechat;
    }

    public void setEnterpriseWechat(String enterpriseWechat) {
        this.enterpriseWechat = enterpriseWechat;
    }

    public LiveRoomPreData getNextLive() {
        return nextLive;
    }

    public void setNextLive(LiveRoomPreData nextLive) {
        this.nextLive = nextLive;
    }

    public LiveRoomPreData getPrevLive() {
        return prevLive;
    }

    public void setPrevLive(LiveRoomPreData prevLive) {
        this.prevLive = prevLive;
    }

    public int getIsAttentionAnchor() {
        return isAttentionAnchor;
    }

    public void setIsAttentionAnchor(int isAttentionAnchor) {
        this.isAttentionAnchor = isAttentionAnchor;
    }

    public long getLiveSpecialTabId() {
        return liveSpecialTabId;
    }

    public void setLiveSpecialTabId(long liveSpecialTabId) {
        this.liveSpecialTabId = liveSpecialTabId;
    }

    public String getLiveSpecialTabName() {
        return liveSpecialTabName;
    }

    public void setLiveSpecialTabName(String liveSpecialTabName) {
        this.liveSpecialTabName = liveSpecialTabName;
    }

    public int getIsAttentionSpecialTab() {
        return isAttentionSpecialTab;
    }

    public void setIsAttentionSpecialTab(int isAttentionSpecialTab) {
        this.isAttentionSpecialTab = isAttentionSpecialTab;
    }

    public String getStoreNameEn() {
        return storeNameEn;
    }

    public void setStoreNameEn(String storeNameEn) {
        this.storeNameEn = storeNameEn;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHintCommentarycloseMsgBox() {
        return hintCommentarycloseMsgBox;
    }

    public void setHintCommentarycloseMsgBox(int hintCommentarycloseMsgBox) {
        this.hintCommentarycloseMsgBox = hintCommentarycloseMsgBox;
    }

    public int getHintCommentaryDetailPageWait() {
        return hintCommentaryDetailPageWait;
    }

    public void setHintCommentaryDetailPageWait(int hintCommentaryDetailPageWait) {
        this.hintCommentaryDetailPageWait = hintCommentaryDetailPageWait;
    }

    public int getHintCommentaryWaitSecond() {
        return hintCommentaryWaitSecond;
    }

    public void setHintCommentaryWaitSecond(int hintCommentaryWaitSecond) {
        this.hintCommentaryWaitSecond = hintCommentaryWaitSecond;
    }

    public List<MMessageObject> getHistoryComment() {
        return historyComment;
    }

    public String getCommentRiskHint() {
        return commentRiskHint;
    }

    public void setCommentRiskHint(String commentRiskHint) {
        this.commentRiskHint = commentRiskHint;
    }

    public List<Banner> getKvBannerList() {
        return kvBannerList;
    }

    public void setKvBannerList(List<Banner> kvBannerList) {
        this.kvBannerList = kvBannerList;
    }

    public FeedbackConfigData getFeedbackConfig() {
        return feedbackConfig;
    }

    public void setFeedbackConfig(FeedbackConfigData feedbackConfig) {
        this.feedbackConfig = feedbackConfig;
    }

    public void setHistoryComment(List<MMessageObject> historyComment) {
        this.historyComment = historyComment;
    }

    public String getAskExplainLimitMessage() {
        return askExplainLimitMessage;
    }

    public void setAskExplainLimitMessage(String askExplainLimitMessage) {
        this.askExplainLimitMessage = askExplainLimitMessage;
    }

    public int getAskExplainLimitIntervalSeconds() {
        return askExplainLimitIntervalSeconds;
    }

    public void setAskExplainLimitIntervalSeconds(int askExplainLimitIntervalSeconds) {
        this.askExplainLimitIntervalSeconds = askExplainLimitIntervalSeconds;
    }

    public String getIsFreezeAskSelfConsignProduct() {
        return isFreezeAskSelfConsignProduct;
    }

    public void setIsFreezeAskSelfConsignProduct(String isFreezeAskSelfConsignProduct) {
        this.isFreezeAskSelfConsignProduct = isFreezeAskSelfConsignProduct;
    }

    /**
     * Describes one product in the live scene; besides accessors it derives sold-out, promotion
     * and tag flags from its stock count, marker ints and text fields. Its sceneId is a separate
     * field from the outer bean's sceneId.
     */
    public static class Product implements Serializable {
        private String brandName = "";//品牌名称
        private String degreeName = "";//成色名称
        private long productId;//商品id
        private String productName;//商品名称
        private float sellPrice;//销售价
        private float marketPrice;//市场价
        private int stockNum;//库存
        private long sceneId;//直播场次ID
        private int sceneProductStatus;//场次商品状态
        private int commentaryStatus;
        private String videoUrl = "";//商品对应视频地址
        private int sceneProductSort;//场次商品排序
        private String convertSize;//尺码
        private int newSign;
        private int status = 0;
        private int recommendStatus;
        private int productClickNum;
        private String giftFullText;
        private String giftText;
        private String marketingInfo;
        private String reduceScope;
        private String productSellPoint;
        private String productUrl;
        private int isReduceScope;
        private int livePromotionMark;//直播专享价标识，1是
        private int isSellerBearPromotion;//是否卖家承担促销，1是

        public String getBrandName() {
            return brandName;
        }

        public String getDegreeName() {
            return degreeName;
        }

        public long getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Stock at or below zero counts as sold out, so a Product with the default stockNum of 0
         * reports sold until a positive stock is set.
         */
        public boolean isSold(){
            return stockNum <= 0;
        }

        public int getSceneProductSort() {
            return sceneProductSort;
        }

        /**
         * Only the exact value 1 counts; 0 or any other number reads as no live-exclusive price.
         */
        public boolean isLivePrice() {
            return livePromotionMark == 1;
        }

        /**
         * Same rule as isLivePrice, applied to isSellerBearPromotion: true only for 1.
         */
        public boolean isPromotionPrice() {
            return isSellerBearPromotion == 1;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setSceneProductSort(int sceneProductSort) {
            this.sceneProductSort = sceneProductSort;
        }

        public void setLivePromotionMark(int livePromotionMark) {
            this.livePromotionMark = livePromotionMark;
        }

        public void setIsSellerBearPromotion(int isSellerBearPromotion) {
            this.isSellerBearPromotion = isSellerBearPromotion;
        }

        public long getSceneId() {
            return sceneId;
        }

        public void setSceneId(long sceneId) {
            this.sceneId = sceneId;
        }

        public int getSceneProductStatus() {
            return sceneProductStatus;
        }

        public String getConvertSize() {
            return convertSize;
        }

        public void setSceneProductStatus(int sceneProductStatus) {
            this.sceneProductStatus = sceneProductStatus;
        }

        public void setConvertSize(String convertSize) {
            this.convertSize = convertSize;
        }

        public void setNewSign(int newSign) {
            this.newSign = newSign;
        }

        public int getNewSign() {
            return newSign;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public int getProductClickNum() {
            return productClickNum;
        }

        public void setProductClickNum(int productClickNum) {
            this.productClickNum = productClickNum;
        }

        public String getGiftFullText() {
            return giftFullText;
        }

        public void setGiftFullText(String giftFullText) {
            this.giftFullText = giftFullText;
        }

        public String getGiftText() {
            return giftText;
        }

        public void setGiftText(String giftText) {
            this.giftText = giftText;
        }

        public String getMarketingInfo() {
            return marketingInfo;
        }

        public void setMarketingInfo(String marketingInfo) {
            this.marketingInfo = marketingInfo;
        }

        public String getReduceScope() {
            return reduceScope;
        }

        /**
         * Parses the reduceScope text on every call: "5.5" gives 5.5f, null makes Float.parseFloat
         * throw NullPointerException and "abc" throws NumberFormatException, and both exceptions
         * are swallowed.
         */
        public float getReduceScopeFloat() {
            try {
                return Float.parseFloat(reduceScope);
            } catch (Exception e) {
            }
            // Reached only when parsing failed, so a missing or malformed reduce scope cannot be
            // told apart from a real zero.
            return 0.0f;
        }

        public void setReduceScope(String reduceScope) {
            this.reduceScope = reduceScope;
        }

        public String getProductSellPoint() {
            return productSellPoint;
        }

        public void setProductSellPoint(String productSellPoint) {
            this.productSellPoint = productSellPoint;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public int getIsReduceScope() {
            return isReduceScope;
        }

        public void setIsReduceScope(int isReduceScope) {
            this.isReduceScope = isReduceScope;
        }

        public int getIsSellerBearPromotion() {
            return isSellerBearPromotion;
        }

        public int getLivePromotionMark() {
            return livePromotionMark;
        }

        public int getCommentaryStatus() {
            return commentaryStatus;
        }

        public void setCommentaryStatus(int commentaryStatus) {
            this.commentaryStatus = commentaryStatus;
        }

        /**
         * True when any of three things is present: a reduce scope above zero (so "0", a negative
         * value or unparsable text do not count), non-empty marketingInfo, or non-empty
         * giftFullText; giftText is not consulted. For example, reduceScope "0" with marketingInfo
         * null and giftFullText "" gives false.
         */
        public boolean hasTags(){
            return getReduceScopeFloat()>0
                    ||!TextUtils.isEmpty(marketingInfo)
                    ||!TextUtils.isEmpty(giftFullText);
        }
    }

    /**
     * Identifies a neighbouring room by its scene id and URL; nextLive and prevLive are stored as
     * this type.
     */
    public static class LiveRoomPreData implements Serializable {
        private long liveScenesId;
        private String livingUrl;

        public long getLiveScenesId() {
            return liveScenesId;
        }

        public String getLivingUrl() {
            return livingUrl;
        }

        public void setLiveScenesId(long liveScenesId) {
            this.liveScenesId = liveScenesId;
        }

        public void setLivingUrl(String livingUrl) {
            this.livingUrl = livingUrl;
        }
    }

    /**
     * One entry of kvBannerList, holding an id, image, name and url as plain fields with no
     * derived values.
     */
    public static class Banner implements Serializable {
        private long id;
        private String image;
        private String name;
        private String url;

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
