/*
 * Builds the account requests: verification codes, login and registration, password reset,
 * third-party binding, profile and avatar updates, gift coupons, messages and statistics. Most
 * methods start from the inherited getMap(), add their fields and call executeJsonRequest with the
 * caller's listener. A ResultType tells the helper whether the reply is one bean or a list. The
 * login, registration and reset calls also send the app version and an "mt" string of device type,
 * model with spaces removed, and OS release joined by "&". The three String-returning helpers
 * build a fresh HashMap instead and return Signer.sign of it, so only the keys they add are
 * signed.
 */
package com.veldelor.goods.httpService;

import android.os.Build;
import android.text.TextUtils;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.MoneyListBean;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.bean.OrderSimpleBean;
import com.veldelor.goods.bean.OtherAccountBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.bean.UserStatisticsBean;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.CacheTime;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.RequestParam;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.http.Signer;
import com.veldelor.goods.util.AppUtil;
import com.veldelor.goods.util.DigestUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户服务
 * */
public class UserService extends BaseHttpService {

	private static UserService instance;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static UserService getInstance(){
		if (instance==null){
			instance=new UserService();
		}
		return instance;
	}
	private UserService(){

	}

	/**
	 * Fixed endpoint URLs; each is used by exactly one request method below.
	 */
	private static final String userVerifyCode="https://api.resale.example/v3/user/vCode";//验证码
	private static final String userRetrieveVerify="https://api.resale.example/v3/retrieve/verify";//校验验证码
	private static final String userResetPwd="https://api.resale.example/v3/retrieve/reset";//重置密码
	private static final String userRegister="https://api.resale.example/v3/user/register";//用户注册
	private static final String userLogin="https://api.resale.example/v3/user/login";//用户登录
	private static final String userLoginWithVerifyCode="https://api.resale.example/v3/user/loginByCode";//用户登录
	private static final String userLogout="https://api.resale.example/v3/user/logout";//退出登录
	private static final String userAuthLoginVerify="https://api.resale.example/v3/user/thirdLogin";//授权登陆校验
	private static final String userAuthBindMobile="https://api.resale.example/v3/user/thirdCreate";//授权登陆绑定手机
	private static final String userUpdateInfo="https://api.resale.example/v3/user/update";//更新用户信息
	private static final String userUpdatePic="https://api.resale.example/v3/user/uploadAvatar";//更新用户头像
	private static final String bindOtherAccountList="https://api.resale.example/v3/user/thirdBindList";//获取用户已绑定的第三方账号列表
	private static final String bindThirdAccount="https://api.resale.example/v3/user/thirdBind";//绑定第三方账号
	private static final String unBindThirdAccount="https://api.resale.example/v3/user/thirdUnBind";//解绑第三方账号
	private static final String getUserInfo="https://api.resale.example/v3/user/info";//获取用户信息
	private static final String getShareMoneyList="https://api.resale.example/v3/user/point";//获取分享金列表
	private static final String getUserGiftList="https://api.resale.example/v3/user/gift";//获取用户礼品券列表
	private static final String exchangeGift="https://api.resale.example/v3/user/getCoupon";//兑换礼品券
	private static final String getMsgList="https://api.resale.example/v3/message/message";//获取用户消息列表
	private static final String getMsgNewStatus="https://api.resale.example/v3/message/orderstatus";//获取最新消息状态
	private static final String checkOldMobile="https://api.resale.example/v3/user/checkOldMobile";//校验用户手机
	private static final String changeMobile="https://api.resale.example/v3/user/changeMobile";//修改用户手机
	private static final String getSellBuyStatistics="https://api.resale.example/v3/user/statistics";//买卖统计



	/**
	 * Sends type and mobile as given; verifyKey is not placed in the map.
	 */
	public void getVerifyCode(int type,String verifyKey,String mobile, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("type", type);
		params.put("mobile",mobile);

		RequestParam requestParam = getRequestParam(userVerifyCode,params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Uses the same endpoint as getVerifyCode and differs only by the extra method=2 field.
	 */
	public  void getVoiceVerifyCode(int type,String mobile, BaseRequestListener<ResultObject> requestListener){
		Map<String, Object> params = getMap();
		params.put("type", type);
		params.put("mobile",mobile);
		params.put("method", 2);

		RequestParam requestParam = getRequestParam(userVerifyCode,params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * The password is replaced by its DigestUtils.MD5 digest before it goes in the map, so the raw
	 * text is never sent. The reply is mapped to a UserBean.
	 */
	public void userLoginWithPwd(String mobile, String pwd, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("password", DigestUtils.MD5(pwd));
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		// If deviceType is X, MODEL is "Pixel 7" and RELEASE is "14", mt becomes "X&Pixel7&14";
		// spaces are stripped from the model only.
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		params.put("umToken", AppConfig.umToken);
		RequestParam requestParam = getRequestParam(userLogin,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Same fields as the password login, except that the code is sent unhashed under "code" and a
	 * different endpoint is used.
	 */
	public void userLoginWithVerifyCode(String mobile, String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		params.put("umToken", AppConfig.umToken);
		RequestParam requestParam = getRequestParam(userLoginWithVerifyCode,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Sends no umToken and gives no result type, unlike the login calls; the response reaches the
	 * listener untyped.
	 */
	public void userRetrieveVerify(String mobile, String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		RequestParam requestParam = getRequestParam(userRetrieveVerify,params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Both entries are hashed separately, so two equal inputs give equal digests in "password" and
	 * "rePsd"; the client does not compare them itself.
	 */
	public void userResetPwd(String mobile, String password, String rePassword, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("password", DigestUtils.MD5(password));
		params.put("rePsd", DigestUtils.MD5(rePassword));
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		RequestParam requestParam = getRequestParam(userResetPwd,params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Registration takes a mobile and code with no password, and expects a UserBean back like the
	 * login calls.
	 */
	public void userRegister(String mobile, String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		params.put("umToken", AppConfig.umToken);
		RequestParam requestParam = getRequestParam(userRegister,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * uid and source identify the outside account and are sent as given; nickName and umToken go
	 * with the usual version and mt fields.
	 */
	public void userAuthLoginVerify(String uid, String source,String nickName, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("uid", uid);
		params.put("source", source);
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		params.put("nickName", nickName);
		params.put("umToken", AppConfig.umToken);
		RequestParam requestParam = getRequestParam(userAuthLoginVerify,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Sends the outside account's uid and source together with the mobile and its code, and
	 * expects a UserBean back.
	 */
	public void userAuthBindMobile(String uid, String source,String mobile, String nickName,String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("uid", uid);
		params.put("source", source);
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("version", AppConfig.version);
		String deviceNumber = android.os.Build.MODEL.replace(" ","");//设备型号
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		params.put("mt", AppConfig.deviceType+"&"+deviceNumber+"&"+androidVersion);
		params.put("nickName", nickName);
		params.put("umToken", AppConfig.umToken);
		RequestParam requestParam = getRequestParam(userAuthBindMobile,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * userId is sent under "loginId" and sex under "gender"; birthday goes through as the raw long
	 * with no conversion.
	 */
	public void userUpdateInfo(long userId, int sex, String userName, long birthday, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("loginId", userId);
		params.put("gender", sex);
		params.put("nickName", userName);
		params.put("birthday", birthday);
		RequestParam requestParam = getRequestParam(userUpdateInfo,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Takes the upload path: getRequestParamWithPic attaches iconFile and executeUploadFile sends
	 * it. deviceId comes from AppConfig.deviceNo rather than from a parameter.
	 */
	public void userUpdatePic(long userId, File iconFile, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("deviceId", AppConfig.deviceNo);
		params.put("loginId", userId);
		RequestParam requestParam = getRequestParamWithPic(userUpdatePic, params, iconFile);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeUploadFile(requestParam,resultType, requestListener);
	}

	public void bindOtherAccountList(BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		RequestParam requestParam = getRequestParam(bindOtherAccountList,params);
		// Expects a list of OtherAccountBean.
		ResultType resultType = getResultType(ResultType.Type.ARRAY, OtherAccountBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Bind and unbind both expect the same OtherAccountBean array as the list call.
	 */
	public void bindThirdAccount(String source,String uid,String nickName, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("source", source);
		params.put("uid", uid);
		params.put("nickName", nickName);
		RequestParam requestParam = getRequestParam(bindThirdAccount,params);
		ResultType resultType = getResultType(ResultType.Type.ARRAY, OtherAccountBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}
	public void unBindThirdAccount(String source, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("source", source);
		RequestParam requestParam = getRequestParam(unBindThirdAccount,params);
		ResultType resultType = getResultType(ResultType.Type.ARRAY, OtherAccountBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}
	public void getUserInfo(BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		RequestParam requestParam = getRequestParam(getUserInfo, params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		// This is the only request in the class given a CacheTime, set here to 5 seconds.
		CacheTime cacheTime = new CacheTime(CacheTime.TimeType.seconds, 5);
		executeJsonRequest(requestParam, resultType, cacheTime, requestListener);
	}

	public void getShareMoneyList(int page, int pageSize, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("page", page);
		params.put("pageSize", pageSize);
		RequestParam requestParam = getRequestParam(getShareMoneyList, params);
		// Uses the OBJECT form with Number.MANY for MoneyListBean, unlike the ARRAY form used by
		// the gift and message lists.
		ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, MoneyListBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	public void getUserGiftList(int page, int pageSize, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("page", page);
		params.put("pageSize", pageSize);
		RequestParam requestParam = getRequestParam(getUserGiftList, params);
		ResultType resultType = getResultType(ResultType.Type.ARRAY, UserGiftBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	public void exchangeGift(String mobile, String exchangeCode, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		// The exchange code is sent under the key "cCode".
		params.put("cCode", exchangeCode);
		RequestParam requestParam = getRequestParam(exchangeGift, params);
		executeJsonRequest(requestParam, requestListener);
	}

	public void userLogout(BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		RequestParam requestParam = getRequestParam(userLogout,params);
		executeJsonRequest(requestParam, requestListener);
	}

	public void getMsgList(int page, int pageSize, long lastMsgId, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("page", page);
		params.put("pageSize", pageSize);
		// messageId is added only for a positive id, so 0 or a negative value leaves it out of the
		// request.
		if (lastMsgId > 0){
			params.put("messageId", lastMsgId);
		}
		RequestParam requestParam = getRequestParam(getMsgList, params);
		ResultType resultType = getResultType(ResultType.Type.ARRAY, MsgBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	/**
	 * Takes a plain RequestListener rather than a BaseRequestListener; the order sku goes under
	 * "sku".
	 */
	public void getMsgNewStatus(String orderSku, RequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("sku", orderSku);
		RequestParam requestParam = getRequestParam(getMsgNewStatus, params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, ResultType.Number.MANY, OrderSimpleBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	//分享
	public String getShareParamsStr(String sinceType) {
		// AppConfig.user is dereferenced without a check, so a user must be set before this is
		// called. shareType is added only when sinceType is non-empty, and act is always
		// "preview".
		Map<String, Object> params = new HashMap<>();
		params.put("act", "preview");
		params.put("uid", AppConfig.user.getId());
		params.put("version", AppUtil.getVersion(AppApplication.getInstance()));
		if (!TextUtils.isEmpty(sinceType)) {
			params.put("shareType", sinceType);
		}
		return Signer.sign(params);
	}

	//用户公共信息字符串
	public String getUserCommonInfoStr(String param) {
		Map<String, Object> params = new HashMap<>();
		params.put("version", AppUtil.getVersion(AppApplication.getInstance()));
		// "os" has the same "&"-joined layout as "mt", but the version here comes from
		// AppUtil.getVersion rather than AppConfig.version.
		params.put("os", AppConfig.deviceType+"&"+Build.MODEL.replace(" ","")+"&"+Build.VERSION.RELEASE);
		// uid and mobile are signed only when a user is set, so the string can be built while
		// logged out; param is included only when non-empty.
		if(AppConfig.user!=null) {
			params.put("uid", AppConfig.user.getId());
			params.put("mobile", AppConfig.user.getMobile());
		}
		if (!TextUtils.isEmpty(param)) {
			params.put("param", param);
		}
		return Signer.sign(params);
	}


	/**
	 * Joins parts with "|". With device type X, model "Pixel 7", release "14" and version V, true
	 * gives "X|Pixel7|14|V" and false gives "X|14|V".
	 */
	public String getDeviceInfo(boolean hasDeviceModel){
		String deviceModel = android.os.Build.MODEL.replace(" ","");
		String androidVersion  = android.os.Build.VERSION.RELEASE; //获得系统版本
		return AppConfig.deviceType+"|"+(hasDeviceModel?(deviceModel+"|"):"")+androidVersion+"|"+AppConfig.version;
	}


	/**
	 * Like getShareParamsStr, this needs AppConfig.user to be set; the int argument is signed
	 * under "share".
	 */
	public String getShareDonationParamsStr(int sinceType) {
		Map<String, Object> params = new HashMap<>();
		params.put("uid", AppConfig.user.getId());
		params.put("version", AppUtil.getVersion(AppApplication.getInstance()));
		params.put("share", sinceType);
		return Signer.sign(params);
	}

	/**
	 * Sends mobile and code and gives no result type.
	 */
	public void checkOldMobile(String mobile, String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		RequestParam requestParam = getRequestParam(checkOldMobile,params);
		executeJsonRequest(requestParam, requestListener);
	}

	/**
	 * Sends the same two fields as checkOldMobile but to its own endpoint, and the reply is mapped
	 * to a UserBean.
	 */
	public void changeMobile(String mobile, String code, BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		params.put("mobile", mobile);
		params.put("code", code);
		RequestParam requestParam = getRequestParam(changeMobile,params);
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}

	public void getSellBuyStatistics(BaseRequestListener<ResultObject> requestListener) {
		Map<String, Object> params = getMap();
		RequestParam requestParam = getRequestParam(getSellBuyStatistics, params);
		// The reply is mapped to a single UserStatisticsBean.
		ResultType resultType = getResultType(ResultType.Type.OBJECT, UserStatisticsBean.class);
		executeJsonRequest(requestParam, resultType, requestListener);
	}
}
