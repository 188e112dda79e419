/*
 * Opens a WeChat mini program page for customer service once the user confirms a dialog.
 * gotoServer builds query parameters from getCommonParams, the caller's extras and the data's
 * wexDifference. It asks resolveMiniPath for a page path and passes path plus query to
 * openMiniProgram. openMiniProgram either launches directly or, for a logged-in user in the
 * production environment, first runs a WeChat bind flow through ShareLoginHelper and launches from
 * its bind callbacks. jumpType is shared state that setJumpType writes before resolveMiniPath
 * reads it.
 */
package share

import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogHelper
import app.event.MessageEvent
import app.util.GsonUtils
import app.util.ToastUtils
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AnalyticsTracker
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.MiniProgramData
import com.veldelor.goods.bean.OtherAccountBean
import com.veldelor.goods.bean.ServiceTypeInfo
import com.veldelor.goods.mvvm.api.ResultCallback as ApiCallback
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.pay.PayTypeUtil
import com.veldelor.goods.util.ActionListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus

/**
 * 小程序跳转工具类
 */
object MiniProgramHelper {
    private val configViewModel = ConfigViewModel()

    private var needRefresh = true
    /**
     * Starts at -1 until setJumpType runs; getServicePath maps only 1 to the customer home page
     * and every other value, -1 included, to the care page.
     */
    private var jumpType = -1

    /**
     * Receives a page path that ends in "?" on every branch of resolveMiniPath, so a query string
     * can be appended directly.
     */
    interface PathCallback {
        fun onPath(path: String)
    }

    interface ResultCallback {
        fun onResult(msg: String)
    }

    fun gotoServer(data: MiniProgramData?, source: Int, extra: Map<String, String>?) {
        showConfirmDialog(object : ActionListener {
            override fun onPrimary() {
                // Must come before resolveMiniPath, whose fallback path is chosen from jumpType.
                MiniProgramHelper.setJumpType(source)

                MiniProgramHelper.setNeedRefresh(true)
                val map = getCommonParams()
                map["source"] = source.toString()
                // Extras are copied after source, so an extra named source replaces it.
                extra?.let { map.putAll(it) }
                resolveMiniPath(data, object : PathCallback {
                    override fun onPath(path: String) {
                        if (data != null && data.wexDifference != null) {
                            // These keys override same-named common or extra params; null values
                            // are skipped, so their keys keep any earlier value.
                            data.wexDifference?.let {
                                for ((key, value) in it) {
                                    if (value != null) {
                                        map[key] = value.toString()
                                    }
                                }
                            }
                        }
                        // Example: path "pages/cust-care/index?" with platform=2 and userId=7
                        // gives "pages/cust-care/index?platform=2&userId=7"; HashMap iteration
                        // decides the order of the pairs.
                        val pa = path + joinQuery(map)
                        if (AppEnv.isDebug()) {
                            Log.i("gotoServerProductType", "" + pa)
                        }

                        openMiniProgram(data, pa, null)
                    }
                })
			}

			override fun onSecondary() {

			}
		})
	}

	private fun openMiniProgram(data: MiniProgramData?, path: String, callback: ResultCallback?) {
		// WeChat is checked first so that no bind flow starts when nothing can be launched; the
		// callback gets an empty message here.
		if (!PayTypeUtil.wxApiRegister().isWXAppInstalled) {
			ToastUtils.showCenterToastText(
				StringResolver
					.getStringOrDefault(R.string.app_no_wechat, "", null)
			)
			callback?.onResult("")
			return
		}
		// On this branch the mini program opens from both onBindSuccess and onBindError without a
		// ResultCallback; if the flow ends without either of these, nothing opens.
		if (UserPrefs.isLoggedIn() && DevelopEnv.isProdEnv()) {
			//绑定微信
			ShareLoginHelper(mOnBinderInfoListener = object : ShareAuthListener {
				override fun onBindSuccess(media: SHARE_MEDIA, list: List<OtherAccountBean>?) {
					launchWxMiniProgram(data, path, null)
				}

				override fun onBindError(media: SHARE_MEDIA, errorMsg: String) {
					launchWxMiniProgram(data, path, null)
				}

				override fun onAuthSuccess(media: SHARE_MEDIA) {

				}

				override fun onAuthCancel(media: SHARE_MEDIA) {
				}
			}).startAuth(SHARE_MEDIA.WEIXIN, authWithoutAccountList = false)
		} else {
			launchWxMiniProgram(data, path, callback)
		}

	}

	fun setNeedRefresh(refresh: Boolean) {
		needRefresh = refresh
	}

	fun setJumpType(type: Int) {
		jumpType = type
	}

	/**
	 * With no live top activity no dialog appears, and gotoServer ends without a launch; only the
	 * right button continues.
	 */
	private fun showConfirmDialog(listener: ActionListener?) {
		val topActivity = ActivityStack.getInstance().topActivity
		if (topActivity == null || topActivity.isFinishing) {
			return
		}
		DialogHelper.DialogBuilder.create()
				.setContentMsg(topActivity.getString(R.string.open_weichat_server))
				.setLeftMsg(topActivity.getString(R.string.open_cancel))
				.setRightMsg(topActivity.getString(R.string.open_allow))
				.setCallback(object : DialogHelper.ButtonClickCallback {
					override fun onLeftClickCall(msg: String) {}
					override fun onRightClickCall(msg: String) {
						listener?.onPrimary()
					}
				}).build(topActivity).show()
	}

	private fun getCommonParams(): MutableMap<String, String> {
		val param = getUserParams()
		return buildParams(param)
	}

	/**
	 * Empty for a logged-out user; a missing birthday becomes an empty string.
	 */
	private fun getUserParams(): MutableMap<String, String> {
		val map: MutableMap<String, String> = HashMap()

		if (UserPrefs.isLoggedIn()) {
            map["phone"] = AppConfig.getUser().mobile
            map["birthday"] = AppConfig.getUser().birthday.orEmpty()
        }
		return map
	}

	private fun buildParams(par: Map<String, String>): MutableMap<String, String> {
		val map: MutableMap<String, String> = HashMap()
		map["platform"] = "2"
		map["userId"] = AppConfig.getUserId().toString()
		// Logged-out users get no extraParams key at all, rather than an empty JSON object.
		if (par.isNotEmpty()) {
			map["extraParams"] = GsonUtils.toJson(par)
		}
		return map
	}

	/**
	 * Each pair becomes "key=value" joined by "&"; a null value still gives "key=", and an empty
	 * map gives "". Example: {a=1, b=null} gives "a=1&b=" or "b=&a=1".
	 */
	private fun joinQuery(map: Map<String, String?>): String {
		val sb = StringBuffer()
		for ((key, value) in map) {
			sb.append(key)
			sb.append("=")
			if (value != null) {
				sb.append(value)
			}
			sb.append("&")
		}
		var result = sb.toString()
		if (result.endsWith("&")) {
			result = result.dropLast(1)
		}
		return result
	}

	private fun getServicePath(jumpType: Int): String {
		return if (jumpType == 1) {
			"pages/customer/home/index?"
		} else {
			"pages/cust-care/index?"
		}
	}

	//获取客服小程序页面路径
	fun resolveMiniPath(data: MiniProgramData?, callback: PathCallback?) {
		// A preset miniPath wins and answers synchronously without a network call.
		if (data != null && !TextUtils.isEmpty(data.miniPath)) {
			callback?.onPath(data.miniPath + "?")
			return
		}
		configViewModel.getServiceInfo(object : ApiCallback<ServiceTypeInfo> {
			override fun onError(exception: ErrorMessage) {
				callback?.onPath(getServicePath(jumpType))
			}

			// Only microApp 3 selects the package path; a null microApp or any other value falls
			// through to getServicePath, as onError does.
			override fun onSuccess(info: ServiceTypeInfo) {

				if (info != null) {
					val microApp = info.microApp
					microApp?.let {
						if (microApp == 3) {
							callback?.onPath("pkg-cust-care/index?")
							return
						}
					}
				}
				callback?.onPath(getServicePath(jumpType))
			}
		})
	}

	//跳转微信小程序
	fun launchWxMiniProgram(
		data: MiniProgramData?,
		path: String,
		callback: ResultCallback?
	) {
		// Checked again because this public method can be called directly; unlike openMiniProgram,
		// it passes the no-WeChat text to the callback.
		if (!PayTypeUtil.wxApiRegister().isWXAppInstalled) {
			ToastUtils.showCenterToastText(
				StringResolver
					.getStringOrDefault(R.string.app_no_wechat, "",null)
			)
			callback?.onResult(
				StringResolver
					.getStringOrDefault(R.string.app_no_wechat, "", null)
			)
			return
		}
//        小程序跳转前上报一次埋点
		reportWxOpened()
		val req = WXLaunchMiniProgram.Req()
        // A null or empty miniAppKey leaves userName empty.
        req.userName = if (data != null && !TextUtils.isEmpty(data.miniAppKey)) data.miniAppKey else ""
        req.path = path //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
		val appEnv = AppEnv
		if (appEnv.isDebug()) {
			Log.i("toWxServerApp", "path: $path")
		}
		// Debug builds request mini program type 1 and all other builds type 0.
		req.miniprogramType =
			if (appEnv.isDebug()) 1 else 0 // 可选打开 开发版，体验版和正式版
        PayTypeUtil.wxapi.sendReq(req)
	}

	/**
	 * Posts MessageEvent(0, "") and tracks the contact only when the top activity is alive and an
	 * AppCompatActivity; otherwise nothing is reported, but the launch still proceeds.
	 */
	private fun reportWxOpened() {
		(ActivityStack.getInstance().getTopActivity())?.let {
			if (!it.isDestroyed && it is AppCompatActivity) {
				EventBus.getDefault().post(MessageEvent(0, ""))
				AnalyticsTracker.trackContact("1")
			}
		}
	}
}
