package com.veldelor.goods.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldelor.goods.base.bean.ResResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every server reply is read by: which codes are success, which log the user out, what is shown. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @Test
    public void successAndLogoutCodes() {
        assertTrue(ResResponse.Companion.isRequestSuccess(100000));
        assertTrue(ResResponse.Companion.isRequestSuccess(0));
        assertFalse(ResResponse.Companion.isRequestSuccess(999999));

        assertTrue(ResResponse.Companion.isOutLoginCode(ResResponse.LOGOUT));
        assertTrue(ResResponse.Companion.isOutLoginCode(ResResponse.LOGIN_OVERDUE));
        assertFalse(ResResponse.Companion.isOutLoginCode(ResResponse.verify));
        assertFalse(ResResponse.Companion.isOutLoginCode(ResResponse.SUCCESS));
    }

    @Test
    public void errorTextForCodes() {
        assertEquals("验证码不正确", HttpCode.getErrorMessage("200004"));
        assertEquals("网络访问异常，请重试", HttpCode.getErrorMessage(HttpCode.NETWORK_ERROR));
        assertEquals("", HttpCode.getErrorMessage("123"));
        assertEquals("", HttpCode.getErrorMessage(null));
    }
}
