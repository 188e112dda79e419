package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Names and phone numbers shown to other users are masked. */
@RunWith(RobolectricTestRunner.class)
public class StringMaskUtilTest {

    @Test
    public void namesKeepFirstAndLastCharacter() {
        assertEquals("张**丰", StringMaskUtil.maskName("张三丰"));
        assertEquals("李四", StringMaskUtil.maskName("李四"));
        assertEquals("", StringMaskUtil.maskName(null));
        // a surrogate pair at either end is kept whole
        assertEquals("\uD83D\uDE00**c", StringMaskUtil.maskName("\uD83D\uDE00abc"));
    }

    @Test
    public void aLeadingEmojiWithOneMoreCharacterKeepsThatCharacterLast() {
        assertEquals("\uD83D\uDE00**a", StringMaskUtil.maskName("\uD83D\uDE00a"));
    }

    @Test
    public void phoneNumbersHideTheMiddleDigits() {
        assertEquals("138****5678", StringMaskUtil.maskPhoneNumber("13812345678"));
        assertEquals("123**", StringMaskUtil.maskPhoneNumber("12345"));
        assertEquals("123", StringMaskUtil.maskPhoneNumber("123"));
    }
}
