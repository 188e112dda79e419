/*
 * Shows the brands and counts a user entered for a sale, taken from a serialized SellDetailBean
 * passed in the launch bundle. beforeInitView reads the bean, and initView binds the views and
 * then calls initData. initData turns each user entry into a BrandBean for the list adapter and
 * totals the quantities into the count label. Tapping the label or the count opens or closes the
 * list with a height animation, and the listExpanded and listAnimating flags shared by toggleList
 * and the two animation methods stop taps from overlapping. Each click runs inside a join point
 * that is always handed to the click-tracking aspect.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.util.AnimUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ListViewUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.ui.adapter.BrandListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SellUserItemActivity extends LoadDataBaseActivity {
    /**
     * Built once in the static initializer, so each onClick call can create its join point without
     * rebuilding the method signature.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private ImageView ivHeaderLeft;
    private TextView tvHeaderTitle;
    private TextView tvClothingLabel;
    private TextView tvClothingNum;
    private LinearLayout llList;
    private ListView listClothing;

    private BrandListAdapter clothingAdapter = null;
    private SellDetailBean sellDetail;
    private List<BrandBean> brandList = null;


    /**
     * listExpanded holds the list's visible state and changes only in an animation's end callback;
     * listAnimating is raised when an animation starts and cleared in that same callback.
     */
    private boolean  listExpanded = false, listAnimating = false;
    /**
     * Measured again before every animation, so it follows the current item count.
     */
    private int listHeight;

    static {
        initClickStaticPart();
    }

    // join point used for the click tracking around onClick
    private static void initClickStaticPart() {
        Factory factory = new Factory("SellUserItemActivity.java", SellUserItemActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.activity.SellUserItemActivity", "android.view.View", "v",
                "", "void"), 108);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_user_item_layout;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        Bundle bundle = getParam();
        if (bundle != null) {
            // Stays null when no bundle is passed, and initData then leaves the list and count
            // label untouched.
            sellDetail = (SellDetailBean) bundle.getSerializable("sellDetail");
        }
    }


    @Override
    public void initView() {

        ivHeaderLeft = findView(R.id.iv_header_left, ImageView.class);
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderTitle = findView(R.id.tv_header_title, TextView.class);
        tvHeaderTitle.setText("我的录入");

        tvClothingLabel = findView(R.id.tv_clothing_label, TextView.class);
        tvClothingLabel.setOnClickListener(this);
        tvClothingNum = findView(R.id.tv_clothing_num, TextView.class);
        tvClothingNum.setOnClickListener(this);
        llList = findView(R.id.ll_list, LinearLayout.class);
        listClothing = findView(R.id.list_clothing, ListView.class);
        listClothing.setAdapter(clothingAdapter = new BrandListAdapter(listClothing));

        // The list starts open, so the first tap collapses it; the indicator level below is set to
        // match.
        listExpanded = true;
        // Index 0 is the label's left compound drawable, which may be absent; level 1 marks the
        // list open and level 0 marks it closed.
        Drawable[] drawables = tvClothingLabel.getCompoundDrawables();
        if (drawables[0] != null) {
            drawables[0].setLevel(1);
        }

        // Runs last because it writes into tvClothingNum and clothingAdapter, which must already
        // be bound.
        initData();
    }

    //初始化数据
    private void initData() {
        if (sellDetail != null) {
            brandList = new ArrayList<>();
            int quantity = 0;
            // Each entry adds its number to the total; entries of 2 and 3 give a quantity of 5,
            // which is formatted into the count label.
            for (SellDetailBean.UserAdd add : sellDetail.getUserItem()) {
                BrandBean brand = new BrandBean(add.getBrandId(), add.getBrand(), 0, 0, add.getNumber());
                brandList.add(brand);
                quantity += add.getNumber();
            }

            String clothingNum = StringUtils.formatResString(SellUserItemActivity.this, R.string.sell_edit_clothing_num, quantity);
            tvClothingNum.setText(clothingNum);

            clothingAdapter.setItems(brandList);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Created before the click is handled, so the finally block can report it to the
            // tracking aspect even if a handler throws.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_header_left://返回
                        AppManager.getInstance().finishActivity(SellUserItemActivity.this);
                        break;
                    case R.id.tv_clothing_label:
                    case R.id.tv_clothing_num:
                        toggleList();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave without a throws clause; the throw
            // keyword only tells the compiler this path ends.
            throw rethrow(throwable);
        }
    }

    private void toggleList() {
        // Taps are ignored when the list has no items or an animation is still running, so the
        // state cannot flip mid-animation.
        if (ListUtils.getSize(brandList) > 0 && !listAnimating) {
            Drawable[] drawables = tvClothingLabel.getCompoundDrawables();
            if (listExpanded) {
                if (drawables[0] != null) {
                    drawables[0].setLevel(0);
                }
                collapseList();
            } else {
                if (drawables[0] != null) {
                    drawables[0].setLevel(1);
                }
                expandList();
            }
        }
    }

    private void expandList() {
        // listAnimating is raised before the animation starts and cleared with listExpanded in the
        // end callback, so toggleList rejects taps until the expansion completes.
        listHeight = ListViewUtils.getListViewHeight(this.listClothing);
        listAnimating = true;
        AnimUtils.expand(this.llList, listHeight, 200, new AnimUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                listExpanded = true;
                listAnimating = false;
            }
        });
    }

    private void collapseList() {
        // Mirrors expandList: listExpanded only turns false after the collapse finishes.
        listHeight = ListViewUtils.getListViewHeight(this.listClothing);
        listAnimating = true;
        AnimUtils.collapse(this.llList, listHeight, 200, new AnimUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                listExpanded = false;
                listAnimating = false;
            }
        });
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
