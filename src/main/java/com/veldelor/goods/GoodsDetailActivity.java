/*
 * Shows one product's detail screen: an endlessly looping image carousel in a collapsing app bar,
 * a fragment with the product details, a favourite toggle in the options menu, and shortcuts to
 * the main screen, favourites list and cart. After the views are bound, initView calls getProduct.
 * Its success callback stores the fetched product, then sets up the title behaviour, the favourite
 * icon, the detail fragment and the carousel, in that order. The carousel keeps one extra page at
 * each end that copies the image at the opposite end. MyPageChangeListener snaps back to the real
 * page, while a Handler advances the carousel every three seconds. Actions that need a signed-in
 * user first open the login screen with a request code, and the matching result method then
 * carries the action on.
 */
package com.veldelor.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.ui.activity.ProductCollectActivity;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.fragment.ProductDetailFragment_;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.ImageShower_;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_detail)
@OptionsMenu(R.menu.menu_detail)
public class GoodsDetailActivity extends BaseActivity {
    /**
     * Page name passed to the MobclickAgent page start and end calls in onResume and onPause.
     */
    private final String mPageName = "GoodsDetailActivity";

    /**
     * Request codes for screens started for a result; each one is matched by an OnActivityResult
     * method near the end of the class.
     */
    private final static int CART_REQUEST = 101;
    private final static int FAVORITE_REQUEST = 102;
    private final static int SET_FAVORITE_REQUEST = 103;

    /**
     * Product passed in by the caller; only its id is read before getProduct replaces it with the
     * full record from the server.
     */
    @Extra
    Product mProduct;

    /**
     * One view per carousel page, indexed by pager position, including the two wrap-around copies
     * at either end.
     */
    private List<MyImageView> imageViews;

    @ViewById
    ViewPager guidePages;

    @ViewById
    Toolbar toolbar;

    @ViewById
    AppBarLayout appBar;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvCartCount;

    @ViewById
    View llMenu;
    @ViewById
    View llFavorite;
    @ViewById
    View llCart;

    @OptionsMenuItem
    MenuItem actionFavorite;

    /**
     * Prefix read from the app config in initView; together with style it is joined around each
     * image name to build a carousel URL.
     */
    private String imageUrl;
    private String style;

    /**
     * Carousel dots; the array has room for imageList.length plus two, but only the first
     * imageList.length slots are filled and shown.
     */
    private ImageView[] tips;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Pager position of the visible page; 1 is the first real image because position 0 holds a
     * copy of the last one.
     */
    private int currentItem = 1;
    /**
     * Last known app bar position, so the offset listener changes the title and up icon only when
     * the state changes.
     */
    private enum State {
        EXPANDED,COLLAPSED,IDLE
    }
    /**
     * Whether the product is a favourite; it is seeded from isFavorite and flipped by doCollection
     * before the server answers.
     */
    private boolean collection = false;

    private int page = 1;
    /**
     * The Handler is created with the activity, so it runs on the main thread; each message moves
     * the carousel one page and queues the next one, so a single message keeps the autoplay going
     * until onDestroy clears the queue.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            currentItem++;
            // With three images there are five views; from position 3 the handler moves to 4, and
            // MyPageChangeListener then snaps back to 1, so the index rarely reaches the wrap to
            // 0.
            if (currentItem>=DataUtil.getSize(imageViews)) {
                currentItem=0;
            }
            guidePages.setCurrentItem(currentItem);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    };

    @AfterViews
    void initView() {
        // Registered on the shared event bus here and unregistered in onDestroy.
        Utils.bus.register(this);
        imageUrl = MyApplication.sConfig.url;
        style = MyApplication.sConfig.style;

        setSupportActionBar(toolbar);
        // The title is left empty so that only the collapsing listener writes the visible title
        // into tvTitle.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_return_detail);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up returns RESULT_OK so the calling screen can react when this one closes.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        // Everything that depends on the product's content waits for this request.
        getProduct();
    }

    private void initCollapsingToolbar() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private State state;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and reaches minus the total
                // scroll range when it is fully collapsed; anything in between counts as IDLE.
                if (verticalOffset == 0) {
                    if (state!= State.EXPANDED)
                        tvTitle.setText("");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_return_detail);
                    state = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != State.COLLAPSED) {
                        // Brand and name show in the toolbar only once the header image has
                        // scrolled fully out of view, and the plain return icon replaces the
                        // detail variant.
                        tvTitle.setText(mProduct.brand + "  " + mProduct.name);
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_return);
                    }
                    state = State.COLLAPSED;
                } else {
                    if (state!= State.IDLE)
                        tvTitle.setText("");
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_return_detail);
                    state = State.IDLE;
                }
            }
        });

    }

    @OptionsItem
    void actionFavorite() {
        // A guest is sent to login with SET_FAVORITE_REQUEST, and onSetResult then reloads the
        // product instead of toggling the favourite.
        if (!UserManager.isLogin(this)) {
            LoginActivity_.intent(this).startForResult(SET_FAVORITE_REQUEST);
        } else {
            doCollection();
        }
    }

    @UiThread
    void initProductDetail() {
        Fragment fragment = ProductDetailFragment_.builder().mProduct(mProduct).build();
        // commitAllowingStateLoss lets the fragment be added even if the network reply arrives
        // after the activity state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment).commitAllowingStateLoss();
    }

    @Click
    void llMenu() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Click
    void llFavorite() {
        if (UserManager.isLogin(this)) {
            // Both the favourites list and the login screen answer under FAVORITE_REQUEST, so OK
            // from either one reloads the product and its favourite flag.
            startActivityForResult(new Intent(this, ProductCollectActivity.class), FAVORITE_REQUEST);
        } else {
            LoginActivity_.intent(this).startForResult(FAVORITE_REQUEST);
        }
    }

    @Click
    void llCart() {
        if (UserManager.isLogin(this)) {
            CartActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).startForResult(CART_REQUEST);
        }
    }

    void loadCartCount() {
        // The cart size is cached on the shared user, so onResume can show the last known value to
        // a guest.
        HttpClient.listCart(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), "1", new HttpClient.IMessageResponse<List<Product>>() {
            @Override
            public void onData(List<Product> data) {
                // Network callbacks can land after the screen has closed; returning early keeps
                // them away from dead views.
                if (isDestroy()) {
                    return;
                }
                // A null list counts as an empty cart.
                MyApplication.sUser.cartCount = data != null ? data.size() : 0;
                tvCartCount.setText("" + MyApplication.sUser.cartCount);
            }
            @Override
            public void onError(String errCode, String errMessage) {

            }
        });
    }


    private void getProduct() {
        String mac = "";
        String uid = "";
        // Guests send an empty device id and user id; signed-in users send both.
        if(UserManager.isLogin(this)) {
            uid = String.valueOf(MyApplication.sUser.id);
            mac = Utils.getDeviceId(this);
        }

        HttpClient.getProduct(mac, String.valueOf(mProduct.id), uid, new HttpClient.IMessageResponse<Product>() {
            @Override
            public void onData(Product data) {
                if (isDestroy()) {
                    return;
                }
                mProduct = data;

                initCollapsingToolbar();
                // Any isFavorite value other than "0" counts as a favourite.
                collection = mProduct.isFavorite.equals("0") ? false : true;
                updateMenuItem();
                initProductDetail();
                addDynamicView();
            }

            @Override
            public void onError(String errCode, String errMessage) {
                if (isDestroy()) {
                    return;
                }
                showErrorMsgMiddle(errCode);
                // This error code also sends the user through reLogin after the message is shown.
                if("999999".equals(errCode)) {
                    reLogin();
                }
            }
        });
    }

    private void addDynamicView() {
        // The list is rebuilt on every product load; if imageList is null, no carousel is set up.
        imageViews = new ArrayList<MyImageView>();

        // 初始化引导图片列表
        if (mProduct.imageList!=null) {
            // Three images C A B give five pages laid out C A B C A, so a swipe past either end
            // lands on a copy.
            int size = mProduct.imageList.length+2;
            tips = new ImageView[size];

            for (int i = 0; i < size; i++) {
                MyImageView imageView = new MyImageView(this);
                imageViews.add(imageView);
            }

            // 设置小圆点imageview的参数
            initIndicator();

            guidePages.setAdapter(new ViewPagerAdapter());// 设置适配器
            guidePages.setOnPageChangeListener(new MyPageChangeListener());// 设置监听，主要是设置点点的背景
            guidePages.setCurrentItem(currentItem);
            // isStartLoop stops a reload after login or favourites from starting a second message
            // chain, which would make the carousel advance twice as often.
            if (!isStartLoop) {
                handler.sendEmptyMessageDelayed(1, 3000);
                isStartLoop = true;
            }
        }
    }

    private void initIndicator() {
        ((ViewGroup) llDot).removeAllViews();
        for (int i = 0; i < mProduct.imageList.length; i++) {
            ImageView imgView = new ImageView(this);
            // One 20 by 20 dot per real image, with only the first one focused.
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(20, 20);
            params_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(params_linear);
            tips[i] = imgView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.dot_detail_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.dot_detail_normal);
            }
            ((ViewGroup) llDot).addView(tips[i]);
        }
    }

    @ViewById
    View llDot;

    private boolean isStartLoop = false;
    private boolean isUpdating = false;

    /**
     * 填充ViewPager页面的适配器
     *
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each position owns one fixed view from imageViews, so destroying a page only clears
            // its bitmap and detaches it; instantiateItem reattaches the same view later.
            ImageView view = (ImageView) imageViews.get(position);
            view.setImageBitmap(null);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MyImageView iv = imageViews.get(position);
            String url = "";
            final String[] images = mProduct.imageList;
            // With images C A B, position 0 loads B, position 4 loads C, and positions 1 to 3 load
            // images 0 to 2.
            if (position == 0) {
                url = imageUrl + images[images.length-1] + style;
            } else if (position == imageViews.size()-1) {
                url = imageUrl + images[0] + style;
            } else {
                url = imageUrl + images[position - 1] + style;
            }
            iv.setRatio(1f);
            // RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory each 600 by
            // 600 page uses.
            Picasso.with(getApplicationContext()).load(url).placeholder(R.drawable.details_default_icon).resize(600,600).config(Bitmap.Config.RGB_565).into(iv);

            container.addView(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any page opens the full viewer with every image name, whatever page
                    // was tapped.
                    showFill();
                }
            });
            return iv;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    /**
     * 指引页面改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mProduct.imageList.length; i++) {
                tips[i].setBackgroundResource(R.drawable.dot_detail_normal);
            }
            // With three images, positions 1 to 3 light dots 0 to 2; positions 0 and 4 first light
            // dot 0, then the jump below fires onPageSelected again for the real page.
            if (position<=mProduct.imageList.length && position != 0) {
                tips[position - 1].setBackgroundResource(R.drawable.dot_detail_focused);
            } else {
                tips[0].setBackgroundResource(R.drawable.dot_detail_focused);
            }

            currentItem = position;
            // Copies map back to their real pages: 0 goes to imageList.length and imageList.length
            // plus one goes to 1.
            if (position == 0) {
                currentItem = mProduct.imageList.length;
            } else if (position == mProduct.imageList.length+1) {
                currentItem = 1;
            }
            if (position != currentItem) {
                // The jump is made without animation, so swapping a copy for its identical real
                // page is not visible.
                guidePages.setCurrentItem(currentItem, false);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    private void showFill() {
        ImageShower_.intent(this).mImage(mProduct.imageList).start();
    }

    @OnActivityResult(FAVORITE_REQUEST)
    void onFavoriteResult(int result) {
        if (result == RESULT_OK) {
            // Reloading picks up any change to the favourite flag made on the screen just closed.
            getProduct();
        }
    }

    @OnActivityResult(CART_REQUEST)
    void onCartResult(int result) {
        if (result == RESULT_OK) {
            // After a successful login from the cart shortcut, the cart opens as if the user had
            // been signed in all along.
            CartActivity_.intent(this).start();
        }
    }
    @OnActivityResult(SET_FAVORITE_REQUEST)
    void onSetResult(int result) {
        if (result == RESULT_OK) {
            getProduct();
        }
    }


    public void doCollection() {
        // isUpdating drops further taps while a request is in flight, so two toggles cannot race.
        if (!isUpdating) {
            isUpdating = true;
            // type is "1" when the product was a favourite before the tap and "0" when it was not.
            String type = "0";
            if (collection) {
                type = "1";
            }
            // The icon flips before the request is sent, so the tap shows at once.
            collection = collection ? false : true;
            updateMenuItem();
            HttpClient.operationFavorite(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), String.valueOf(mProduct.id), type, new HttpClient.IMessageResponse<String>() {
                @Override
                public void onData(String data) {
                    if(isDestroy()) {
                        return;
                    }
                    isUpdating = false;
                }

                @Override
                public void onError(String errCode, String errMessage) {
                    if(isDestroy()) {
                        return;
                    }
                    isUpdating = false;
                    showErrorMsgMiddle(errCode);
                    if("999999".equals(errCode)) {
                        reLogin();
                    }
                    // On failure the flag and icon flip back, so they match the state before the
                    // tap.
                    collection = collection ? false : true;
                    updateMenuItem();
                }
            });
        }
    }

    @UiThread
    void updateMenuItem() {
        if (collection) {
            actionFavorite.setIcon(R.drawable.tabbar_favorites_selected);
        } else {
            actionFavorite.setIcon(R.drawable.tabbar_favorite_normal);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed-in users get a fresh cart count on every resume; guests see the cached value.
        if (UserManager.isLogin(this)) {
            loadCartCount();
        } else {
            tvCartCount.setText("" + MyApplication.sUser.cartCount);
        }
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.bus.unregister(this);
        // Passing null clears every pending autoplay message, so the handler stops touching
        // guidePages once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

}
