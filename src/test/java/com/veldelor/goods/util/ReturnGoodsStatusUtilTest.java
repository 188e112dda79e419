package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldelor.goods.bean.BuyOrderDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A returned product's status line in the order detail. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsStatusUtilTest {

    private static BuyOrderDetailBean.BuyProductBean product(int status, String reason) {
        BuyOrderDetailBean.BuyProductBean product = new BuyOrderDetailBean.BuyProductBean();
        product.setStatus(status);
        product.setRejectReason(reason);
        return product;
    }

    @Test
    public void refundOrRefusalFollowsTheProductStatus() {
        ReturnGoodsStatusUtil.ReturnStatus waiting = ReturnGoodsStatusUtil.returnGoodsStatus(0, null);
        assertEquals("待签收", waiting.getStatusStr());
        assertEquals(0, waiting.getBgLevel());

        ReturnGoodsStatusUtil.ReturnStatus refund = ReturnGoodsStatusUtil.returnGoodsStatus(2, product(0, "x"));
        assertEquals("待退款", refund.getStatusStr());
        assertEquals(0xFF7ED321, refund.getTextColor());
        assertNull(refund.getRefuseReason());

        ReturnGoodsStatusUtil.ReturnStatus refused = ReturnGoodsStatusUtil.returnGoodsStatus(2, product(1, "worn"));
        assertEquals("拒绝退款", refused.getStatusStr());
        assertEquals(3, refused.getBgLevel());
        assertEquals("worn", refused.getRefuseReason());

        ReturnGoodsStatusUtil.ReturnStatus sentBack = ReturnGoodsStatusUtil.returnGoodsStatus(5, product(2, null));
        assertEquals("已退回", sentBack.getStatusStr());
        assertEquals(4, sentBack.getBgLevel());
    }

    @Test
    public void unknownStatusShowsNothing() {
        ReturnGoodsStatusUtil.ReturnStatus unknown = ReturnGoodsStatusUtil.returnGoodsStatus(9, null);
        assertNull(unknown.getStatusStr());
        assertEquals(0, unknown.getTextColor());
    }
}
