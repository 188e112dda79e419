/*
 * Marks the login state as logged in once a DelayTask fires. The reported delay is ignored.
 */
package com.veldelor.goods.ui.widget.dialog

import com.veldelor.goods.util.DelayTask
import com.veldelor.goods.util.LoginStateHelper

internal class DelayedLoginFinish : DelayTask.Callback {
    override fun onFinish(delayTime: Long) {
        LoginStateHelper.markLoggedIn()
    }
}
