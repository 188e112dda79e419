/*
 * Sends account and profile requests from a lazily made singleton. Each method starts from
 * createParams, adds its fields and signs the map as a POST. It then sends the request with a
 * ParseConfig naming the reply bean, or with none for plain actions. Only the avatar upload
 * differs: it builds a request carrying a file and goes through executeDirect's fallback queue.
 * The URLs are fixed from the API prefix when getInstance first runs.
 */
package app.api;

import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.CareerDataBean;
import com.veldelor.goods.bean.OtherAccountBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserSizeBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ParseConfig;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;

import java.io.File;
import java.util.Map;

public class UserApi extends BaseApi {
    private static UserApi instance;

    private UserApi() {
    }

    /**
     * Creates the one instance on first call; the URL fields below are built from the prefix at
     * that time.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    private String vCodeUrl = getApiPrefix() + "/user/vCode";
    private String loginUrl = getApiPrefix() + "/user/login";
    private String loginByCodeUrl = getApiPrefix() + "/user/loginByCode"; //验证码登录
    private String verifyRetrieveUrl = getApiPrefix() + "/retrieve/verify";  //修改密码前校验
    private String resetRetrieveUrl = getApiPrefix() + "/retrieve/reset";  //重置密码
    private String thirdLoginUrl = getApiPrefix() + "/user/thirdLogin";
    private String thirdCreateUrl = getApiPrefix() + "/user/thirdCreate";
    private String updateUrl = getApiPrefix() + "/user/update";
    private String uploadAvatarUrl = getApiPrefix() + "/user/uploadAvatar";  //设置头像
    private String thirdBindListUrl = getApiPrefix() + "/user/thirdBindList"; //第三方账号列表
    private String thirdBindUrl = getApiPrefix() + "/user/thirdBind"; //第三方登录绑定
    private String thirdUnBindUrl = getApiPrefix() + "/user/thirdUnBind"; //第三方登录解绑
    private String giftUrl = getApiPrefix() + "/user/gift"; //新人礼包
    private String getCouponUrl = getApiPrefix() + "/user/getCoupon";  //领取优惠券
    private String logoutUrl = getApiPrefix() + "/user/logout"; //退出登录
    private String checkOldMobileUrl = getApiPrefix() + "/user/checkOldMobile";  //校验老手机
    private String changeMobileUrl = getApiPrefix() + "/user/changeMobile";
    private String existUrl = getApiPrefix() + "/user/exist"; //校验手机账号是否注册
    private String brandAttentionUrl = getApiPrefix() + "/user/brandAttention"; //关注品牌
    private String addLuckNumUrl = getApiPrefix() + "/userInvite/addLuckNum"; //激活幸运号
    private String setPrivacyUrl = getApiPrefix() + "/user/setPrivacy"; //设置隐私
    private String setSizePrivacyUrl = getApiPrefix() + "/user/setSizePrivacy";  //尺码隐私设置
    private String occupationUrl = getApiPrefix() + "/user/occupation";  //获取所有的职业
    private String saveOccupationUrl = getApiPrefix() + "/user/saveOccupation";  //修改职业
    private String cateUrl = getApiPrefix() + "/user/cate";  //获取尺码信息
    private String updateSizeUrl = getApiPrefix() + "/user/updateSize";  //保存尺码、身高

    /**
     * 设置头像
     */
    public void uploadAvatar(long loginId, File avatar, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // deviceId comes from AppConfig, and this is the only method in this class that sends it.
        params.put("deviceId", AppConfig.getDeviceId());
        params.put("loginId", loginId);  //登录id
        // The file travels under the key "pic" from createUploadRequest, which signs with its own
        // flag. executeDirect sends the request on RequestManager's fallback queue instead of the
        // usual request path, and the reply is read as a single UserBean.
        executeDirect(createUploadRequest(uploadAvatarUrl, params, avatar),
                createSimpleResultType(ParseConfig.ParseType.OBJECT, UserBean.class), callback);
    }

    /**
     * 第三方账号列表
     */
    public void getThirdBindList(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // The bind list, bind and unbind calls all read the reply as an array of OtherAccountBean.
        sendRequest(createPostRequest(thirdBindListUrl, params),
                createSimpleResultType(ParseConfig.ParseType.ARRAY, OtherAccountBean.class), callback);
    }
    /**
     * 第三方登录绑定
     */
    public void thirdBind(String source, String uid, String nickName, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("source", source);
        params.put("uid", uid);
        // A null nickname is sent as "" so the key is always present; source and uid go out as
        // given.
        params.put("nickName", nickName == null ? "" : nickName);
        sendRequest(createPostRequest(thirdBindUrl, params),
                createSimpleResultType(ParseConfig.ParseType.ARRAY, OtherAccountBean.class), callback);
    }

    /**
     * 获取所有的职业
     */
    public void getOccupation(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();

        // Posts only the base parameters; the reply is read into CareerDataBean.
        sendRequest(createPostRequest(occupationUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, CareerDataBean.class), callback);
    }


    /**
     * Posts only the base parameters and reads the reply into UserSizeBean.
     */
    public void getCate(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();

        sendRequest(createPostRequest(cateUrl, params),
                createResultType(ParseConfig.ParseType.OBJECT, ParseConfig.ResultCount.MANY, UserSizeBean.class), callback);
    }

    public void addLuckNum(long loginId, ResultCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("loginId", loginId);
        // Reads the reply with ParseType SIMPLE into Object, so no bean class is tied to it.
        sendRequest(createPostRequest(addLuckNumUrl, params),
                createSimpleResultType(ParseConfig.ParseType.SIMPLE, Object.class), callback);
    }

    /**
     * 修改职业
     */
    public void saveOccupation(String occupation, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("occupation", occupation);
        // occupation goes out as given, with no ParseConfig.
        sendSimple(createPostRequest(saveOccupationUrl, params), callback);
    }



    /**
     * 保存尺码、身高
     */
    public void updateSize(String height, String weight, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Each value is left out when null or empty; if both are, only the base parameters are
        // posted.
        if (!TextUtils.isEmpty(height)){
            params.put("height", height); //身高
        }
        if (!TextUtils.isEmpty(weight)){
            // The weight argument is sent under the key "size".
            params.put("size", weight); //尺码
        }
        sendSimple(createPostRequest(updateSizeUrl, params), callback);
    }

    /**
     * 隐私设置
     */
    public void setPrivacy(int privacy, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // The int is sent as given; no range is checked here.
        params.put("privacy", privacy); //是否隐藏
        sendSimple(createPostRequest(setPrivacyUrl, params), callback);
    }
    /**
     * 尺码隐私设置
     */
    public void setSizePrivacy(int sizePrivacy, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Works like setPrivacy, but with the key "sizePrivacy".
        params.put("sizePrivacy", sizePrivacy); //是否隐藏
        sendSimple(createPostRequest(setSizePrivacyUrl, params), callback);
    }

    /**
     * 第三方登录解绑
     */
    public void thirdUnBind(String source, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("source", source); //第三方来源
        // Only the source is sent; the reply is read with the same array shape as
        // getThirdBindList.
        sendRequest(createPostRequest(thirdUnBindUrl, params),
                createSimpleResultType(ParseConfig.ParseType.ARRAY, OtherAccountBean.class), callback);
    }

    /**
     * 登出
     */
    public void logout(ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        // Posts only the base parameters, with no ParseConfig.
        sendSimple(createPostRequest(logoutUrl, params), callback);
    }

    /**
     * 修改性别、生日
     * @param loginId 登录id
     * @param sex 性别
     * @param birthday 生日
     */
    public void updateUserInfo(long loginId, int sex, long birthday, ActivityCallback<ResultObject> callback) {
        Map<String, Object> params = createParams();
        params.put("loginId", loginId);
        // The sex argument is sent as "gender"; birthday is a long passed as given.
        params.put("gender", sex);
        params.put("birthday", birthday);

        // The reply is read as a single UserBean, as in uploadAvatar.
        sendRequest(createPostRequest(updateUrl, params),
                createSimpleResultType(ParseConfig.ParseType.OBJECT, UserBean.class), callback);
    }
}
