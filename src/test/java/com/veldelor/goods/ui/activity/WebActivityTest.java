package com.veldelor.goods.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.R;

import wendu.dsbridge.DWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page opened as the app's routes open it: a bare host gets http://, the page's query can hide the header and show sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(String url, int needShare) {
        Bundle param = new Bundle();
        param.putString("title", "帮助");
        param.putString("url", url);
        param.putInt("needShare", needShare);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageQueryHidesTheHeaderAndShowsSharing() {
        WebActivity page = open("shop.test/help?zhierShare=1&hideHeader=1", 0);
        DWebView web = (DWebView) page.findViewById(R.id.webView);
        assertEquals("http://shop.test/help?zhierShare=1&hideHeader=1", web.getUrl());
        assertEquals(View.GONE, page.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_header_right).getVisibility());
    }

    @Test
    public void plainPageKeepsTheHeaderWithoutSharing() {
        WebActivity page = open("https://shop.test/help", 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_header_right).getVisibility());
    }
}
