package com.veldelor.goods.ui.activity.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;
import com.veldelor.goods.ui.adapter.ImagePhotoSelectAdapter;
import com.veldelor.imageswitcher.ImagerSelectManager;
import com.veldelor.imageswitcher.ben.ZhierLocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** Free shipping consignment: up to five photos; the add tile shows while there is room and comes back when one is removed. */
@RunWith(RobolectricTestRunner.class)
public class SelfSendPhotosTest {

    private static final int PICKED = 1000;

    @Before
    public void pointAppAtServer() throws Exception {
        // The page asks the backend for the seller's info on opening; the app keeps its API clients
        // (and the host each read) for the whole run.
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
    }

    private static void pick(SelfSendActivity page, int count) {
        page.onAddImager();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalMedia media = new LocalMedia();
            media.setRealPath("/sdcard/DCIM/p" + i + ".jpg");
            picked.add(media);
        }
        ImagerSelectManager.Companion.getInstance(page).handleMessage(Message.obtain(null, PICKED, picked));
    }

    private static List<ZhierLocalMedia> tiles(SelfSendActivity page) {
        RecyclerView grid = page.findViewById(R.id.self_send_images);
        return ((ImagePhotoSelectAdapter) grid.getAdapter()).getData();
    }

    @Test
    public void photosStopAtFiveAndTheAddTileComesBack() {
        SelfSendActivity page = Robolectric.buildActivity(SelfSendActivity.class).setup().get();
        assertEquals(1, tiles(page).size());
        assertTrue(tiles(page).get(0).isAdd());

        pick(page, 3);
        assertEquals(4, tiles(page).size());
        assertTrue(tiles(page).get(3).isAdd());

        pick(page, 2);
        assertEquals(5, tiles(page).size());
        for (ZhierLocalMedia tile : tiles(page)) assertFalse(tile.isAdd());

        page.onImagerClose(tiles(page).get(0));
        assertEquals(5, tiles(page).size());
        assertTrue(tiles(page).get(4).isAdd());
        assertEquals("/sdcard/DCIM/p1.jpg", tiles(page).get(0).getPath());
    }
}
