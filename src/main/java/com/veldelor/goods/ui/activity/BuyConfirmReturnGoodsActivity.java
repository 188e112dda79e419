/*
 * Loads one pending return and shows its main product in a list header, with any other returnable
 * items as checkable rows below, then submits a courier and tracking number for the chosen
 * returns. beforeInitView reads returnId, initView wires the views, and loadData goes through
 * loadReturnGoods to ReturnApi.listReturnProducts, whose result setData renders. Selection state
 * lives on the ListBean objects in otherProcInfoList, which the row listener, the select-all
 * checkbox and getSelectedReturnIds all share. The courier arrives through onActivityResult, and
 * the tracking number is typed or scanned. commitReturnApply validates both, calls
 * submitReturnEms, and closes with RESULT_OK on success.
 */
package com.veldelor.goods.ui.activity;

import app.api.ReturnApi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.bean.BuyReturnProductBean;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.adapter.ReturnGoodsListAdapter;
import com.veldelor.goods.ui.widget.ProcSizeView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.RequestPermissionsUtil;
import com.veldelor.goods.util.PatternUtil;

import java.util.List;

public class BuyConfirmReturnGoodsActivity extends LoadDataBaseActivity {
    /**
     * Read from the "returnId" bundle extra and defaults to 0, in which case loadReturnGoods never
     * requests anything. It is always the first id sent on submit.
     */
    private long returnId;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView btn_commit;

    private ListView list_return_goods;
    private ReturnGoodsListAdapter returnGoodsListAdapter;
    /**
     * Stores the row's new state on its bean and re-sets the items so the list redraws. It then
     * counts checked beans so select-all is ticked only when every row is, e.g. 3 of 3 checked
     * gives true and 2 of 3 gives false. position is used directly as an index into
     * otherProcInfoList.
     */
    private ReturnGoodsListAdapter.OnClickListener onClickListener = new ReturnGoodsListAdapter.OnClickListener() {
        @Override
        public void onChecked(int position, boolean isChecked) {
            if (!ListUtils.isEmpty(otherProcInfoList)) {

                otherProcInfoList.get(position).setChecked(isChecked);
                returnGoodsListAdapter.setItems(otherProcInfoList);

                int checkCount = 0;
                for (BuyReturnProductBean.ListBean productBean : otherProcInfoList) {
                    if (productBean.isChecked()) {
                        checkCount++;
                    }
                }
                // setChecked changes the box without firing its OnClickListener, so the select-all
                // loop in onClick does not run again here.
                cb_select_all.setChecked(checkCount == otherProcInfoList.size());
            }
        }
    };
    private View view_split_line;
    private ViewGroup header_commit_tip;

    private ImageView iv_clothing_img;
    private TextView tv_product_brand;
    private TextView tv_product_name;
    public ProcSizeView nas_view;
    private TextView tv_price;
    private TextView tv_price_origin;

    private LinearLayout ll_express_company_choose;
    private TextView tv_express_name;
    private EditText et_express_num_input;
    private FrameLayout fl_scan_barcode;
    private RelativeLayout rl_select_all;
    private CheckBox cb_select_all;

    /**
     * Null until setData runs. The checked flags on these beans are the only record of which extra
     * returns are selected.
     */
    private List<BuyReturnProductBean.ListBean> otherProcInfoList;

    /**
     * Stays null until a courier is picked on ExpressCompanyActivity; commitReturnApply refuses to
     * submit while it is null.
     */
    private ExpressComBean expressCom = null;
    /**
     * Blocks a second submit while one is in flight; both submit callbacks reset it.
     */
    private boolean applying = false;
    /**
     * Stops overlapping list requests; both load callbacks clear it so a later load can run.
     */
    private boolean isLoading=false;

    @Override
    public void beforeInitView() {
        // Runs before the views exist; with no bundle, returnId stays 0 and nothing loads.
        Bundle bundle = getParam();
        if (bundle != null) {
            returnId = bundle.getLong("returnId", 0L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_confirm_return;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_left, ImageView.class);
        tv_header_title = findView(R.id.tv_center, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.commit_return_apply);

        btn_commit = findView(R.id.btn_commit, TextView.class);
        btn_commit.setBackground(AndroidUtil.createRoundedRectDrawable(getApplicationContext(),
                0xff333333, 4, 0, 0));
        btn_commit.setOnClickListener(this);

        list_return_goods = findView(R.id.list_return_goods, ListView.class);
        View headerView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.header_buy_confirm_return, null);
        // The header is added before setAdapter, which older ListView versions require.
        list_return_goods.addHeaderView(headerView);

        iv_clothing_img = headerView.findViewById(R.id.iv_clothing_img);
        tv_product_brand = headerView.findViewById(R.id.tv_product_brand);
        tv_product_name = headerView.findViewById(R.id.tv_product_name);
        nas_view = headerView.findViewById(R.id.nas_view);
        tv_price = headerView.findViewById(R.id.tv_price);
        tv_price_origin = headerView.findViewById(R.id.tv_price_origin);

        ll_express_company_choose = headerView.findViewById(R.id.ll_express_company_choose);
        ll_express_company_choose.setOnClickListener(this);
        tv_express_name = headerView.findViewById(R.id.tv_express_name);
        et_express_num_input = headerView.findViewById(R.id.et_express_num_input);
        // The span runs from offset 9 to the end, so the trailing scan prompt is drawn bold in the
        // accent colour. Offset 9 fits this exact text and must move if the wording changes.
        SpannableString hintSsb = new SpannableString("请输入快递单号 或 扫一扫更快捷");
        hintSsb.setSpan(new ForegroundColorSpan(0xFFF3BC44), 9, hintSsb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSsb.setSpan(new StyleSpan(Typeface.BOLD), 9, hintSsb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_express_num_input.setHint(hintSsb);
        et_express_num_input.setOnClickListener(this);
        fl_scan_barcode = headerView.findViewById(R.id.fl_scan_barcode);
        rl_select_all = headerView.findViewById(R.id.rl_select_all);
        fl_scan_barcode.setOnClickListener(this);

        cb_select_all = headerView.findViewById(R.id.cb_select_all);
        cb_select_all.setOnClickListener(this);
        // These two views come from the activity layout, not the inflated header; setData toggles
        // them against each other.
        view_split_line = findView(R.id.view_split_line);
        header_commit_tip = findView(R.id.header_commit_tip);

        //填充商品列表数据
        returnGoodsListAdapter = new ReturnGoodsListAdapter(list_return_goods);
        returnGoodsListAdapter.setListener(onClickListener);
        list_return_goods.setAdapter(returnGoodsListAdapter);
    }

    /**
     * 加载订单数据
     */
    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);

        loadReturnGoods(returnId);
    }

    /**
     * Does nothing for returnId 0 or while a request is pending. A failure shows the fail view; a
     * success hands the data to setData.
     */
    private void loadReturnGoods(long returnId){
        if (0 == returnId) {
            return;
        }

        if(isLoading){
            return;
        }
        isLoading=true;

        ReturnApi.getInstance().listReturnProducts(returnId, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                setLoadViewFail();
                isLoading=false;
            }

            @Override
            public void handleSuccess(ResultObject result) {
                isLoading=false;

                // The cast assumes the response data is a BuyReturnProductBean; any other type
                // throws ClassCastException.
                BuyReturnProductBean returnProductBean = (BuyReturnProductBean) result.getData();

                setData(returnProductBean);
            }
        });
    }

    private void scannerBarcode() {
        // onActivityResult reads the scanned text under request code 1001 from the "result" extra.
        ScanNavigator.INSTANCE.startScanForResult(this, 1002, 1001);
    }

    /**
     * Shows the empty view when the bean is null or has neither a main product nor extra items;
     * otherwise the content is shown. With extra items, the select-all row and split line appear
     * and the commit tip hides. With none, the reverse happens and the adapter is left untouched.
     */
    private void setData(BuyReturnProductBean returnProductBean) {
        if (returnProductBean != null
                && (returnProductBean.getProcInfo() != null
                || !ListUtils.isEmpty(returnProductBean.getList()))) {
            setLoadViewSuccess();
        } else {
            setLoadViewEmpty();
            return;
        }

        BuyReturnProductBean.ProcInfoBean product = returnProductBean.getProcInfo();
        otherProcInfoList = returnProductBean.getList();

        if (product != null) {
            ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(product.getProcIco()),
                    iv_clothing_img, false);
            tv_product_brand.setText(product.getProcBrand());
            tv_product_name.setText(product.getProcName());
            if (!TextUtils.isEmpty(product.getProcSize())) {
                nas_view.updateSize(product.getProcSize(), "8");
            }
            tv_price.setText("¥" + product.getSellPrice());
            tv_price_origin.setText("¥" + product.getMarketPrice());
            // ORs the strike-through flag into the existing paint flags so the other flags are
            // kept.
            tv_price_origin.setPaintFlags(tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        rl_select_all.setVisibility(ListUtils.isEmpty(otherProcInfoList) ? View.GONE : View.VISIBLE);
        view_split_line.setVisibility(ListUtils.isEmpty(otherProcInfoList) ? View.GONE : View.VISIBLE);
        header_commit_tip.setVisibility(ListUtils.isEmpty(otherProcInfoList) ? View.VISIBLE : View.GONE);
        if (!ListUtils.isEmpty(otherProcInfoList)) {
            returnGoodsListAdapter.setItems(otherProcInfoList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.ll_express_company_choose:
                Intent intent = new Intent(this, ExpressCompanyActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.fl_scan_barcode:
                // Scanning starts here only when requestCamera returns true; the request-code-3
                // branch of onRequestPermissionsResult starts it after a later grant.
                if (RequestPermissionsUtil.requestCamera(this)) {
                    scannerBarcode();
                }
                break;
            case R.id.cb_select_all:
                // CheckBox toggles itself before calling its click listener, so isChecked already
                // holds the new state to copy onto every row.
                if (!ListUtils.isEmpty(otherProcInfoList)) {
                    for (int i = 0; i < otherProcInfoList.size(); i++) {
                        otherProcInfoList.get(i).setChecked(cb_select_all.isChecked());
                    }
                    returnGoodsListAdapter.setItems(otherProcInfoList);
                }
                break;
            case R.id.btn_commit:
                commitReturnApply();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;//加载数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Request code 100 matches the courier picker started in onClick. The chosen company comes
        // back as the serializable "express" extra.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK
                && intentData != null) {
            expressCom = (ExpressComBean) intentData.getSerializableExtra("express");
            if (expressCom != null) {
                tv_express_name.setText("" + expressCom.getExpressName());
            }
        } else if (requestCode == 1001 &&
                resultCode == Activity.RESULT_OK
                && intentData != null) {
            String ret = intentData.getStringExtra("result");
            if (!TextUtils.isEmpty(ret)) {
                et_express_num_input.setText(ret);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // Scanning starts only after a grant. A denial or cancelled request does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scannerBarcode();
            }
        }
    }

    /**
     * Checks in order: a submit already running, the ids, the courier, an empty tracking number,
     * then PatternUtil.matchEMSNo. Each failure returns before the request, and most also show a
     * toast.
     */
    private void commitReturnApply() {
        if (applying) {
            return;
        }
        String returnIds = getSelectedReturnIds();
        if (TextUtils.isEmpty(returnIds)) {
            return;
        }
        if (expressCom == null) {
            makeToast("请选择快递公司");
            return;
        }
        String expressNum = et_express_num_input.getText().toString();
        if (TextUtils.isEmpty(expressNum)) {
            makeToast("请输入物流单号");
            return;
        }
        if (!PatternUtil.matchEMSNo(expressNum)) {
            makeToast("请输入有效的物流单号");
            return;
        }

        showProcessDialogMode();
        // The flag is set only after every check passes, so a rejected attempt never blocks the
        // next one.
        applying = true;
        ReturnApi.getInstance().submitReturnEms(returnIds, expressCom.getExpressId(), expressNum, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errorBean) {
                applying = false;
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject result) {
                applying = false;
                hideProcessDialog();

                Intent intent = new Intent();
                // Returns RESULT_OK with an empty intent to the caller before the screen closes.
                setResult(RESULT_OK, intent);
                ActivityStack.getInstance().finishActivity(BuyConfirmReturnGoodsActivity.this);

            }
        });
    }

    /**
     * 获取选中的退货的returnID
     */
    private String getSelectedReturnIds() {
        // Joins the main returnId with the ids of checked extra rows. For example, returnId 12
        // with rows 30 and 45 checked gives "12,30,45", and none checked or no list gives "12".
        if (ListUtils.isEmpty(otherProcInfoList)) {
            return "" + returnId;
        }

        StringBuilder returnIdsBuilder = new StringBuilder();
        returnIdsBuilder.append(returnId);

        for (int i = 0; i < otherProcInfoList.size(); i++) {
            BuyReturnProductBean.ListBean productBean = otherProcInfoList.get(i);
            if (productBean.isChecked()) {
                returnIdsBuilder.append(",");
                returnIdsBuilder.append(productBean.getReturnId());
            }
        }

        return (returnIdsBuilder.toString());
    }
}
