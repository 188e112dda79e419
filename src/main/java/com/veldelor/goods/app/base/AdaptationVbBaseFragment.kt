package com.veldelor.goods.app.base

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseFragment
import pagestate.ActivityDestroyCheck

//用于判断当前页面是否已经销毁，如果销毁没必要继续执行方法
abstract class AdaptationVbBaseFragment<VM : BaseViewModel, VB : ViewBinding> : VbBaseFragment<VM, VB>(),ActivityDestroyCheck {

    /**
     * Reports the page as destroyed once the fragment is detached or no longer added, so callers can skip further
     * work.
     */
    override fun getGetAcitivityIsDestroy(): Boolean {
        return isDetached || !isAdded
    }

    protected open fun gotoActivity(cls: Class<*>) {
        // Returns silently when not attached, since starting an activity needs a host.
        if (!isAdded) {
            return
        }
        startActivity(Intent(activity, cls))
    }

    /**
     * Like gotoActivity; the bundle goes under "param", as the activities read it.
     */
    protected open fun gotoActivityWithBundle(cls: Class<*>, bundle: Bundle?) {
        if (!isAdded) {
            return
        }
        val intent = Intent(activity, cls)
        intent.putExtra("param", bundle)
        startActivity(intent)
    }
}
