/*
 * Holds one product's detail record, filled by fastjson from JSON, and adds checks that turn the
 * server's numeric codes into booleans and display text. Each price arrives as a string, and its
 * setter also parses it through MoneyParser into a float twin, which the price checks use. The
 * status, stock, source and directDesc fields together decide getStatusText's button label and
 * canBuyProduct. Attribute groups sit in a map that is set apart from the detail and read back
 * through keyed getters. The two getProductRichText methods put a bold selling point in front of
 * the product name.
 */
package com.veldelor.goods.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.MoneyParser;

import java.util.List;
import java.util.Map;

/**
 * fastjson reads and writes the fields through the public getters and setters. Getters marked
 * serialize = false are derived views that fastjson leaves out of the JSON it writes.
 */
public class ProductDetailBean {
    /**
     * Image URLs in display order. getFirstImageUrl reads element 0 and gives an empty string when
     * ListUtils reports the list empty.
     */
    private List<String> imageList;
    private String brand;
    private String name;
    /**
     * isNew reports a new item only when this is 0. Any other value counts as not new.
     */
    private int degree;
    private String desc;
    private String grade;
    private ProductIdentifyReportBean identifyReportModule;//检测报告
    private ProductIdentifyReportBeanV2 identifyReportModuleV2;//检测报告
    /**
     * Raw flag behind isInCart, which is true only for 1. Any other number, 2 included, reads as
     * not in the cart.
     */
    private int isCart;//商品是否加入购物车，0，否，1，是
    private String remindDesc;
    private String returnText;
    private String size;
    /**
     * price, salePrice, originalPrice and marketPrice each pair with a float twin that their
     * setter fills through MoneyParser. The string is kept as received, and the float is what
     * numeric checks such as isWaitPriceConfirm compare.
     */
    private String price;                  //价格 C2C 直发
    /**
     * Only setPrice writes this. It stays 0 until a price is set, and 0 is exactly what
     * isWaitPriceConfirm looks for.
     */
    private float priceFloat;              //价格 C2C 直发
    private String salePrice;              //寄售原价
    private float salePriceFloat;          //寄售原价
    private String originalPrice;          //价格 切割后价格
    /**
     * Unlike the other float twins, this one also has its own setter, so it can be changed apart
     * from the originalPrice string.
     */
    private float originalPriceFloat;      //价格 切割后价格
    private String marketPrice;           //吊牌价格 C2C寄售
    private float marketPriceFloat;       //吊牌价格 C2C寄售
    private long brandId;
    private String diagram;
    private String sku;
    /**
     * Server status code. getStatusText and canBuyProduct test it against 0 and 11, and isReturn
     * tests it against 37. No other value has a meaning in this class.
     */
    private int status;
    /**
     * isSold treats any count of 0 or less as sold out, so a negative stock also reads as sold.
     */
    private int stock;
    private int isCanShare;//是否可以分享，0，否，1
    private String convert_size;//跟品类相关，size说明可能不一样，所以就增加这么一个属性
    private int ifReasonable;//是否合理范围，如果不合理，则用price做显示
    private int categoryId;//二级品类id

    private String categoryOne;//一级品类名称
    private String categoryTwo;//二级品类名称
    private String categoryThree;//三级品类名称

    private int newSign;//商品表中标记新旧，SS级,0商品，有上新出现，1没有上新
    /**
     * isMaster is true only for 1. Any other value means the viewer is not the owner.
     */
    private int isSelf;//是否为自己的商品，0不是，1是
    private String seckillButtonText;
    private String seckillPriceTitle;
    private List<String> giftDesc;//赠品
    private int onSale;//0，不可以售卖；1，可以售卖
    private int forbidden;
    private String sellingPoint;

    /**
     * Because the setter is named setGetOffer, fastjson uses getOffer as this property's JSON key.
     * That is also why the getter reads getGetOffer.
     */
    private ProductDetailOfferBean getOffer;//折扣
    private ProductDetailActivityBean activityOffer;
    private float discount;

    private long id;//商品编号
    private long parent;
    private long orderId;//宝贝购买订单号--已购买商品查看详情时才有

    private String detailMark;//后台设置的详情描述
    private String image;//商品主图url,富文本需要
    private String video;//商品视频,富文本需要
    private String modifyBasePrice;//特殊指定售价,商品价格不能修改标识

    /**
     * isC2C checks for 14 and isPackSell checks for 2. Any other source makes both of them false.
     */
    private int source;//商品类型，2.ST栏目，14:C2C
    private boolean hasValidBargain;//商品是否有正在讨价还价
    private boolean hasBargainAuth;//当前商品是否可讨价还价(若不可则不显示讨价还价功能入口）

    private int cutDownTime;//剩余多少 秒 半价
    private ProductDetailLiveInfoBean liveInfo;  //直播信息  对象
    private String liveMark;  //直播标记

    /**
     * Kept as the raw comma-separated string; no method in this class splits it or tests a single
     * role.
     */
    private String sellerRouter;//卖家角色  用逗号分隔 1 新手, 2 答妹, 3 小二, 4 干货推手, 5 开店推手, 6 集团消费组织,7 线下集中入库，8 线上免费入库
    private String sellerNickname;//卖家昵称
    private String sellerPic;//卖家头像
    private long sellerId;//卖家id
    private long appointId;
    private long marketingId;       //营销活动id
    private String marketingSimpleInfo;   //营销活动简介
    /**
     * isPromotionPrice counts any positive value as a promotion. getBargainPriceTitle shows the
     * promotion label only for 1 and 2.
     */
    private int promotionType;//0:非营销活动
    private int returnReceive;
    private int modifyType;
    private String marketingDesc;

    private List<String> serviceDesc;
    /**
     * fastjson reads and writes this field under the JSON key refDetail instead of its Java name.
     */
    @JSONField(name = "refDetail")
    private String recommendReason;//商品详情入库理由
    private int ifAllowance;//是否区间范围
    /**
     * hasBargain is true only for 1, so 0 and any other value mean the product is not in smart
     * bargaining.
     */
    private int isBargain;//是否参与智能议价
    private String degreeExt;//隐形成色拓展1;05.二手（有Logo）
    private String degreeUrl;//隐形成色URL（微信使用）
    private String degreeDesc;//成色描述;隐瘦美七成新
    private String coefficient;//质检系数不为0时展示。举例：由于外包装原因，我们仅对此件衣服的品相给予 10.0 质检系数 的专业评估。
    /**
     * Mapped to the JSON key brandType, so the Java name brandAttribute never appears in the JSON.
     */
    @JSONField(name = "brandType")
    private String brandAttribute;
    /** Attribute groups by name, set from the separate attribute request. */
    private Map<String, List<ProductAttributeBean>> productAttributeMap;
    private List<ProductDetailTagBean> objectiveLabel;//客观标签，例如7天 无忧退货 ，2日 商品审核 。
    /**
     * This field and collectNum below are mapped to the JSON keys CarNum and CorrectNum.
     */
    @JSONField(name = "CarNum")
    private int addCartNum;
    @JSONField(name = "CorrectNum")
    private int collectNum;
    /**
     * The accessors keep the underscore names, so fastjson uses proc_view_num, proc_desc and
     * proc_banner_img_count as the JSON keys.
     */
    private int proc_view_num;
    private String proc_desc;
    private int proc_banner_img_count;
    private String supplierSourceDesc;//供货来源描述
    private String activityMarkBg;
    private boolean isVisibleNotWorryResell;//不卖心品
    private int bargainLock;//砍价锁定标识0正常 1锁定锁定不能讨价还价 商品当显示锁定 按钮，并且不可点击
    private int bargainCount;//小二60分钟内参与该件商品讨价还价次数 当≥3提示特殊商品当不显示 讨价还价 按钮
    private int viewNumStatus;//定时浏览，规则暂时未定，暂不显示
    /**
     * Mapped to the JSON key direct. It holds an image URL, while the direct check itself reads
     * directDesc.
     */
    @JSONField(name = "direct")
    private String directImgUrl;     //直发商品
    /**
     * isJapanDirect compares this text with "1" through TextUtils.equals. A null value or any
     * other text gives false, with no exception.
     */
    private String directDesc;       //直发商品
    private int adminPutOff;          //是否是后台下架 1下架状态
    private int bargainPrice;//议价价格
    private int bargainNum;//议价次数
    /**
     * isCollect is true only for 1.
     */
    private int isCollected;//商品是否被收藏 0：未收藏 1：收藏
    private long onSaleCountDown;

    /**
     * openBargainPrice is true only for 1.
     */
    private int openBargain;//是否开启议价 0：未开启 1：开启
    private int walletCutDownTime;//优币倒计时 秒
    private long bargainDownTime;//议价倒 计时 秒
    private int isFavorite;//是否允许三天后再买
    private ProductInstalmentBean stagingModule;
    private String reduceScope;
    /**
     * Unlike the price fields, this arrives as a float and has no string twin to keep in step.
     */
    private float bargainBasePrice;
    /**
     * isSeckillProduct is true for any positive id, so the default 0 means no scene.
     */
    private long seckillSceneId;// 秒杀活动id
    private int cashBackGift;
    private int sellerPromotionCountDown;
    /**
     * The explicit false matches the Java default for a boolean field.
     */
    private boolean hasSellerPromotion = false;//是否有卖家促销

    /**
     * =============================
     * 商品状态
     * ==============================
     */

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * The checks run in a fixed order and the first match wins: status 0, then status 11, then
     * stock of 0 or less, and only then the buy text. For example, status 11 with stock 0 returns
     * 已下架, not 已售出. Status 5 with stock 2 on a C2C product returns 立即购买.
     */
    @JSONField(serialize = false)
    public String getStatusText() {
        if (isWaitForPutaway()) {
            return "待上架";
        }

        if (isUndercarriage()) {
            return "已下架";
        }

        if (isSold()) {
            return "已售出";
        }

        // A product that is direct (directDesc "1") or C2C (source 14) gets 立即购买. Every other
        // product that reaches this point gets 加入购物袋.
        if (isInCart()) {
            if (isJapanDirect() || isC2C()) return "立即购买";
            return "加入购物袋";
        } else {
            if (isJapanDirect() || isC2C()) return "立即购买";
            return "加入购物袋";
        }
    }

    @JSONField(serialize = false)
    public boolean isWaitForPutaway() {
        return status == 0;
    }

    @JSONField(serialize = false)
    public boolean isUndercarriage() {
        return status == 11;
    }

    @JSONField(serialize = false)
    public boolean isReturn() {
        return status == 37;
    }

    public boolean isSold() {
        // This does not look at status. A product with status 0 and stock 0 is therefore sold
        // here, although getStatusText reports 待上架 for it first.
        return stock <= 0;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isInCart() {
        return isCart == 1;
    }

    public int getIsCart() {
        return isCart;
    }

    public void setIsCart(int isCart) {
        this.isCart = isCart;
    }

    public boolean isWaitPriceConfirm() {
        // True while no price has been set and also when the price parsed to 0, because priceFloat
        // starts at 0.
        return 0 == priceFloat;
    }

    public boolean isOnSale() {
        return 1 == onSale;
    }

    @JSONField(serialize = false)
    public boolean showSoldRecommend() {
        // Needs sold out or status 11, plus a non-zero priceFloat and a status other than 0. For
        // example, stock 0, status 5 and priceFloat 120 give true. The same product with
        // priceFloat 0 gives false, and status 0 with stock 0 also gives false.
        return (isSold() || isUndercarriage()) && !isWaitPriceConfirm() && !isWaitForPutaway();
    }

    @JSONField(serialize = false)
    public boolean isC2C() {
        return source == 14;
    }

    public boolean isJapanDirect() {
        return TextUtils.equals("1", directDesc);
    }

    public int getOnSale() {
        return onSale;
    }

    public void setOnSale(int onSale) {
        this.onSale = onSale;
    }

    public int getForbidden() {
        return forbidden;
    }

    public void setForbidden(int forbidden) {
        this.forbidden = forbidden;
    }

    @JSONField(serialize = false)
    public boolean canBuyProduct() {
        // Runs the same three checks that getStatusText makes before it reaches a buy text. It is
        // true exactly when that method returns 立即购买 or 加入购物袋.
        return !isWaitForPutaway() && !isUndercarriage() && !isSold();
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDetailMark() {
        return detailMark;
    }

    public void setDetailMark(String detailMark) {
        this.detailMark = detailMark;
    }

    public float getPriceFloat() {
        return priceFloat;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        // Parses into priceFloat at once so the two fields stay in step. Anything that sets price
        // without this setter leaves priceFloat at its old value.
        this.priceFloat = MoneyParser.parseFloat(price);
    }

    public String getFirstImageUrl() {
        // Gives an empty string, not null, when ListUtils reports the list empty, so callers can
        // pass the result straight to a text or image field.
        return !ListUtils.isEmpty(imageList) ? imageList.get(0) : "";
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public boolean isNew() {
        return degree == 0;
    }


    public boolean isPackSell() {
        return source == 2;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ProductIdentifyReportBean getIdentifyReportModule() {
        return identifyReportModule;
    }

    public void setIdentifyReportModule(ProductIdentifyReportBean identifyReportModule) {
        this.identifyReportModule = identifyReportModule;
    }

    public ProductIdentifyReportBeanV2 getIdentifyReportModuleV2() {
        return identifyReportModuleV2;
    }

    public void setIdentifyReportModuleV2(ProductIdentifyReportBeanV2 identifyReportModuleV2) {
        this.identifyReportModuleV2 = identifyReportModuleV2;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getDiagram() {
        return diagram;
    }

    public void setDiagram(String diagram) {
        this.diagram = diagram;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isCollect() {
        return 1 == isCollected;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public String getReturnText() {
        return returnText;
    }

    public void setReturnText(String returnText) {
        this.returnText = returnText;
    }

    public int getIsCanShare() {
        return isCanShare;
    }

    public void setIsCanShare(int isCanShare) {
        this.isCanShare = isCanShare;
    }

    public String getRemindDesc() {
        return remindDesc;
    }

    public void setRemindDesc(String remindDesc) {
        this.remindDesc = remindDesc;
    }

    public String getConvert_size() {
        return convert_size;
    }

    public void setConvert_size(String convert_size) {
        this.convert_size = convert_size;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getNewSign() {
        return newSign;
    }

    public void setNewSign(int newSign) {
        this.newSign = newSign;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getSeckillButtonText() {
        return seckillButtonText;
    }

    public void setSeckillButtonText(String seckillButtonText) {
        this.seckillButtonText = seckillButtonText;
    }

    public List<String> getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(List<String> giftDesc) {
        this.giftDesc = giftDesc;
    }

    public int getIfReasonable() {
        return ifReasonable;
    }

    public void setIfReasonable(int ifReasonable) {
        this.ifReasonable = ifReasonable;
    }

    /** The coming sale event; null when there is none. */
    public ProductDetailActivityBean getActivityOffer() {
        return activityOffer;
    }

    public ProductDetailOfferBean getGetOffer() {
        return getOffer;
    }

    public void setGetOffer(ProductDetailOfferBean getOffer) {
        this.getOffer = getOffer;
    }

    public int getIfAllowance() { return ifAllowance; }

    public void setIfAllowance(int ifAllowance) { this.ifAllowance = ifAllowance; }

    public String getDegreeExt() { return degreeExt; }

    public void setDegreeExt(String degreeExt) { this.degreeExt = degreeExt; }

    public String getDegreeUrl() { return degreeUrl; }

    public void setDegreeUrl(String degreeUrl) { this.degreeUrl = degreeUrl; }

    public String getDegreeDesc() { return degreeDesc; }

    public void setDegreeDesc(String degreeDesc) { this.degreeDesc = degreeDesc; }

    public String getBrandAttribute() { return brandAttribute; }

    public Map<String, List<ProductAttributeBean>> getProductAttributeMap() { return productAttributeMap; }

    public void setProductAttributeMap(Map<String, List<ProductAttributeBean>> productAttributeMap) { this.productAttributeMap = productAttributeMap; }

    public void setBrandAttribute(String brandAttribute) { this.brandAttribute = brandAttribute; }

    public String getCoefficient() { return coefficient; }

    public void setCoefficient(String coefficient) { this.coefficient = coefficient; }

    public List<ProductDetailTagBean> getObjectiveLabel() { return objectiveLabel; }

    public void setObjectiveLabel(List<ProductDetailTagBean> objectiveLabel) { this.objectiveLabel = objectiveLabel; }

    public int getAddCartNum() {
        return addCartNum;
    }

    public void setAddCartNum(int addCartNum) {
        this.addCartNum = addCartNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getProc_view_num() {
        return proc_view_num;
    }

    public void setProc_view_num(int proc_view_num) {
        this.proc_view_num = proc_view_num;
    }

    public String getProc_desc() {
        return proc_desc;
    }

    public void setProc_desc(String proc_desc) {
        this.proc_desc = proc_desc;
    }

    public int getProc_banner_img_count() {
        return proc_banner_img_count;
    }

    public void setProc_banner_img_count(int proc_banner_img_count) {
        this.proc_banner_img_count = proc_banner_img_count;
    }

    public String getSupplierSourceDesc() {
        return supplierSourceDesc;
    }

    public void setSupplierSourceDesc(String supplierSourceDesc) {
        this.supplierSourceDesc = supplierSourceDesc;
    }

    public String getActivityMarkBg() {
        return activityMarkBg;
    }

    public void setActivityMarkBg(String activityMarkBg) {
        this.activityMarkBg = activityMarkBg;
    }

    public boolean isVisibleNotWorryResell() {
        return isVisibleNotWorryResell;
    }

    public void setIsVisibleNotWorryResell(boolean visibleNotWorryResell) {
        isVisibleNotWorryResell = visibleNotWorryResell;
    }

    public int getBargainLock() {
        return bargainLock;
    }

    public void setBargainLock(int bargainLock) {
        this.bargainLock = bargainLock;
    }

    @JSONField(serialize = false)
    public boolean isBargainLock() {
        // Only 1 locks bargaining. 0 and any other value count as unlocked.
        return bargainLock == 1;
    }

    public int getBargainCount() {
        return bargainCount;
    }

    public void setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
    }

    public int getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(int bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public int getBargainNum() {
        return bargainNum;
    }

    public void setBargainNum(int bargainNum) {
        this.bargainNum = bargainNum;
    }

    public int getViewNumStatus() {
        return viewNumStatus;
    }

    public void setViewNumStatus(int viewNumStatus) {
        this.viewNumStatus = viewNumStatus;
    }

    public String getDirectImgUrl() {
        return directImgUrl;
    }

    public void setDirectImgUrl(String directImgUrl) {
        this.directImgUrl = directImgUrl;
    }

    public String getDirectDesc() {
        return directDesc;
    }

    public void setDirectDesc(String directDesc) {
        this.directDesc = directDesc;
    }

    public boolean isAsk() {
        // Null-safe: without liveInfo this is false. Otherwise it compares liveInfo's type with
        // 111.
        return liveInfo != null && liveInfo.getType() == 111;
    }

    public int getAdminPutOff() {
        return adminPutOff;
    }

    public void setAdminPutOff(int adminPutOff) {
        this.adminPutOff = adminPutOff;
    }

    public ProductDetailLiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(ProductDetailLiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getLiveMark() {
        return liveMark;
    }

    public void setLiveMark(String liveMark) {
        this.liveMark = liveMark;
    }

    public boolean isProductLive() {
        // Makes the same null-safe test as isAsk, but against type 2. A product can match at most
        // one of the two, since the type is a single number.
        return liveInfo != null && liveInfo.getType() == 2;
    }

    public int getCutDownTime() {
        return cutDownTime;
    }

    public void setCutDownTime(int cutDownTime) {
        this.cutDownTime = cutDownTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isHasValidBargain() {
        return hasValidBargain;
    }

    public void setHasValidBargain(boolean hasValidBargain) {
        this.hasValidBargain = hasValidBargain;
    }

    public boolean isHasBargainAuth() {
        return hasBargainAuth;
    }

    public void setHasBargainAuth(boolean hasBargainAuth) {
        this.hasBargainAuth = hasBargainAuth;
    }

    public String getModifyBasePrice() {
        return modifyBasePrice;
    }

    public void setModifyBasePrice(String modifyBasePrice) {
        this.modifyBasePrice = modifyBasePrice;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getSellerRouter() {
        return sellerRouter;
    }

    public void setSellerRouter(String sellerRouter) {
        this.sellerRouter = sellerRouter;
    }

    public String getSellerNickname() {
        return sellerNickname;
    }

    public void setSellerNickname(String sellerNickname) {
        this.sellerNickname = sellerNickname;
    }

    public String getSellerPic() {
        return sellerPic;
    }

    public void setSellerPic(String sellerPic) {
        this.sellerPic = sellerPic;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public long getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(long marketingId) {
        this.marketingId = marketingId;
    }

    public String getMarketingSimpleInfo() {
        return marketingSimpleInfo;
    }

    public void setMarketingSimpleInfo(String marketingSimpleInfo) {
        this.marketingSimpleInfo = marketingSimpleInfo;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public String getCategoryThree() {
        // Gives an empty string in place of null, as the two category getters below do. Callers
        // can join or compare the three levels without null checks.
        return categoryThree == null ? "" : categoryThree;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public String getCategoryTwo() {
        return categoryTwo == null ? "" : categoryTwo;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public String getCategoryOne() {
        return categoryOne == null ? "" : categoryOne;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public int getReturnReceive() {
        return returnReceive;
    }

    public void setReturnReceive(int returnReceive) {
        this.returnReceive = returnReceive;
    }

    public List<String> getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(List<String> serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getSeckillSceneId() {
        return seckillSceneId;
    }

    public void setSeckillSceneId(long seckillSceneId) {
        this.seckillSceneId = seckillSceneId;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getSeckillPriceTitle() {
        return seckillPriceTitle;
    }

    public void setSeckillPriceTitle(String seckillPriceTitle) {
        this.seckillPriceTitle = seckillPriceTitle;
    }

    public String getMarketingDesc() {
        return marketingDesc;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public String getReduceScope() {
        return reduceScope;
    }

    public void setReduceScope(String reduceScope) {
        this.reduceScope = reduceScope;
    }

    @JSONField(serialize = false)
    public boolean hasReduceTag() {
        // The isEmpty test runs first and short-circuits, so MoneyParser only ever sees non-empty
        // text. A scope that parses to 0 or less gives false.
        return !TextUtils.isEmpty(reduceScope) && MoneyParser.parseFloat(reduceScope) > 0;
    }

    /**
     * 卖点加粗后接商品名称
     */
    public SpannableString getProductRichText() {
        // Appends the selling point, one space, then the name, and bolds the first boldLength
        // characters. For example, selling point "新品" and name "外套" give "新品 外套" with characters 0
        // to 2 bold, so the space and the name stay plain.
        StringBuilder sb = new StringBuilder();
        // Stays 0 when there is no selling point. The span set below then covers no characters,
        // and nothing is bold.
        int boldLength = 0;

        //卖点
        if (!TextUtils.isEmpty(sellingPoint)) {
            boldLength = sellingPoint.length();
            sb.append(sellingPoint);
            sb.append(" ");
        }

        //商品name
        sb.append(name);

        SpannableString text = new SpannableString(sb.toString());
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * 获取优选商品属性，料子的描述；类似于香奈儿 的 黑色羊皮；
     */
    public SpannableStringBuilder getProductRichText(Context context) {

        // Reads the selling point through its getter into a local that hides the field. Trimming
        // changes only the local copy, never the stored sellingPoint.
        String sellingPoint = getSellingPoint();
        SpannableStringBuilder sb = new SpannableStringBuilder();

        //卖点
        if (!TextUtils.isEmpty(sellingPoint)) {
            sellingPoint = sellingPoint.trim();
            sb.append(sellingPoint);
            // The span is set before the space is appended and uses SPAN_EXCLUSIVE_EXCLUSIVE, so
            // neither the space nor the name picks up the bold style. For example, " 新品 " trims to
            // "新品", which is bold, followed by " 外套" in plain text.
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ");
        }

        //商品name
        sb.append(getName());

        return sb;
    }

    @JSONField(serialize = false)
    public boolean isPromotionPrice() {
        return promotionType > 0;
    }

    /**
     * 是否为秒杀商品
     */
    @JSONField(serialize = false)
    public boolean isSeckillProduct() {
        return seckillSceneId > 0;
    }

    public long getAppointId() {
        return appointId;
    }

    public void setAppointId(long appointId) {
        this.appointId = appointId;
    }

    public float getMarketPriceFloat() {
        return marketPriceFloat;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
        // Same pairing as setPrice: the string and marketPriceFloat are updated together from one
        // input.
        this.marketPriceFloat = MoneyParser.parseFloat(marketPrice);
    }

    public float getOriginalPriceFloat() {
        return originalPriceFloat;
    }

    public void setOriginalPriceFloat(float originalPriceFloat) {
        // Writes only the float, so originalPrice keeps whatever string it had. A later
        // setOriginalPrice overwrites this value with a freshly parsed one.
        this.originalPriceFloat = originalPriceFloat;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        // Updates the string and its parsed float together, so both reflect the same input.
        this.originalPriceFloat = MoneyParser.parseFloat(originalPrice);
    }

    public float getSalePriceFloat() {
        return salePriceFloat;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
        // Same pairing as setPrice: the string and salePriceFloat change in one step.
        this.salePriceFloat = MoneyParser.parseFloat(salePrice);
    }

    public int getIsBargain() {
        return isBargain;
    }

    public void setIsBargain(int isBargain) {
        this.isBargain = isBargain;
    }

    @JSONField(serialize = false)
    public boolean hasBargain() {
        return isBargain == 1;
    }

    public int getCashBackGift() {
        return cashBackGift;
    }

    public void setCashBackGift(int cashBackGift) {
        this.cashBackGift = cashBackGift;
    }

    /**
     * For example, promotionType 2 gives 促销价：. Both 0 and 3 give 当前售价：, even though
     * isPromotionPrice counts 3 as a promotion.
     */
    @JSONField(serialize = false)
    public String getBargainPriceTitle() {
        // 促销类型 1、2 显示促销价
        if(1 == promotionType || 2 == promotionType){
            return "促销价：";
        }else {
            return "当前售价：";
        }
    }

    public int getOpenBargain() {
        return openBargain;
    }

    public void setOpenBargain(int openBargain) {
        this.openBargain = openBargain;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getWalletCutDownTime() {
        return walletCutDownTime;
    }

    public void setWalletCutDownTime(int walletCutDownTime) {
        this.walletCutDownTime = walletCutDownTime;
    }

    public boolean isHasSellerPromotion() {
        return hasSellerPromotion;
    }

    public void setHasSellerPromotion(boolean hasSellerPromotion) {
        this.hasSellerPromotion = hasSellerPromotion;
    }

    public void setMarketingDesc(String marketingDesc) {
        this.marketingDesc = marketingDesc;
    }

    public long getBargainDownTime() {
        return bargainDownTime;
    }

    public void setBargainDownTime(long bargainDownTime) {
        this.bargainDownTime = bargainDownTime;
    }

    public int getSellerPromotionCountDown() {
        return sellerPromotionCountDown;
    }

    public void setSellerPromotionCountDown(int sellerPromotionCountDown) {
        this.sellerPromotionCountDown = sellerPromotionCountDown;
    }

    public long getOnSaleCountDown() {
        return onSaleCountDown;
    }

    public void setOnSaleCountDown(long onSaleCountDown) {
        this.onSaleCountDown = onSaleCountDown;
    }

    public float getBargainBasePrice() {
        return bargainBasePrice;
    }

    public void setBargainBasePrice(float bargainBasePrice) {
        this.bargainBasePrice = bargainBasePrice;
    }

    public ProductInstalmentBean getStagingModule() {
        return stagingModule;
    }

    public void setStagingModule(ProductInstalmentBean stagingModule) {
        this.stagingModule = stagingModule;
    }

    @JSONField(serialize = false)
    public boolean openBargainPrice() {
        // Only 1 opens bargaining. The raw number is still readable through getOpenBargain.
        return 1 == openBargain;
    }

    /**
     * Declared here among the methods instead of with the other fields. fastjson still maps it as
     * special through isSpecial and setSpecial.
     */
    private boolean special;//特殊商品：实物拍摄、正品消毒，退货规则另计

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    /*
     * The attribute groups below come from productAttributeMap (loaded apart from the detail),
     * each under the key named like its getter.
     */
    private List<ProductAttributeBean> attributes(String key) {
        // Shared lookup for every attribute getter. It gives null when the map has not been set or
        // has no entry for the key.
        return productAttributeMap == null ? null : productAttributeMap.get(key);
    }

    private ProductAttributeBean firstAttribute(String key) {
        List<ProductAttributeBean> list = attributes(key);
        // Gives null both for a missing group and for an empty one, so callers of getModelSize and
        // getBagsWeight only need a null check.
        return ListUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * serialize and deserialize are both off, so fastjson neither writes this view out nor tries
     * to fill it from JSON. The data reaches the bean only through setProductAttributeMap.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<ProductAttributeBean> getMeasurements() {
        return attributes("measurements");
    }

    @JSONField(serialize = false, deserialize = false)
    public ProductAttributeBean getModelSize() {
        return firstAttribute("modelSize");
    }

    /** The material names, e.g. ["棉", "羊毛"]. */
    @JSONField(serialize = false, deserialize = false)
    public List<String> getMaterials() {
        // Gives null when the group is missing and an empty list when the group is empty.
        // Otherwise it builds a new list of each attribute's name in the same order, and changing
        // that list does not touch the map.
        List<ProductAttributeBean> list = attributes("materials");
        if (list == null) {
            return null;
        }
        // Sized to the group up front, so the list never has to grow while it is filled.
        List<String> names = new java.util.ArrayList<>(list.size());
        for (ProductAttributeBean attribute : list) {
            names.add(attribute.getName());
        }
        return names;
    }

    @JSONField(serialize = false, deserialize = false)
    public List<ProductAttributeBean> getBagsMeasurements() {
        return attributes("bagsMeasurements");
    }

    @JSONField(serialize = false, deserialize = false)
    public ProductAttributeBean getBagsWeight() {
        return firstAttribute("bagsWeight");
    }

    @JSONField(serialize = false, deserialize = false)
    public List<ProductAttributeBean> getBagsMaterials() {
        return attributes("bagsMaterials");
    }

    @JSONField(serialize = false, deserialize = false)
    public List<ProductAttributeBean> getBagsDuplicates() {
        return attributes("bagsDuplicates");
    }

    @JSONField(serialize = false, deserialize = false)
    public List<ProductAttributeBean> getBagsFrays() {
        return attributes("bagsFrays");
    }

    /*
     * The viewer's own listing (the owner's bottom bar reads these): the trade state the server
     * reports, each under its own JSON name.
     */
    private boolean inSale;//在售
    private boolean tradeWaitPay;//交易中 待买家付款
    private boolean tradeWaitDeliver;//交易中 待发货
    private boolean inTrade;//交易中
    private boolean tradeReject;//交易中 买家拒收
    private boolean tradeWaitSign;//交易中 待买家签收
    private boolean tradeWaitPut;//交易中 待入账
    private boolean tradeAppeal;//交易中 买家申诉
    private boolean waitReturn;//待退回
    private boolean returnSign;//退回已签收
    private int productType;

    /** The viewer owns this product (isSelf is 1). */
    @JSONField(serialize = false)
    public boolean isMaster() {
        return 1 == isSelf;
    }

    /** A pick-up is booked for the product (appointId is set). */
    @JSONField(serialize = false)
    public boolean hasAppoint() {
        // Any positive appointId counts. The field's default of 0 gives false.
        return appointId > 0;
    }

    /** The sold product has a cash-back gift to take (cashBackGift is 1). */
    @JSONField(serialize = false)
    public boolean hasBackGift() {
        // Values other than 1, 2 included, read as false.
        return 1 == cashBackGift;
    }

    public boolean isInSale() {
        return inSale;
    }

    public void setInSale(boolean inSale) {
        this.inSale = inSale;
    }

    /**
     * Like the other trade flags, this is a plain stored boolean. Nothing in the class derives it
     * or keeps the flags exclusive, so several can be true at once if the JSON sets them so.
     */
    public boolean isTradeWaitPay() {
        return tradeWaitPay;
    }

    public void setTradeWaitPay(boolean tradeWaitPay) {
        this.tradeWaitPay = tradeWaitPay;
    }

    public boolean isTradeWaitDeliver() {
        return tradeWaitDeliver;
    }

    public void setTradeWaitDeliver(boolean tradeWaitDeliver) {
        this.tradeWaitDeliver = tradeWaitDeliver;
    }

    public boolean isInTrade() {
        return inTrade;
    }

    public void setInTrade(boolean inTrade) {
        this.inTrade = inTrade;
    }

    public boolean isTradeReject() {
        return tradeReject;
    }

    public void setTradeReject(boolean tradeReject) {
        this.tradeReject = tradeReject;
    }

    public boolean isTradeWaitSign() {
        return tradeWaitSign;
    }

    public void setTradeWaitSign(boolean tradeWaitSign) {
        this.tradeWaitSign = tradeWaitSign;
    }

    public boolean isTradeWaitPut() {
        return tradeWaitPut;
    }

    public void setTradeWaitPut(boolean tradeWaitPut) {
        this.tradeWaitPut = tradeWaitPut;
    }

    public boolean isTradeAppeal() {
        return tradeAppeal;
    }

    public void setTradeAppeal(boolean tradeAppeal) {
        this.tradeAppeal = tradeAppeal;
    }

    public boolean isWaitReturn() {
        return waitReturn;
    }

    public void setWaitReturn(boolean waitReturn) {
        this.waitReturn = waitReturn;
    }

    public boolean isReturnSign() {
        return returnSign;
    }

    public void setReturnSign(boolean returnSign) {
        this.returnSign = returnSign;
    }

    /**
     * productType has no derived check in this class, so callers read the raw number as it
     * arrived.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
