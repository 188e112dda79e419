/*
 * Fills a product-log panel from the ProductLogInfoBean given to setValue and picks one of two
 * layouts. If the node row's extended content is empty, it shows a title, a message that may
 * contain HTML, and link buttons found by type code. Otherwise it shows promotion text and two
 * description lists. Link views carry their ProductLogBean.Button as a tag, and onClick reads that
 * tag to open a web page, navigate through Router or show the pricing dialog, then tracks the
 * button name. setValue needs initView to have bound the views first.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.dialog.WebPageDialog;
import com.veldelor.goods.ui.ProductLogCallback;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductHandleFragment extends BaseFragment implements ProductLogCallback {

    private FrameLayout fl_root;
    private LinearLayout ll_style_1;
    private TextView tv_main_title;
    private TextView tv_main_msg;
    private ButtonContainer button_container;
    private TextView tv_know_about_small;
    private TextView tv_know_about_big;
    private TextView tv_open_bargain;

    private WebPageDialog commonWebDialog;

    /**
     * Row cached by the last setValue call; getLinkButton and both style methods read it, so they
     * run only after setValue has stored a non-null row.
     */
    private ProductLogBean nodeRow;
    /**
     * Kept so setStyle1Value can pass it to the button container along with the row's button list.
     */
    private ProductLogInfoBean productLogInfo;

    /**
     * Type codes compared with Button.getType(); onClick handles 9, 4 and 5, while 11 is used only
     * to fill the bargain label's text and visibility.
     */
    private static final int TYPE_SMALL_LINK = 9;
    private static final int TYPE_BIG_LINK_ACT = 4;
    private static final int TYPE_BIG_LINK_DING_JIA = 5;
    private static final int TYPE_BIG_OPEN_BARGAIN=11;

    private LinearLayout ll_style_2;
    private TextView tv_promotion_content;
    private ProductPromotionDescView promotionDescView;
    private View v_promotion_sline;
    private ProductPromotionDescView promotionDescBottomView;

    // Swaps the highlight color and renders the text as HTML when it contains tags
    private CharSequence getHtmlDes(String origitnalDes){
        // Null or empty input returns null, which setText shows as empty text.
        if(TextUtils.isEmpty(origitnalDes)){
            return null;
        }else{
            String orint = origitnalDes.replace("FF5C00", "FF7469");
            CharSequence sb = orint;
            // Only strings with a closing or self-closing tag go through Html.fromHtml, so "Save
            // <b>10</b>" is parsed while "Save 10%" stays plain; if parsing throws, sb keeps the
            // plain string.
            if (orint.contains("</") || orint.contains("/>")) {
                try {
                    sb = Html.fromHtml(orint);
                } catch (Exception e) {
                }
            }
            return sb;
        }
    }

    /**
     * Returns the first button whose type matches, or null when there is no row, no list or no
     * match; later buttons of the same type are ignored.
     */
    private ProductLogBean.Button getLinkButton(int type) {
        List<ProductLogBean.Button> buttonList = nodeRow != null ? nodeRow.getButtonList() : null;
        if (ListUtils.isEmpty(buttonList)) {
            return null;
        }
        for (ProductLogBean.Button button : buttonList) {
            if (button.getType() == type) {
                return button;
            }
        }
        return null;
    }

    public static ProductHandleFragment newInstance() {
        Bundle args = new Bundle();
        ProductHandleFragment fragment = new ProductHandleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_handle;
    }

    @Override
    public void initView() {
        fl_root = findView(R.id.fl_root);
        ll_style_1 = findView(R.id.ll_style_1);
        tv_main_title = findView(R.id.tv_main_title);
        tv_main_msg = findView(R.id.tv_main_msg);
        button_container = findView(R.id.button_container);
        tv_know_about_small = findView(R.id.tv_know_about_small);
        tv_know_about_big = findView(R.id.tv_know_about_big);
        tv_open_bargain=findView(R.id.tv_open_bargain);

        ll_style_2 = findView(R.id.ll_style_2);
        tv_promotion_content = findView(R.id.tv_promotion_content);
        v_promotion_sline = findView(R.id.v_promotion_sline);
        promotionDescView = findView(R.id.promotionDescView);
        promotionDescBottomView = findView(R.id.promotionDescBottomView);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a Button react; setStyle1Value tags the small and big link views
        // and also hands this fragment to button_container.
        if (v.getTag() instanceof ProductLogBean.Button) {
            ProductLogBean.Button button = (ProductLogBean.Button) v.getTag();
            switch (button.getType()) {
                case TYPE_SMALL_LINK:
                    if (!TextUtils.isEmpty(button.getRouter())) {
                        // A router starting with "http" opens in a web page through gotoWeb, and
                        // any other string goes to Router.navigate; nothing is tracked when the
                        // router is empty.
                        if (button.getRouter().startsWith("http")) {
                            gotoWeb(button.getRouter(), "");
                        } else {
                            Router.navigate(getContext(), button.getRouter());
                        }
                        EventTracker.trackProductLogButton(button.getName());
                    }
                    break;
                case TYPE_BIG_LINK_ACT:
                    if (!TextUtils.isEmpty(button.getRouter())) {
                        if (button.getRouter().startsWith("http")) {
                            gotoWeb(button.getRouter(), "");
                        } else {
                            Router.navigate(getContext(), button.getRouter());
                        }
                        EventTracker.trackProductLogButton(button.getName());
                    }
                    break;
                case TYPE_BIG_LINK_DING_JIA:
                    // The pricing button ignores its router, always opens the fixed help page and
                    // is always tracked.
                    openDingJiaDialog();
                    EventTracker.trackProductLogButton(button.getName());
                    break;
            }
        }
    }

    private void openDingJiaDialog() {
        // The dialog is built once and reused on later clicks, so its URL is fixed when it is
        // first created.
        if (commonWebDialog == null) {
            String url = AppConfig.webUrl + "/help/pricingMode";
            commonWebDialog = new WebPageDialog(getActivity(), "衡宇定价模式", url);
        }
        commonWebDialog.show();
    }

    public void setValue(ProductLogInfoBean productLogInfo) {
        this.productLogInfo = productLogInfo;
        if (productLogInfo != null) {
            nodeRow = productLogInfo.getNodeRow();
        } else {
            nodeRow = null;
        }
        // A null bean or row hides the root and leaves the child views showing their earlier
        // content.
        if (nodeRow == null) {
            fl_root.setVisibility(View.GONE);
            return;
        }
        // Empty extended content selects the title and message layout; any text there switches to
        // the promotion layout.
        if (TextUtils.isEmpty(nodeRow.getExtContent())) {
            setStyle1Value();
        } else {
            setStyle2Value();
        }
    }

    private void setStyle1Value() {
        ll_style_1.setVisibility(View.VISIBLE);
        ll_style_2.setVisibility(View.GONE);
        fl_root.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(nodeRow.getTitle())) {
            tv_main_title.setText(nodeRow.getTitle());
            tv_main_title.setVisibility(View.VISIBLE);
        } else {
            tv_main_title.setVisibility(View.GONE);
        }
        tv_main_msg.setText(getHtmlDes(nodeRow.getContent()));

        ProductLogBean.Button button = getLinkButton(TYPE_SMALL_LINK);
        if (button != null) {
            tv_know_about_small.setOnClickListener(this);
            tv_know_about_small.setVisibility(View.VISIBLE);
            tv_know_about_small.setText(button.getName());
            tv_know_about_small.setTag(button);
        } else {
            tv_know_about_small.setVisibility(View.GONE);
        }

        // The big link prefers the pricing button (5) and falls back to the activity button (4);
        // for types [4, 5, 9] the big view shows 5 and the small view shows 9.
        button = getLinkButton(TYPE_BIG_LINK_DING_JIA);
        if (button == null) {
            button = getLinkButton(TYPE_BIG_LINK_ACT);
        }
        if (button != null) {
            tv_know_about_big.setOnClickListener(this);
            tv_know_about_big.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with underline, which clears anti-aliasing, so
            // the next line turns it back on.
            tv_know_about_big.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_know_about_big.getPaint().setAntiAlias(true);
            tv_know_about_big.setText(button.getName());
            tv_know_about_big.setTag(button);
        } else {
            tv_know_about_big.setVisibility(View.GONE);
        }

        button=getLinkButton(TYPE_BIG_OPEN_BARGAIN);
        if(button!=null){
            tv_open_bargain.setText(button.getName());
            tv_open_bargain.setVisibility(View.VISIBLE);
        } else {
            tv_open_bargain.setVisibility(View.GONE);
        }

        // The full button list, including types already shown above, goes to the container
        // together with the info bean.
        button_container.setButtons(this, nodeRow.getButtonList(), productLogInfo);
    }

    private void setStyle2Value() {
        fl_root.setVisibility(View.VISIBLE);
        ll_style_1.setVisibility(View.GONE);
        ll_style_2.setVisibility(View.VISIBLE);

        tv_promotion_content.setText(getHtmlDes(nodeRow.getExtContent()));

        promotionDescView.setData(nodeRow.getExtContentList());

        // The divider appears only when there are bottom entries, so it separates the two
        // description views.
        v_promotion_sline.setVisibility(ListUtils.isEmpty(nodeRow.getBottomContentList())?View.GONE:View.VISIBLE);

        promotionDescBottomView.setData(nodeRow.getBottomContentList());
    }
}
