/*
 * Shows the items of a pending buyback order and lets the user add, remove, submit or cancel them.
 * loadBuyback fills itemList from the server. Items added through SellItemActivity_ are appended
 * in onResult, and DeleteAdapter's callback itemClick removes them by position. sendBtn turns
 * itemList into JSON, sends it through modifyBuyback, and on success swaps in
 * BuybackDeliverFragment for the same order. Cancelling, either directly or by deleting the last
 * item, goes through cancle(), which on success returns to the buyback activity.
 */
package com.veldelor.goods.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veldelor.goods.BuybackActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.SellItemActivity_;
import com.veldelor.goods.adapter.DeleteAdapter;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.bean.BuybackItem;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.CustomDialog;
import com.veldelor.goods.widget.ScrollListviewDelete;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_buyback_detail)
public class BuybackDetailFragment extends BaseFragment implements DeleteAdapter.Callback {

    private final String mPageName = "BuybackDetailFragment";

    /**
     * Request code for the item editor opened from the list footer; onResult only handles this
     * code.
     */
    private static final int ADD_ITEM_REQUEST = 100;

    @FragmentArg
    String mBuybackId;

    @ViewById
    ScrollListviewDelete mListView;

    @ViewById
    Button sendBtn;

    @ViewById
    Button cancelBtn;

    private DeleteAdapter adapter;

    /**
     * Starts empty and is replaced by the server's list once loading succeeds, so later adds and
     * removes work on that list.
     */
    private List<BuybackItem> itemList = new ArrayList<>();

    @AfterViews
    void init() {
        // Footer inflated without a parent; its button keeps an add-item entry at the end of the
        // list.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sell_footer_view, null);
        Button tvInput = (Button) view.findViewById(R.id.tvInput);
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SellItemActivity_.class), ADD_ITEM_REQUEST);
            }
        });
        mListView.addFooterView(view);
        adapter = new DeleteAdapter(getActivity(), this);
        mListView.setAdapter(adapter);
        // Loaded once when the views are ready, so the server's list arrives only after the
        // adapter is in place.
        loadBuyback();
    }

    @Click
    void sendBtn() {
        modifyBuyback();
    }

    @Click
    void cancelBtn() {
        // Only the positive button reaches cancle(); the negative one just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        //和自定义dialog定义处，文本内容，标题，按钮文字
        builder.setMessage("确定要取消旧爱订单吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancle();
            }
        });
        builder.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @OnActivityResult(ADD_ITEM_REQUEST)
    void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Expects a Serializable BuybackItem under the "item" extra.
            BuybackItem item = (BuybackItem) data.getSerializableExtra("item");
            itemList.add(item);
            adapter.addAllDataList(itemList);
        }
    }

    private void loadBuyback() {
        showProgressBar(R.string.dialog_loading);
        HttpClient.buybackDetail(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, new HttpClient.IMessageResponse<Buyback>() {
            @Override
            public void onData(Buyback data) {
                showProgressBar(false);
                if (data != null) {
                    // Takes the server's userItem list itself, not a copy, as the working list.
                    itemList = data.userItem;
                    adapter.addAllDataList(itemList);
                }
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
            }
        });
    }

    /**
     * On success the host activity is finished after the buyback screen starts, so Back does not
     * reopen a cancelled order.
     */
    private void cancle() {
        showProgressBar(R.string.dialog_sell);
        HttpClient.buybackCancel(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, new HttpClient.IMessageResponse<String>() {
            @Override
            public void onData(String data) {
                showProgressBar(false);
                BuybackActivity_.intent(getActivity()).start();
                getActivity().finish();
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
            }
        });
    }

    private void modifyBuyback() {
        // Builds {"item":[{"brand":...,"type":typeId,"category":categoryId},...]}, one object per
        // entry, so two items give an array of two. Each item needs non-null type and category.
        String strItem = "";
        try {
            JSONArray arrayItem = new JSONArray();
            for (BuybackItem item : itemList) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("brand", item.brand);
                jsonItem.put("type", item.type.getId());
                jsonItem.put("category", item.category.getId());
                arrayItem.put(jsonItem);
            }
            JSONObject json = new JSONObject();
            json.put("item", arrayItem);
            strItem = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressBar(R.string.dialog_sell);
        HttpClient.modifyBuyback(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, strItem, new HttpClient.IMessageResponse<Buyback>() {
            @Override
            public void onData(Buyback data) {
                showProgressBar(false);
                // The deliver step replaces this fragment in R.id.mFrameLayout, and because of
                // addToBackStack, Back returns here.
                Fragment fragment = BuybackDeliverFragment_.builder().mBuybackId(mBuybackId).build();
                getFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).addToBackStack(null).commit();
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
            }
        });
    }

    @Override
    public void itemClick(View v) {
        // The position comes from the row view's tag, which must hold an Integer index into
        // itemList.
        final int position = (Integer) v.getTag();
        // Deleting the only item would empty the order, so the user is instead asked to cancel the
        // whole order.
        if (itemList.size() == 1) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            //和自定义dialog定义处，文本内容，标题，按钮文字
            builder.setMessage("确定删除此订单最后一件衣服吗？如果删除，此订单将被系统取消？");
            builder.setTitle("温馨提示");
            builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancle();
                }
            });
            builder.create().show();
        } else {
            // remove(int) deletes by index. The shortened list is stored under "buybackItem", then
            // a fresh adapter is set and refilled to redraw the rows.
            itemList.remove(position);
            Utils.saveObject(getActivity(), itemList, "buybackItem");
            adapter = new DeleteAdapter(getActivity(), this);
            mListView.setAdapter(adapter);
            adapter.addAllDataList(itemList);
        }
    }
}
