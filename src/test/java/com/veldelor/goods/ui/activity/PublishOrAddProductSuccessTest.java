package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After publishing: the success page says where the item is listed, and "add another" opens the self-send page. */
@RunWith(RobolectricTestRunner.class)
public class PublishOrAddProductSuccessTest {

    @Test
    public void addAnotherOpensSelfSendPage() {
        // As ConsignNowManager opens it: by class name, no extras.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.veldelor.goods.ui.activity.PublishOrAddProductSuccessActivity");
        PublishOrAddProductSuccessActivity page = Robolectric.buildActivity(PublishOrAddProductSuccessActivity.class, intent).setup().get();
        assertEquals("发布成功", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_sub_title)).getText().toString().contains("【在售中】"));

        page.findViewById(R.id.tv_go_homepage).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SelfSendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C2C发布成功继续添加", next.getBundleExtra("param").getString("entrance"));
        assertTrue(page.isFinishing());
    }
}
