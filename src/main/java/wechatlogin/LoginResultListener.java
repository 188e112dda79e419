package wechatlogin;

/**
 * Results of a WeChat login run by WeChatOneKeyLoginManager: the account still needs a mobile
 * (the bind screen was opened), or the user is logged in.
 */
public interface LoginResultListener {
    void onBindPhone();

    void onWechatLoginSucess();
}
