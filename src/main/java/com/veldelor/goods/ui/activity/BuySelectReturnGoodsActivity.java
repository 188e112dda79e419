/*
 * Lets the buyer choose which items of a purchase order to send back and attach a reason to each.
 * The order arrives in the intent bundle; a worker thread wraps its returnable items in
 * SelectReturnGoodsBean objects, and the main-thread Handler passes them to the list adapter.
 * Checking a row opens the reason dialog: picking a reason marks the row and adds it to
 * selectedReturnGoods, while cancelling or unchecking clears it, and the counter text is redrawn
 * after every change. Confirming shows a prompt and then passes the order and the selection to
 * BuyConfirmReturnGoodsActivity. The screen registers on EventBus in readIntentData, unregisters
 * in onDestroy, and closes itself on any SellReturnRefreshEvent.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.SellReturnRefreshEvent;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.bean.SelectReturnGoodsBean;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.ui.adapter.SelectReturnGoodsListAdapter;
import com.veldelor.goods.ui.widget.dialog.ReturnReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:采购单选择退寄的商品
 */
public class BuySelectReturnGoodsActivity extends BaseSlideActivity {


    /**
     * Order read from the bundle under "order"; it stays null without a bundle, and then
     * loadReturnableItems returns early and the list stays empty.
     */
    private BuyOrderDetailBean order;
    @Override
    public void readIntentData() {
        Bundle bundle = getParam();
        if (bundle!=null){
            order = (BuyOrderDetailBean) bundle.getSerializable("order");
        }
        // Paired with the unregister in onDestroy; without it onEventMainThread would never be
        // called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(SellReturnRefreshEvent event){
        AppManager.getInstance().finishActivity(this);
    }

    private ImageView ivHeaderLeft;
    private TextView tvHeaderTitle;

    private ListView listProduct;
    private TextView tvReturnNum;
    private TextView tvConfirmReturn;
    private TextView tvReturnRemind;
    @Override
    public void initViews() {
        ivHeaderLeft = findView(R.id.iv_header_left,ImageView.class);
        tvHeaderTitle = findView(R.id.tv_header_title,TextView.class);
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderTitle.setText(R.string.buy_select_return_goods_header_title);

        tvReturnRemind = findView(R.id.tv_return_goods_remind,TextView.class);
        tvReturnRemind.setOnClickListener(this);

        listProduct = findView(R.id.listProduct,ListView.class);
        tvReturnNum = findView(R.id.tv_return_num,TextView.class);
        tvConfirmReturn = findView(R.id.tv_confirm_return_goods,TextView.class);

        tvConfirmReturn.setOnClickListener(this);

        // The adapter is assigned inline because the listener below and the Handler both reach it
        // through the field.
        listProduct.setAdapter(adapter = new SelectReturnGoodsListAdapter(listProduct));
        adapter.setOnListener(new SelectReturnGoodsListAdapter.OnListener() {
            @Override
            public void onCheck(int position, SelectReturnGoodsBean selectReturnGoods, boolean isChecked) {
                // Checking does not mark the row by itself; the row only becomes checked, and is
                // only counted, once a reason is picked in the dialog.
                if (isChecked){
                    showReturnReasonDialog(position,selectReturnGoods);
                }else {
                    // Unchecking clears the reason and drops the wrapper from the selection;
                    // removing a wrapper that is not in the list changes nothing.
                    selectReturnGoods.setChecked(false);
                    selectReturnGoods.setReturnReason(null);
                    adapter.notifyDataSetChanged();
                    selectedReturnGoods.remove(selectReturnGoods);
                    updateReturnNumText();
                }
            }

            @Override
            public void onBagsClick(BuyOrderDetailBean.BuyProductBean product) {
                // A null product is ignored; otherwise a reminder is shown that consigned goods
                // cannot be returned.
                if (product == null) return;
                String showMsg = "寄卖商品不支持退货\n"+"如有疑问请签收后24小时内联系客服";
                showCommonRemind(null, showMsg, null, null, "宝宝知道了",null);
            }
        });

        // Shows a count of 0 before the items have loaded.
        updateReturnNumText();
        loadReturnableItems();
    }

    private ReturnReasonDialog returnReasonDialog;
    private SelectReturnGoodsListAdapter adapter;

    private List<SelectReturnGoodsBean> allReturnGoods = new ArrayList<>();
    /**
     * Wrappers that have a chosen reason, in the order they were picked; this list is what the
     * confirm screen receives.
     */
    private List<SelectReturnGoodsBean> selectedReturnGoods = new ArrayList<>();

    /**
     * Inserts the selection count, wrapped in a red font tag, into the string resource; with two
     * items selected the fragment is "<font color="#FF0000">2</font> ", which Html.fromHtml
     * renders as a red 2.
     */
    private void updateReturnNumText(){
        String text = StringUtils.getString(this,R.string.buy_select_return_goods_tv_return_num,
                "<font color=\"#FF0000\">"+ ListUtils.getSize(selectedReturnGoods) + "</font> ");
        tvReturnNum.setText(Html.fromHtml(text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_select_return_goods_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_return_goods_remind:
                gotoWeb(AppUrls.RETURN_GOODS_REMIND_URL,"");
                break;
            case R.id.tv_confirm_return_goods:
                submitReturnRequest();
                break;
            default:
                break;
        }
    }

    // Collects the order's items that have no return yet on a worker thread
    private void loadReturnableItems(){
        if (order == null || ListUtils.isEmpty(order.getItem())){
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (BuyOrderDetailBean.BuyProductBean buyProduct : order.getItem()) {
                    // An item with returnId 5, for example, is skipped, so an order of three items
                    // where one has a return yields two rows.
                    if (buyProduct.getReturnId()==0){
                        SelectReturnGoodsBean selectReturnGoods = new SelectReturnGoodsBean();
                        selectReturnGoods.setProduct(buyProduct);
                        allReturnGoods.add(selectReturnGoods);
                    }
                }
                // Message 1 hands the filled list back to the main thread, because the adapter
                // must not be touched from the worker thread.
                handler.sendEmptyMessage(1);
            }
        });
    }
    /**
     * The Handler is created when the activity is constructed on the main thread, so handleMessage
     * runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                adapter.setItems(allReturnGoods);
            }
        }
    };
    private void showReturnReasonDialog(final int position,final SelectReturnGoodsBean selectReturnGoods){
        // The dialog is built once and reused; the listener is replaced on every call so its
        // callbacks act on the row just checked.
        if (returnReasonDialog==null){
            returnReasonDialog = new ReturnReasonDialog(this,false);
        }
        returnReasonDialog.setOnListener(new ReturnReasonDialog.OnReasonSelectListener() {
            @Override
            public void onCancel() {
                // Cancelling reverts the row exactly as unchecking does, so a row is never left
                // checked without a reason.
                selectReturnGoods.setChecked(false);
                selectReturnGoods.setReturnReason(null);
                adapter.notifyDataSetChanged();
                selectedReturnGoods.remove(selectReturnGoods);
                updateReturnNumText();
            }

            @Override
            public void onReasonSelect(ReturnReasonBean returnReason) {
                selectReturnGoods.setChecked(true);
                selectReturnGoods.setReturnReason(returnReason);
                adapter.notifyDataSetChanged();
                selectedReturnGoods.add(selectReturnGoods);
                updateReturnNumText();
            }
        });
        returnReasonDialog.show();
    }

    private void submitReturnRequest(){
        // With nothing selected only a toast appears and no prompt is shown.
        if (ListUtils.isEmpty(selectedReturnGoods)){
            makeToast("请先选择要退回的宝贝");
            return;
        }
        String title="退货商品需吊牌和标签完整";
        String content = "退款于退货后3~5个工作日返还至「我的」-「钱包」";
        showCommonRemind(title,content,"再想想",null,"提交申请",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order",order);
                // The cast is needed because putSerializable takes a Serializable; the field is
                // created as an ArrayList.
                bundle.putSerializable("returnGoods",(ArrayList)selectedReturnGoods);
                gotoActivityWithBundle(BuyConfirmReturnGoodsActivity.class,bundle);
            }
        });
    }
}
