/*
 * Holds the data for a live-streaming page: upcoming shows, replays, current streams, recommended
 * accounts, operation links, a recommended-products block and a sell section. Each nested static
 * class is a Serializable holder whose fields are read and written through getters and setters.
 * This lets the whole tree pass through Java serialization as one object, as long as the list
 * objects placed in it are themselves serializable. A few getters derive display values instead of
 * returning a field: a fallback banner URL, capped count labels, and a product image picked by
 * index from the attached Product list. LiveSell draws random entries through one Random shared at
 * class level.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * There is no explicit constructor, so the implicit no-arg one leaves every reference field null
 * and sellCount 0 until setters or a deserializer fill them. Callers must null-check each list
 * before iterating.
 */
public class LiveForeshowBean implements Serializable {
    /**
     * Upcoming shows; each LiveForeshow carries its own product list and subscription flag.
     */
    private List<LiveForeshow> noticeList;
    /**
     * Past shows; each LiveHistory carries a videoUrl and its own replayProductList.
     */
    private List<LiveHistory> replayList;
    /**
     * Shows streaming now; each Living entry builds its own count labels.
     */
    private List<Living> livingList;
    private List<RecommendAnchor> accountList;
    /**
     * A single block rather than a list, and its items are LiveProduct rather than Product.
     */
    private LiveRecommend appLiveBest;
    /**
     * Operation links, each holding an id, name, url and image.
     */
    private List<ActLink> operationList;
    /**
     * When this is null, no random resell or guide entry can be drawn through this bean.
     */
    private LiveSell appLoadSellVo;
    /**
     * A plain int, so it reads 0 when never set instead of null.
     */
    private int sellCount;

    /**
     * Returns the stored reference, which is null when never set; no getter in this file
     * substitutes an empty list.
     */
    public List<LiveForeshow> getNoticeList() {
        return noticeList;
    }

    public List<LiveHistory> getReplayList() {
        return replayList;
    }

    public List<Living> getLivingList() {
        return livingList;
    }

    public List<RecommendAnchor> getAccountList() {
        return accountList;
    }

    public LiveRecommend getAppLiveBest() {
        return appLiveBest;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getNoticeList; every list setter in this file works the same way.
     */
    public void setNoticeList(List<LiveForeshow> noticeList) {
        this.noticeList = noticeList;
    }

    public void setReplayList(List<LiveHistory> replayList) {
        this.replayList = replayList;
    }

    public void setLivingList(List<Living> livingList) {
        this.livingList = livingList;
    }

    public void setAccountList(List<RecommendAnchor> accountList) {
        this.accountList = accountList;
    }

    public void setAppLiveBest(LiveRecommend appLiveBest) {
        this.appLiveBest = appLiveBest;
    }

    public List<ActLink> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<ActLink> operationList) {
        this.operationList = operationList;
    }

    public LiveSell getAppLoadSellVo() {
        return appLoadSellVo;
    }

    public void setAppLoadSellVo(LiveSell appLoadSellVo) {
        this.appLoadSellVo = appLoadSellVo;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    /**
     * One upcoming show: host name and avatar, title, level, banners, status, id, a time text,
     * featured products and a subscription flag.
     */
    public static class LiveForeshow implements Serializable {
        private String chiefAnnouncerName;
        private String chiefAnnouncerAvatarUrl;
        private String liveScenesName;
        private int anchorLevel;
        private String bannerUrl;
        private String newBannerUrl;
        private int liveScenesStatus;
        private long liveScenesId;
        private String liveScenesTimeDesc;
        /**
         * May be null; getProductImageByIndex checks for that before reading it.
         */
        private List<Product> liveNoticeProducts;
        private boolean subscriptionStatus;

        public String getChiefAnnouncerName() {
            return chiefAnnouncerName;
        }

        public String getChiefAnnouncerAvatarUrl() {
            return chiefAnnouncerAvatarUrl;
        }

        public String getLiveScenesName() {
            return liveScenesName;
        }

        public int getAnchorLevel() {
            return anchorLevel;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        /**
         * Falls back to bannerUrl when newBannerUrl is null or empty. For example, newBannerUrl ""
         * with bannerUrl "b.jpg" gives "b.jpg"; if both are unset the result is null.
         */
        public String getNewBannerUrl() {
            return TextUtils.isEmpty(newBannerUrl) ? bannerUrl : newBannerUrl;
        }

        public int getLiveScenesStatus() {
            return liveScenesStatus;
        }

        public long getLiveScenesId() {
            return liveScenesId;
        }

        /**
         * A ready-made time text returned as is; nothing here formats it from a timestamp.
         */
        public String getLiveScenesTimeDesc() {
            return liveScenesTimeDesc;
        }

        /**
         * Reads the image URL of the product at index and returns null when the list is null or
         * too short. With two products, index 1 gives the second URL and index 2 gives null, so
         * callers can ask for fixed slots without checking the size first.
         */
        public String getProductImageByIndex(int index) {
            if (liveNoticeProducts != null && liveNoticeProducts.size() > index) {
                return liveNoticeProducts.get(index).getProductUrl();
            }
            return null;
        }

        public List<Product> getLiveNoticeProducts() {
            return liveNoticeProducts;
        }

        public boolean isSubscriptionStatus() {
            return subscriptionStatus;
        }

        public void setSubscriptionStatus(boolean subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setChiefAnnouncerName(String chiefAnnouncerName) {
            this.chiefAnnouncerName = chiefAnnouncerName;
        }

        public void setChiefAnnouncerAvatarUrl(String chiefAnnouncerAvatarUrl) {
            this.chiefAnnouncerAvatarUrl = chiefAnnouncerAvatarUrl;
        }

        public void setLiveScenesName(String liveScenesName) {
            this.liveScenesName = liveScenesName;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setNewBannerUrl(String newBannerUrl) {
            this.newBannerUrl = newBannerUrl;
        }

        public void setLiveScenesStatus(int liveScenesStatus) {
            this.liveScenesStatus = liveScenesStatus;
        }

        public void setLiveScenesId(long liveScenesId) {
            this.liveScenesId = liveScenesId;
        }

        public void setLiveScenesTimeDesc(String liveScenesTimeDesc) {
            this.liveScenesTimeDesc = liveScenesTimeDesc;
        }

        public void setLiveNoticeProducts(List<Product> liveNoticeProducts) {
            this.liveNoticeProducts = liveNoticeProducts;
        }
    }

    /**
     * One past show; unlike LiveForeshow and Living it has no newBannerUrl fallback or index
     * helper, so callers read bannerUrl and replayProductList directly.
     */
    public static class LiveHistory implements Serializable {
        private String chiefAnnouncerName;
        private String chiefAnnouncerAvatarUrl;
        private String liveScenesName;
        private int anchorLevel;
        private String bannerUrl;
        private int liveScenesStatus;
        private long liveScenesId;
        private String liveScenesTimeDesc;
        private int liveViewersCount;
        /**
         * Stored separately rather than derived from replayProductList's size, so the two can
         * differ.
         */
        private int liveScenesProductCount;
        private String videoUrl;
        private List<Product> replayProductList;

        public List<Product> getReplayProductList() {
            return replayProductList;
        }

        public void setReplayProductList(List<Product> replayProductList) {
            this.replayProductList = replayProductList;
        }

        public String getChiefAnnouncerName() {
            return chiefAnnouncerName;
        }

        public String getChiefAnnouncerAvatarUrl() {
            return chiefAnnouncerAvatarUrl;
        }

        public String getLiveScenesName() {
            return liveScenesName;
        }

        public int getAnchorLevel() {
            return anchorLevel;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public int getLiveScenesStatus() {
            return liveScenesStatus;
        }

        public long getLiveScenesId() {
            return liveScenesId;
        }

        public String getLiveScenesTimeDesc() {
            return liveScenesTimeDesc;
        }

        public int getLiveViewersCount() {
            return liveViewersCount;
        }

        public int getLiveScenesProductCount() {
            return liveScenesProductCount;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setChiefAnnouncerName(String chiefAnnouncerName) {
            this.chiefAnnouncerName = chiefAnnouncerName;
        }

        public void setChiefAnnouncerAvatarUrl(String chiefAnnouncerAvatarUrl) {
            this.chiefAnnouncerAvatarUrl = chiefAnnouncerAvatarUrl;
        }

        public void setLiveScenesName(String liveScenesName) {
            this.liveScenesName = liveScenesName;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setLiveScenesStatus(int liveScenesStatus) {
            this.liveScenesStatus = liveScenesStatus;
        }

        public void setLiveScenesId(long liveScenesId) {
            this.liveScenesId = liveScenesId;
        }

        public void setLiveScenesTimeDesc(String liveScenesTimeDesc) {
            this.liveScenesTimeDesc = liveScenesTimeDesc;
        }

        public void setLiveViewersCount(int liveViewersCount) {
            this.liveViewersCount = liveViewersCount;
        }

        public void setLiveScenesProductCount(int liveScenesProductCount) {
            this.liveScenesProductCount = liveScenesProductCount;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * One show that is streaming now; it adds a stream URL, viewer and product counts, and the
     * text labels built from those counts.
     */
    public static class Living implements Serializable {
        private String chiefAnnouncerName;
        private String chiefAnnouncerAvatarUrl;
        private String liveScenesName;
        private int anchorLevel;
        private String bannerUrl;
        private String newBannerUrl;
        private int liveScenesStatus;
        private long liveScenesId;
        private int liveViewersCount;
        /**
         * Read by getLivingCountDesc; it is stored apart from productList, whose size it need not
         * match.
         */
        private int productCount;
        private String livingUrl;
        private List<Product> productList;

        public String getChiefAnnouncerName() {
            return chiefAnnouncerName;
        }

        public String getChiefAnnouncerAvatarUrl() {
            return chiefAnnouncerAvatarUrl;
        }

        public String getLiveScenesName() {
            return liveScenesName;
        }

        public int getAnchorLevel() {
            return anchorLevel;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        /**
         * Same fallback as LiveForeshow.getNewBannerUrl: a null or empty newBannerUrl yields
         * bannerUrl.
         */
        public String getNewBannerUrl() {
            return TextUtils.isEmpty(newBannerUrl) ? bannerUrl : newBannerUrl;
        }

        public int getLiveScenesStatus() {
            return liveScenesStatus;
        }

        public long getLiveScenesId() {
            return liveScenesId;
        }

        public int getLiveViewersCount() {
            return liveViewersCount;
        }

        public int getProductCount() {
            return productCount;
        }

        /**
         * Returns an empty string for zero or negative counts. Otherwise it returns the count
         * capped at 999 followed by 件, so 12 gives "12件" and 1500 gives "999件".
         */
        public String getLivingCountDesc() {
            if (productCount <= 0) return "";
            return (Math.min(productCount, 999)) + "件";
        }

        /**
         * Counts up to 999999 are printed in full before 观看, so 4321 gives "4321观看". From 1000000
         * upward the fixed "100w+观看" is returned, so the label never grows past that width. Zero
         * and negative counts take the first branch and print as they are.
         */
        public String getLiveViewsCountStr() {
            if (liveViewersCount <= 999999)
                return liveViewersCount + "观看";
            else
                return "100w+观看";
        }

        /**
         * Same bounds rule as LiveForeshow.getProductImageByIndex, applied to productList.
         */
        public String getProductImageByIndex(int index) {
            if (productList != null && productList.size() > index) {
                return productList.get(index).getProductUrl();
            }
            return null;
        }

        public List<Product> getProductList() {
            return productList;
        }

        public String getLivingUrl() {
            return livingUrl;
        }

        public void setChiefAnnouncerName(String chiefAnnouncerName) {
            this.chiefAnnouncerName = chiefAnnouncerName;
        }

        public void setChiefAnnouncerAvatarUrl(String chiefAnnouncerAvatarUrl) {
            this.chiefAnnouncerAvatarUrl = chiefAnnouncerAvatarUrl;
        }

        public void setLiveScenesName(String liveScenesName) {
            this.liveScenesName = liveScenesName;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setNewBannerUrl(String newBannerUrl) {
            this.newBannerUrl = newBannerUrl;
        }

        public void setLiveScenesStatus(int liveScenesStatus) {
            this.liveScenesStatus = liveScenesStatus;
        }

        public void setLiveScenesId(long liveScenesId) {
            this.liveScenesId = liveScenesId;
        }

        public void setLiveViewersCount(int liveViewersCount) {
            this.liveViewersCount = liveViewersCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public void setLivingUrl(String livingUrl) {
            this.livingUrl = livingUrl;
        }

        public void setProductList(List<Product> productList) {
            this.productList = productList;
        }
    }

    /**
     * Recommended-products block: two path strings, a route, a total, an int flag hasLivingProduct
     * and a LiveProduct list.
     */
    public static class LiveRecommend implements Serializable {
        private String subscribeProductPpath;
        private int hasLivingProduct;
        private String livingProductPpath;
        /**
         * A separate field, not productList's size, so it can differ from the number of items
         * carried.
         */
        private int total;
        private String route;
        private List<LiveProduct> productList;

        public int getHasLivingProduct() {
            return hasLivingProduct;
        }

        public String getLivingProductPpath() {
            return livingProductPpath;
        }

        /**
         * Returned directly and may be null; elements are LiveProduct, whose field names differ
         * from Product's.
         */
        public List<LiveProduct> getProductList() {
            return productList;
        }

        public String getRoute() {
            return route;
        }

        public String getSubscribeProductPpath() {
            return subscribeProductPpath;
        }

        public int getTotal() {
            return total;
        }

        public void setHasLivingProduct(int hasLivingProduct) {
            this.hasLivingProduct = hasLivingProduct;
        }

        public void setLivingProductPpath(String livingProductPpath) {
            this.livingProductPpath = livingProductPpath;
        }

        public void setProductList(List<LiveProduct> productList) {
            this.productList = productList;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setSubscribeProductPpath(String subscribeProductPpath) {
            this.subscribeProductPpath = subscribeProductPpath;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One product in a notice, live or replay list. Prices are Strings, so they are shown as
     * received and any arithmetic needs parsing first.
     */
    public static class Product implements Serializable {
        private long productId;
        private String productUrl;
        private String brandName;
        private String productName;
        private String salePrice;
        private String marketPrice;
        private String productSku;
        private int stockNum;
        private String videoUrl;
        private String marketingInfo;
        private String giftText;
        private String marketingSimpleInfo;
        private String promotionDesc;
        /**
         * An int flag, separate from the reduceScope field that LiveProduct carries.
         */
        private int isReduceScope;
        private int productStatus;

        public long getProductId() {
            return productId;
        }

        /**
         * This is the URL that both getProductImageByIndex helpers return.
         */
        public String getProductUrl() {
            return productUrl;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getProductName() {
            return productName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getProductSku() {
            return productSku;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getMarketingInfo() {
            return marketingInfo;
        }

        public String getGiftText() {
            return giftText;
        }

        public String getMarketingSimpleInfo() {
            return marketingSimpleInfo;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public int getIsReduceScope() {
            return isReduceScope;
        }

        public int getProductStatus() {
            return productStatus;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setProductSku(String productSku) {
            this.productSku = productSku;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setMarketingInfo(String marketingInfo) {
            this.marketingInfo = marketingInfo;
        }

        public void setGiftText(String giftText) {
            this.giftText = giftText;
        }

        public void setMarketingSimpleInfo(String marketingSimpleInfo) {
            this.marketingSimpleInfo = marketingSimpleInfo;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }

        public void setIsReduceScope(int isReduceScope) {
            this.isReduceScope = isReduceScope;
        }

        public void setProductStatus(int productStatus) {
            this.productStatus = productStatus;
        }
    }

    /**
     * An item of LiveRecommend's productList. It carries much the same data as Product under other
     * names (name for productName, price for salePrice, image for productUrl, sku for productSku,
     * reduceScope for isReduceScope), so code moving between the two must map fields by hand.
     */
    public static class LiveProduct implements Serializable {
        private long id;
        private String name;
        private String price;
        private String brandName;
        private String marketPrice;
        private String image;
        private int isSellerBearPromotion;
        private long sceneId;
        private String sku;
        private String pullStreamUrl;
        private String giftFullText;
        private String giftText;
        private String marketingInfo;
        private String marketingSimpleInfo;
        private int reduceScope;
        private int stockNum;

        public String getBrandName() {
            return brandName;
        }

        public int getReduceScope() {
            return reduceScope;
        }

        public String getGiftFullText() {
            return giftFullText;
        }

        public String getGiftText() {
            return giftText;
        }

        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getIsSellerBearPromotion() {
            return isSellerBearPromotion;
        }

        public String getPullStreamUrl() {
            return pullStreamUrl;
        }

        public long getSceneId() {
            return sceneId;
        }

        public String getSku() {
            return sku;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getMarketingInfo() {
            return marketingInfo;
        }

        public String getMarketingSimpleInfo() {
            return marketingSimpleInfo;
        }

        public void setReduceScope(int reduceScope) {
            this.reduceScope = reduceScope;
        }

        public void setGiftFullText(String giftFullText) {
            this.giftFullText = giftFullText;
        }

        public void setGiftText(String giftText) {
            this.giftText = giftText;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setIsSellerBearPromotion(int isSellerBearPromotion) {
            this.isSellerBearPromotion = isSellerBearPromotion;
        }

        public void setPullStreamUrl(String pullStreamUrl) {
            this.pullStreamUrl = pullStreamUrl;
        }

        public void setSceneId(long sceneId) {
            this.sceneId = sceneId;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setMarketingInfo(String marketingInfo) {
            this.marketingInfo = marketingInfo;
        }

        public void setMarketingSimpleInfo(String marketingSimpleInfo) {
            this.marketingSimpleInfo = marketingSimpleInfo;
        }
    }

    /**
     * One recommended account; type, isLiving and anchorLevel are int codes, and accountRouter is
     * kept as a raw string.
     */
    public static class RecommendAnchor implements Serializable {
        private String accountName;
        private String accountAvatar;
        private int type;
        private int isLiving;
        private String accountRouter;
        private int anchorLevel;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountAvatar() {
            return accountAvatar;
        }

        public int getType() {
            return type;
        }

        public int getIsLiving() {
            return isLiving;
        }

        public String getAccountRouter() {
            return accountRouter;
        }

        public int getAnchorLevel() {
            return anchorLevel;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountAvatar(String accountAvatar) {
            this.accountAvatar = accountAvatar;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsLiving(int isLiving) {
            this.isLiving = isLiving;
        }

        public void setAccountRouter(String accountRouter) {
            this.accountRouter = accountRouter;
        }

        public void setAnchorLevel(int anchorLevel) {
            this.anchorLevel = anchorLevel;
        }
    }

    /**
     * One operation link: id, name, target url and image, each set and read as is.
     */
    public static class ActLink implements Serializable {
        private long id;
        private String name;
        private String url;
        private String image;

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

    /**
     * The sell section (appLoadSellVo): resell offers on the user's bought items and how-to-sell
     * guides. Each getRandom call picks one entry of its list at random, or null for an empty list.
     */
    public static class LiveSell implements Serializable {
        /**
         * Both lists may be null or empty; randomOf returns null in either case, so
         * getRandomResell and getRandomHowSell do not throw on them.
         */
        private List<ReSell> resellList;
        private List<HowToSell> howSellList;

        public List<ReSell> getResellList() {
            return resellList;
        }

        public void setResellList(List<ReSell> resellList) {
            this.resellList = resellList;
        }

        public List<HowToSell> getHowSellList() {
            return howSellList;
        }

        public void setHowSellList(List<HowToSell> howSellList) {
            this.howSellList = howSellList;
        }

        /**
         * Delegates to randomOf, so repeated calls may return different entries or the same one
         * twice.
         */
        public ReSell getRandomResell() {
            return randomOf(resellList);
        }

        public HowToSell getRandomHowSell() {
            return randomOf(howSellList);
        }

        /**
         * Picks an index in [0, size) with nextInt; for a list of 3 that is 0, 1 or 2. The empty
         * check must come first because nextInt(0) throws IllegalArgumentException.
         */
        private static <T> T randomOf(List<T> list) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list.get(RANDOM.nextInt(list.size()));
        }
    }

    /**
     * One generator shared by every LiveSell. Because it is static, it is not written out when a
     * bean is serialized, and a freshly loaded class creates its own. java.util.Random can be
     * called from several threads at once.
     */
    private static final Random RANDOM = new Random();

    /**
     * A bought item the user can sell again: its image and the price offered (kept as a string).
     */
    public static class ReSell implements Serializable {
        private String image;
        private String wellPrice;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getWellPrice() {
            return wellPrice;
        }

        public void setWellPrice(String wellPrice) {
            this.wellPrice = wellPrice;
        }
    }

    /**
     * A how-to-sell guide card: image and title.
     */
    public static class HowToSell implements Serializable {
        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
