/*
 * Shows and edits the signed-in user's profile: avatar, nickname, introduction, gender, birthday,
 * career and size. initView binds the views, then initUserInfo fetches the user through
 * ConfigViewModel, stores it in AppConfig and renders it with setValue. Avatar, nickname and
 * introduction edits first ask the view model whether a change is allowed. Gender and birthday go
 * to the server together through updateUserInfo, and the avatar goes through uploadUserPic. Child
 * screens report back through onActivityResult by request code. The fields gender, birthday and
 * nickName mirror the AppConfig user, and saveUser writes them back into it and into UserPrefs.
 */
package com.veldelor.goods.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.UserApi
import androidx.viewbinding.ViewBinding
import eventbus.EventBus2
import com.luck.picture.lib.entity.LocalMedia
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.MessageNotifyData
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.CanModify
import com.veldelor.goods.bean.UserBean
import com.veldelor.goods.bean.UserExtendInfo
import com.veldelor.goods.bean.UserParData
import com.veldelor.goods.http.ActivityCallback
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.ui.widget.dialog.BirthdayPickerDialog
import com.veldelor.goods.ui.widget.dialog.GenderSelectDialog
import com.veldelor.goods.util.BidiTextWrapper
import com.veldelor.goods.util.DateTimeUtils
import com.veldelor.goods.util.GenderUtil
import com.veldelor.goods.util.ImageLoader2
import com.veldelor.imageswitcher.ImageSelectManager
import app.databinding.UserProfileBinding
import event.UserChangedEvent
import app.media.MediaListCallback
import org.greenrobot.eventbus.EventBus
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil
import java.io.File

class UserInfoActivity : VbBaseActivity<BaseViewModel, UserProfileBinding>(),
    View.OnClickListener {

    /**
     * True while an updateUserInfo request is in flight. A second call made meanwhile reverts the
     * shown birthday and sends nothing.
     */
    private var isUpdating: Boolean = false
    /**
     * True while an avatar upload is in flight. Both upload callbacks clear it, so only one upload
     * runs at a time.
     */
    private var isUploadPic: Boolean = false
    /**
     * Created on first use in selectPhoto. Its success callback is set again before every show.
     */
    var mImagerSelectManager: ImageSelectManager? = null
    /**
     * Built once on first use and reused, so its listener is attached only once.
     */
    private var genderDialog: GenderSelectDialog? = null
    private var iv_user_pic: ImageView? = null
    private var iv_header_left: ImageView? = null
    private var tv_header_title: TextView? = null
    private var tv_user_gender: TextView? = null
    private var tv_user_birthday: TextView? = null
    private var userCareer: TextView? = null
    private var tv_user_nickname: TextView? = null
    private var tv_user_introduction: TextView? = null
    private var userSize: TextView? = null
    /**
     * Gender code sent with birthday in updateUserInfo. The value -1 means not set, and setValue
     * then shows messageTag.
     */
    private var gender: Int = 0
    // birthday in seconds, 0 when not set
    private var birthday: Long = 0
    /**
     * Holds the current nickname, never the one under review. saveUser copies it back into the
     * AppConfig user.
     */
    private var nickName: String? = null
    private var introduction: String? = null
    /**
     * Created on first use and reused, with its listener attached once.
     */
    private var selectTimeDialog: BirthdayPickerDialog? = null
    /**
     * Assigned in initViewModel. Until then the null-safe calls on it do nothing, so initView must
     * call initViewModel before initUserInfo.
     */
    private var mConfigViewModel: ConfigViewModel? = null
    private var tvAuditIntroduction: TextView? = null

    override fun getPagerDescribe(): String {
        return "用户资料"
    }

    override fun getVbBindingView(): ViewBinding {
       return UserProfileBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    /**
     * The order matters: the view model and its error observers must exist before initUserInfo
     * starts the first fetch.
     */
    override fun initView() {
        initViewModel()
        setTitleName("个人信息")
        iv_header_left = getBinding().root.findViewById(R.id.iv_header_left)
        tv_header_title = getBinding().root.findViewById(R.id.tv_header_title)
        iv_user_pic = getBinding().root.findViewById(R.id.iv_user_pic)
        tv_user_gender = getBinding().root.findViewById(R.id.tv_user_gender)
        tv_user_nickname = getBinding().root.findViewById(R.id.tv_user_nickname)
        tv_user_birthday = getBinding().root.findViewById(R.id.tv_user_birthday)
        tv_user_introduction = getBinding().root.findViewById(R.id.tv_user_introduction)
        userSize = getBinding().root.findViewById(R.id.tv_user_size)
        userCareer = getBinding().root.findViewById(R.id.tv_user_career)
        iv_header_left?.setOnClickListener(this)
        tvAuditIntroduction = getBinding().root.findViewById(R.id.tvAuditIntroduction)
        tv_user_nickname?.setOnClickListener(this)
        tv_user_birthday?.setOnClickListener(this)
        // introduction_area and size_area are looked up by id rather than through the binding, and
        // the null-safe call skips them if the layout lacks them.
        getBinding().root.findViewById<View>(R.id.introduction_area)?.setOnClickListener(this)
        iv_user_pic?.setOnClickListener(this)
        tv_user_gender?.setOnClickListener(this)
        userCareer?.setOnClickListener(this)
        getBinding().root.findViewById<View>(R.id.size_area)?.setOnClickListener(this)
        getBinding().llIconContent.setOnClickListener(this)
        getBinding().tvAuditName.setOnClickListener(this)
        getBinding().tvAuditIntroduction.setOnClickListener(this)
        getBinding().tvUserIconStatus.setOnClickListener(this)
        getBinding().rlUserIcon.setOnClickListener(this)
        initUserInfo()
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    /**
     * Opens the progress dialog and waits for the user-info LiveData. On emission it replaces the
     * AppConfig user, closes the dialog and redraws every row from that user. Failures close the
     * dialog through the observers set up in initViewModel.
     */
    private fun initUserInfo() {
        showLoading(4)
        mConfigViewModel?.run {
            getUserInfo()?.observe(
                this@UserInfoActivity
            ) { userData: UserParData ->
                AppConfig.setUser(userData.user)
                hideLoading(7)
                setValue()
            }
        }
    }

    /**
     * Both failure streams toast the message and close the progress dialog, so a failed fetch or
     * update never leaves the dialog spinning.
     */
    private fun initViewModel() {
        mConfigViewModel = ViewModelProvider(this)[ConfigViewModel::class.java]

        mConfigViewModel!!.getErrorMessageLiveData().observe(this
        ) { (msg): ErrorMessage ->
            ToastUtils.showCenterToastText(msg)
            hideLoading(8)
        }

        mConfigViewModel!!.getExceptionLiveData().observe(this
        ) { e: Exception ->
            ToastUtils.showCenterToastText(e.message)
            hideLoading(7)
        }
    }

    /**
     * These wrappers only toggle the base activity's process dialog. Each path that calls
     * showLoading must reach a hideLoading, either directly or through a callback.
     */
    private fun showLoading(step: Int) {
        showProcessDialog()
    }

    private fun hideLoading(step: Int) {
        hideProcessDialog()
    }

    override fun onReloadData() {

    }

    /**
     * The Bundle is built on every click but filled only in the nickname branch.
     */
    override fun onClick(view: View) {
        val param = Bundle()
        when (view.id) {
            R.id.iv_header_left ->  onBackPressed()
            // Every avatar-related view leads to the same permission check. An empty message from
            // isCanModify means the change is allowed; otherwise the message explains why it is
            // not and is shown as a toast.
            R.id.iv_user_pic,R.id.user_name_icon,R.id.user_icon,R.id.rlUserIcon,R.id.llIconContent -> {
                mConfigViewModel?.run {
                    isCanModify(1)?.observe(this@UserInfoActivity
                    ) { (msg): CanModify ->
                        if (TextUtils.isEmpty(msg)) {
                            selectPhoto()
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCenterToastText(msg)
                        }
                    }
                }

            }

            // The same check runs with code 2 for the introduction. Request code 1 is shared with
            // the nickname editor, so onActivityResult refreshes both rows for it.
            R.id.introduction_area  ->  {
                mConfigViewModel?.run {
                    isCanModify(2)?.observe(this@UserInfoActivity
                    ) { (msg): CanModify ->
                        if (TextUtils.isEmpty(msg)) {
                            val intent =
                                Intent(this@UserInfoActivity, ModifyIntroductionActivity::class.java)
                            startActivityForResult(intent, 1)
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCenterToastText(msg)
                        }
                    }
                }
            }
            // Request code 3. On return the row reads userSizeText from the AppConfig user, not
            // from the result Intent.
            R.id.size_area ->  startActivityForResult(
                Intent(
                    this,
                    UserSettingSizeActivity::class.java
                ), 3
            )
            R.id.tv_user_gender   ->   selectGender()
            // Request code 2. On return the chosen value is read from the "career" extra.
            R.id.tv_user_career ->  startActivityForResult(
                Intent(
                    this,
                    UserCareerSelectActivity::class.java
                ), 2
            )
            // A birthday can be set only once: any non-zero stored value blocks the picker and
            // shows a toast instead.
            R.id.tv_user_birthday ->   {
                if (0L != birthday) {
                    ToastUtils.showCenterToastText("你已经设置过了，不能修改哦")
                } else selectBirthday()
            }
            // The check runs with code 0. The editor receives the current AppConfig nickname under
            // "nickname" inside the "param" bundle extra.
            R.id.tv_user_nickname -> {
                mConfigViewModel?.run {
                    isCanModify(0)?.observe(this@UserInfoActivity
                    ) { (msg): CanModify ->
                        if (TextUtils.isEmpty(msg)) {
                            param.putString("nickname", AppConfig.getUser().getNickName())
                            val intent = Intent(
                                this@UserInfoActivity,
                                UserInfoModifyNicknameActivity::class.java
                            )
                            intent.putExtra("param", param)
                            startActivityForResult(intent, 1)
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showCenterToastText(msg)
                        }
                    }
                }
            }
            // The audit labels react only to type 2 (shown as "待修改" by setAuditTag) and then toast
            // the stored reason. Other types do nothing.
            R.id.tvAuditIntroduction -> {
                if (AppConfig.getUser() != null) {
                    if (AppConfig.getUser().introTag != null) {
                        if (AppConfig.getUser().introTag.type == 2) {
                            ToastUtils.showCenterToastText(AppConfig.getUser().introTag.reason)
                        }
                    }
                }
            }

            R.id.iv_question_nickname,R.id.tvAuditName ->  {
                if (AppConfig.getUser() != null) {
                    if (AppConfig.getUser().nickTag != null) {
                        if (AppConfig.getUser().nickTag.type == 2) {
                            ToastUtils.showCenterToastText(AppConfig.getUser().nickTag.reason)
                        }
                    }
                }
            }
            R.id.iv_question_user_pic,R.id.tvUserIconStatus ->  {
                if (AppConfig.getUser() != null) {
                    if (AppConfig.getUser().avatarTag != null) {
                        if (AppConfig.getUser().avatarTag.type == 2) {
                            ToastUtils.showCenterToastText(AppConfig.getUser().avatarTag.reason)
                        }
                    }
                }
            }

            R.id.setting_private ->    gotoActivity(PrivateSettingsActivity::class.java)
        }
    }

    /**
     * Both gender callbacks do the same thing. They store the code, show its label, hide the unset
     * marker and send gender together with the current birthday to the server.
     */
    private fun selectGender() {
        if (genderDialog == null) {
            genderDialog = GenderSelectDialog(this)
            genderDialog!!.setOnSelectGenderListener(object : GenderSelectDialog.GenderSelectListener {
                override fun onMaleSelected(gender: Int) {
                    this@UserInfoActivity.gender = gender
                    setUserItemInfo(GenderUtil.getGender(this@UserInfoActivity.gender), "未填写", tv_user_gender)
                    val messageTag = getBinding().messageTag
                    ViewVisibilityUtil.hide(messageTag)
                    updateUserInfo()
                }

                override fun onFemaleSelected(gender: Int) {
                    this@UserInfoActivity.gender = gender
                    setUserItemInfo(GenderUtil.getGender(this@UserInfoActivity.gender), "未填写", tv_user_gender)
                    val messageTag = getBinding().messageTag
                    ViewVisibilityUtil.hide(messageTag)
                    updateUserInfo()
                }
            }
            )
        }
        genderDialog?.show()
    }

    /**
     * Cropping is on, and only the first picked item is uploaded. An empty list makes list[0]
     * throw, and the catch absorbs it, so nothing is uploaded.
     */
    private fun selectPhoto() {
        if (mImagerSelectManager == null) {
            mImagerSelectManager = ImageSelectManager.getInstance(this)
        }
        mImagerSelectManager?.setSuccessCallback(object : MediaListCallback {
            override fun onResult(list: List<LocalMedia>) {
                try {
                    list?.let {
                        val media = list[0]
                        if (media != null) {
                            // Opens the dialog before uploadUserPic. That method's early returns
                            // close it again.
                            showLoading(3)
                            uploadUserPic(File(media.realPath))
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
        mImagerSelectManager?.setCropOptions(true)
        mImagerSelectManager?.show()
    }

    /**
     * Returns early if an upload is already running or the file is missing, closing the dialog in
     * both cases. On success the response data is cast to UserBean and passed on to modifyUserPic.
     */
    private fun uploadUserPic(file: File) {
        if (isUploadPic) {
            hideLoading(4)
            return
        }

        if (!file.exists()) {
            hideLoading(3)
            return
        }

        isUploadPic = true
        showLoading(1)

        UserApi.getInstance().uploadAvatar(
            AppConfig.getUser().getId(),
            file,
            object : ActivityCallback<ResultObject>(this) {
                override fun handleError(err: ErrorBean) {
                    isUploadPic = false
                    hideLoading(2)
                    ToastUtils.showCenterToastText(err.msg)
                }

                override fun handleSuccess(resultObject: ResultObject?) {
                    isUploadPic = false
                    hideLoading(1)
                    // The toast tells the user the new avatar applies only after review. This
                    // matches setValue showing the reviewing avatar while the avatar tag is type
                    // 1.
                    ToastUtils.showCenterToastText("你修改的头像将在审核通过后生效~")
                    modifyUserPic(resultObject!!.data as UserBean)
                }
            })
    }

    /**
     * Persists the returned user and then posts message 1, which redraws the avatar from
     * AppConfig. It announces the change through EventBus and finally re-fetches and broadcasts
     * through notifyUserInfoUp. A null user stops everything.
     */
    private fun modifyUserPic(userBean: UserBean?) {
        if (userBean == null) {
            return
        }
        UserPrefs.saveUser(this, userBean)
        handler.sendEmptyMessage(1)
        EventBus.getDefault().post(UserChangedEvent())
        notifyUserInfoUp()
    }

    /**
     * Re-fetches the profile so audit tags refresh, then sends a "user_icon_up" notification on
     * the "message_notify" channel.
     */
    private fun notifyUserInfoUp() {
        initUserInfo()
        val data = MessageNotifyData("user_icon_up", null)
        EventBus2.get("message_notify").post(data)
    }

    /**
     * Runs on the main looper and drops messages once the activity is destroyed. For message 1 it
     * loads the AppConfig avatar, falling back to the default drawable on error.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (getAcitivityIsDestroy) {
                return
            }

            if (msg.what == 1) {
                if (!TextUtils.isEmpty(AppConfig.getUser().getAvatar())) {
                    ImageLoader2.loadUrlWithError(
                        AppConfig.getUser().getAvatar(), iv_user_pic,
                        R.drawable.ic_default_avatar
                    )
                }
            }
        }
    }

    /**
     * Always reports RESULT_OK and closes through ActivityStack instead of the default back
     * handling.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        ActivityStack.getInstance().finishActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 covers both the nickname and introduction editors. The new values are read from
        // the AppConfig user rather than from the result Intent, then saved locally and announced.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            nickName = AppConfig.getUser().getNickName()
            setUserItemInfo(nickName, "去完善", tv_user_nickname)
            introduction = AppConfig.getUser().getIntro()
            setUserItemInfo(introduction, "未填写", tv_user_introduction)
            saveUser()
            EventBus.getDefault().post(UserChangedEvent())
            notifyUserInfoUp()
            initUserInfo()
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            val career = data.getStringExtra("career")
            setUserItemInfo(career, "未填写", userCareer)
            saveUserCareer(career)
        } else if (requestCode == 3 && resultCode == RESULT_OK && AppConfig.getUser() != null) {
            setUserItemInfo(AppConfig.getUser().userSizeText, "去完善", userSize)
        }
    }

    /**
     * Null or empty careers are ignored. Only the local AppConfig copy and UserPrefs are updated
     * here.
     */
    private fun saveUserCareer(career: String?) {
        if (AppConfig.getUser() != null && career != null && !TextUtils.isEmpty(career)) {
            AppConfig.getUser().userCareer = career
            UserPrefs.saveUser(this, AppConfig.getUser())
        }
    }

    /**
     * Sends gender and birthday (in seconds) in one request. When a request is already running, or
     * this one fails, restoreBirthday puts the stored birthday back on screen so the row never
     * shows an unsent date. Gender is not reverted.
     */
    private fun updateUserInfo() {
        if (isUpdating) {
            restoreBirthday()
            return
        }
        isUpdating = true
        showLoading(2)

        UserApi.getInstance().updateUserInfo(
            AppConfig.getUser().getId(),
            gender, birthday, object : ActivityCallback<ResultObject>(this) {
                override fun handleError(err: ErrorBean) {
                    hideLoading(5)
                    isUpdating = false
                    restoreBirthday()
                    ToastUtils.showCenterToastText(err.msg)
                }

                override fun handleSuccess(resultObject: ResultObject?) {
                    hideLoading(6)
                    isUpdating = false
                    ToastUtils.showCenterToastText(
                        StringResolver.getStringOrDefault(
                            R.string.saved_success, "保存成功", null
                        )
                    )
                    // Writes nickName, gender and birthday into AppConfig and UserPrefs only after
                    // the server accepts them.
                    saveUser()
                    EventBus.getDefault().post(UserChangedEvent())
                }
            })
    }

    /**
     * Attaches a non-null size to the AppConfig user and persists it.
     */
    private fun saveUserSize(userSize: UserExtendInfo.UserSize?) {
        if (AppConfig.getUser() != null && userSize != null) {
            AppConfig.getUser().userSize = userSize
            UserPrefs.saveUser(this, AppConfig.getUser())
        }
    }

    /**
     * The birthday is stored as a decimal string of seconds, and an unset birthday becomes "0".
     * For example, 946684800 is stored as "946684800".
     */
    private fun saveUser() {
        if (AppConfig.getUser() != null) {
            AppConfig.getUser().setNickName(nickName)
            AppConfig.getUser().setGender(gender)
            AppConfig.getUser().setBirthday(birthday.toString())
            UserPrefs.saveUser(this, AppConfig.getUser())
        }
    }

    /**
     * Re-reads the stored birthday string; an empty string gives 0. The value is in seconds, so it
     * is multiplied by 1000 for formatting: 946684800 becomes 946684800000 ms. Stored "0" parses
     * to 0 and shows the hint.
     */
    private fun restoreBirthday() {
        birthday = if (!TextUtils.isEmpty(AppConfig.getUser().getBirthday())) AppConfig.getUser()
            .getBirthday().toLong() else 0
        if (0L != birthday) {
            setUserItemInfo(DateTimeUtils.formatDate(birthday * 1000), "设置后不可修改哦", tv_user_birthday)
        } else {
            setUserItemInfo("", "设置后不可修改哦", tv_user_birthday)
        }
    }

    /**
     * Rejects any date that is not strictly before now. Otherwise it converts milliseconds to
     * seconds with integer division (946684800123 becomes 946684800), shows the picked text and
     * sends the update.
     */
    private fun selectBirthday() {
        if (selectTimeDialog == null) {
            selectTimeDialog = BirthdayPickerDialog(this)
            selectTimeDialog!!.setOnSelectListener(object : BirthdayPickerDialog.DateSelectListener {
                override fun onDateSelected(formatTime: String, millisDateTime: Long) {
                    if (millisDateTime >= System.currentTimeMillis()) {
                        ToastUtils.showCenterToastText("生日不合法")
                        return
                    }
                    birthday = millisDateTime / 1000
                    setUserItemInfo(formatTime, "设置后不可修改哦", tv_user_birthday)
                    updateUserInfo()
                }

                override fun onCancel() {

                }
            })
        }

        selectTimeDialog!!.show()
    }

    /**
     * Draws every row from the AppConfig user. The avatar, nickname and introduction follow one
     * tag rule. Type 0 shows the current value; type 1 shows the value under review and a "审核中"
     * label; type 2 shows the current value and a "待修改" label. No tag shows the current value. Any
     * other type leaves the label hidden, and for the avatar no image is loaded.
     */
    @SuppressLint("SetTextI18n")
    private fun setValue() {
        if (AppConfig.getUser() == null) {
            return
        }

        var param: UserBean = AppConfig.getUser()

        // The avatar status label is hidden first, so a label left from an earlier render
        // disappears when the tag changes.
        var tvToast:TextView = getBinding().tvUserIconStatus
        ViewVisibilityUtil.hide(tvToast)

        if (param.avatarTag !=null){
            if (param.avatarTag.type == 0){
                if (!TextUtils.isEmpty(AppConfig.getUser().getAvatar())) {
                    ImageLoader2.loadUrl(
                        AppConfig.getUser().getAvatar(),
                        iv_user_pic
                    )
                }
            }else if (param.avatarTag.type == 1){
                val tvToast:TextView = getBinding().tvUserIconStatus
                setAuditTag(1, tvToast)
                if (!TextUtils.isEmpty(AppConfig.getUser().getReviewingAvatar())) {
                    ImageLoader2.loadUrl(
                        AppConfig.getUser().getReviewingAvatar(),
                        iv_user_pic
                    )
                }
            }else if (param.avatarTag.type == 2){
                setAuditTag(2, tvToast)
                if (!TextUtils.isEmpty(AppConfig.getUser().getAvatar())) {
                    ImageLoader2.loadUrl(
                        AppConfig.getUser().getAvatar(),
                        iv_user_pic
                    )
                }
            }
        }else{
            if (!TextUtils.isEmpty(AppConfig.getUser().getAvatar())) {
                ImageLoader2.loadUrl(
                    AppConfig.getUser().getAvatar(),
                    iv_user_pic
                )
            }
        }
        // These fields are refreshed from the server data, so a later updateUserInfo sends what
        // the server last returned.
        gender = AppConfig.getUser().getGender()
        birthday = if (!TextUtils.isEmpty(AppConfig.getUser().getBirthday())) AppConfig.getUser()
            .getBirthday().toLong() else 0
        introduction = AppConfig.getUser().getIntro()
        val userCareer = AppConfig.getUser().userCareer
        val userSizeText = AppConfig.getUser().userSizeText
        if (param.nickTag !=null){
            val tvToast:TextView = getBinding().tvAuditName
            ViewVisibilityUtil.hide(tvToast)
            // Nickname follows the same type rule as the avatar. Type 1 shows reviewingNickName
            // without copying it into nickName, so nickName holds the current nickname.
            if (param.nickTag.type == 0){
                nickName = AppConfig.getUser().getNickName()
                setUserItemInfo(nickName, "去完善", tv_user_nickname)
            }else if (param.nickTag.type == 1){
                setAuditTag(1, tvToast)
                nickName = AppConfig.getUser().getNickName()
                setUserItemInfo(param.reviewingNickName, "去完善", tv_user_nickname)
            }else if (param.nickTag.type == 2){
                setAuditTag(2, tvToast)
                nickName = AppConfig.getUser().getNickName()
                setUserItemInfo(nickName, "去完善", tv_user_nickname)
            }
        }else{
            val tvToast:TextView = getBinding().tvAuditName
            ViewVisibilityUtil.hide(tvToast)
            nickName = AppConfig.getUser().getNickName()
            setUserItemInfo(nickName, "去完善", tv_user_nickname)
        }

        // The introduction follows the same tag rule and shows reviewingIntro while under review.
        if (param.introTag !=null){
            val tvToast:TextView = getBinding().tvAuditIntroduction
            ViewVisibilityUtil.hide(tvToast)
            if (param.introTag.type == 0){
                setUserItemInfo(introduction, "未填写", tv_user_introduction)
            }else if (param.introTag.type == 1){
                setAuditTag(1, tvToast)
                setUserItemInfo(param.reviewingIntro, "未填写", tv_user_introduction)
            }else if (param.introTag.type == 2){
                val tvToast:TextView = getBinding().tvAuditIntroduction
                ViewVisibilityUtil.show(tvToast)
                setAuditTag(2, tvToast)
                setUserItemInfo(introduction, "未填写", tv_user_introduction)
            }
        }else{
            val tvToast:TextView = getBinding().tvAuditIntroduction
            ViewVisibilityUtil.hide(tvToast)
            setUserItemInfo(introduction, "未填写", tv_user_introduction)
        }

        // Gender -1 shows the messageTag marker and an empty text, so the hint appears in place of
        // a label.
        if (gender == -1) {
            val messageTag = getBinding().messageTag
            ViewVisibilityUtil.show(messageTag)
            setUserItemInfo("", "未填写", tv_user_gender)
        } else {
            val messageTag = getBinding().messageTag
            ViewVisibilityUtil.hide(messageTag)
            setUserItemInfo(GenderUtil.getGender(gender), "未填写", tv_user_gender)
        }

        if (0L != birthday) {
            setUserItemInfo(DateTimeUtils.formatDate(birthday * 1000), "设置后不可修改哦", tv_user_birthday)
        } else {
            setUserItemInfo("", "设置后不可修改哦", tv_user_birthday)
        }
        // The field needs this. because the local userCareer val shadows it.
        setUserItemInfo(userCareer, "未填写", this.userCareer)
        setUserItemInfo(userSizeText, "去完善", userSize)
    }

    /**
     * Type 1 makes the label read "审核中" on the 4c48e5 background with white text. Every other
     * value makes it read "待修改" on a white background with color_fe5571 text. Both make the label
     * visible.
     */
    private fun setAuditTag(type: Int, tvToast: TextView?) {
        if (type == 1) {
            if (tvToast != null) {
                ViewVisibilityUtil.show(tvToast)
            }
            tvToast?.text = "审核中"
            tvToast?.setBackgroundResource(R.drawable.bg_4c48e5_radius_2dp)
            tvToast?.setTextColor(resources.getColor(R.color.white))
        } else {
            if (tvToast != null) {
                ViewVisibilityUtil.show(tvToast)
            }
            tvToast?.text = "待修改"
            tvToast?.setBackgroundResource(R.drawable.bg_white_radius_2dp)
            tvToast?.setTextColor(resources.getColor(R.color.color_fe5571))
        }
    }

    /**
     * Null or empty text shows the hint in bold color_fb3b52. Otherwise the text shows in normal
     * color_2d2d2d. Both are wrapped with wrapBidiLtr. For example, a null nickname shows "去完善" in
     * bold red. A null title throws at the non-null assertion.
     */
    @SuppressLint("SetTextI18n")
    private fun setUserItemInfo(text: String?, hint: String, title: TextView?) {
        if (!TextUtils.isEmpty(text)) {
            title!!.setTypeface(null, Typeface.NORMAL)
            title.text = BidiTextWrapper.wrapBidiLtr(text)
            title.setTextColor(resources.getColor(R.color.color_2d2d2d))
        } else {
            title!!.setTypeface(null, Typeface.BOLD)
            title.text = BidiTextWrapper.wrapBidiLtr(hint)
            title.setTextColor(resources.getColor(R.color.color_fb3b52))
        }
    }

}
