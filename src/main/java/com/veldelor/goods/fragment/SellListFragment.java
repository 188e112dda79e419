/*
 * Manages a locally stored list of items the user wants to sell back, persisted with Utils under
 * the key "buybackItem". Items are added by launching SellItemActivity_ for a result and removed
 * through the DeleteAdapter callback; after each change the list is saved and loadItem() reloads
 * it from storage to refresh visibility, the count and a price range estimate. The done button,
 * after a notice dialog, serialises the items to JSON and submits them; on success the stored list
 * is cleared and the buyback screen opens in place of this activity.
 */
package com.veldelor.goods.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.BrandActivity_;
import com.veldelor.goods.BuybackActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.SellItemActivity_;
import com.veldelor.goods.adapter.DeleteAdapter;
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
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@OptionsMenu(R.menu.menu_cart)
@EFragment(R.layout.fragment_sell_list)
public class SellListFragment extends BaseFragment implements DeleteAdapter.Callback{

    /**
     * Shared by the footer button and the input button, so both launches arrive at onResult.
     */
    private static final int ADD_ITEM_REQUEST = 100;
    private final String mPageName = "SellListFragment";
    private BuybackItem item;
    /**
     * Working copy of the stored list; loadItem() replaces it with the deserialised object
     * whenever storage holds one.
     */
    private List<BuybackItem> itemList = new ArrayList<>();
    private DeleteAdapter adapter;

    @ViewById
    View emptyView, countView;
    @ViewById
    ScrollListviewDelete mListView;
    @ViewById
    TextView tvCount, tvMake;
    @ViewById
    Button inputBtn, doneBtn;
    @ViewById
    ImageView ivRemark;
    /**
     * Lives in the list footer rather than the fragment layout, so it is looked up in init()
     * instead of being injected.
     */
    Button tvInput;

    @AfterViews
    void init() {

        // The title view is found in the host activity's toolbar, so this fragment needs an
        // activity whose layout has R.id.toolbar containing R.id.tvTitle.
        androidx.appcompat.widget.Toolbar mToolBar = (androidx.appcompat.widget.Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.sell_list);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.sell_footer_view, null);
        tvInput = (Button) footerView.findViewById(R.id.tvInput);
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SellItemActivity_.class);
                startActivityForResult(intent, ADD_ITEM_REQUEST);
            }
        });
        mListView.addFooterView(footerView);

        // The adapter and tvInput must exist before loadItem(), which fills the adapter and sets
        // the footer button's visibility.
        adapter = new DeleteAdapter(getActivity(), this);
        mListView.setAdapter(adapter);
        loadItem();
    }

    @Click
    void inputBtn() {
        CustomDialog.Builder cMsl = new CustomDialog.Builder(getActivity());
        cMsl.setMessage(R.string.no_winter_text);
        cMsl.setTitle("温馨提示");
        cMsl.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveItem();
            }
        });
        cMsl.create().show();
    }

    private void saveItem() {
        SellItemActivity_.intent(this).startForResult(ADD_ITEM_REQUEST);
    }

    @Click
    void doneBtn() {
        CustomDialog.Builder cMsl = new CustomDialog.Builder(getActivity());
        cMsl.setMessage(R.string.company_address_text);
        cMsl.setTitle("温馨提示");
        cMsl.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                generateBuyback();
            }
        });
        cMsl.create().show();
    }


    @Click
    void ivRemark() {
        CustomDialog.Builder cMsl = new CustomDialog.Builder(getActivity());
        cMsl.setMessage(R.string.company_sell_text);
        cMsl.setTitle("温馨提示");
        cMsl.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        cMsl.create().show();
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
            // Expects SellItemActivity_ to return the new item as a Serializable extra named
            // "item".
            item = (BuybackItem) data.getSerializableExtra("item");

            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            // The whole list is written back before loadItem() so the screen is rebuilt from what
            // was saved.
            itemList.add(item);
            Utils.saveObject(getActivity(), itemList, "buybackItem");
            loadItem();
        }
    }

    @Override
    public void itemClick(View v) {
        // The clicked view carries its row position as an Integer tag; remove(int) then drops the
        // item at that index.
        int position = (Integer) v.getTag();
        itemList.remove(position);
        // Clearing storage when the list becomes empty makes loadItem() see null and show the
        // empty state rather than an empty list.
        if (itemList.size() == 0) {
            Utils.cleanObject(getActivity(), "buybackItem");
        } else {
            Utils.saveObject(getActivity(), itemList, "buybackItem");
        }

        // A new adapter replaces the old one before loadItem() calls addAllDataList with the
        // updated list.
        adapter = new DeleteAdapter(getActivity(), this);
        mListView.setAdapter(adapter);
        loadItem();

    }

    @OptionsItem
    void actionSearch() {
        BrandActivity_.intent(getActivity()).start();
    }

    private void loadItem() {
        Object obj = Utils.getObject(getActivity(), "buybackItem");
        if (obj == null) {
            emptyView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            tvInput.setVisibility(View.GONE);
            inputBtn.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.GONE);
        } else {
            // The cast relies on the key holding the List<BuybackItem> saved by this class.
            itemList = (List<BuybackItem>) obj;
            emptyView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            adapter.addAllDataList(itemList);
            tvInput.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
            calSellItem();
        }
    }

    /**
     * 计算初步回购价
     */
    private void calSellItem() {
        // Each item adds a fixed range by grade: grade 1 adds 3 to 30, grade 2 adds 25 to 300,
        // grade 3 adds 150 to 1500, and any other grade adds nothing. For one grade 1 item and one
        // grade 3 item the label reads ¥153-1530.
        tvCount.setText("" + itemList.size());
        int min = 0;
        int max = 0;
        for (BuybackItem item : itemList) {
            switch (item.grade) {
                case 1:
                    min = min + 3;
                    max = max + 30;
                    break;
                case 2:
                    min = min + 25;
                    max = max + 300;
                    break;
                case 3:
                    min = min + 150;
                    max = max + 1500;
                    break;
            }
        }
        String make = "\u00A5" + min + "-" + max;
        tvMake.setText(make);
    }

    private void generateBuyback() {
        String strItem = "";
        try {
            // Builds {"item":[{"brand":..., "type":typeId, "category":categoryId}, ...]}, one
            // object per stored item in list order.
            JSONArray arrayItem = new JSONArray();
            for (BuybackItem item : itemList) {
                JSONObject json = new JSONObject();
                json.put("brand", item.brand);
                json.put("type", item.type.getId());
                json.put("category", item.category.getId());
                arrayItem.put(json);
            }
            JSONObject parent = new JSONObject();
            parent.put("item", arrayItem);
            strItem = parent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressBar(R.string.dialog_sell);
        // The user id comes from MyApplication.sUser, so this path expects a logged-in user;
        // SellRemindFragment only opens this list after a login check.
        HttpClient.generateBuyback(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), strItem, new HttpClient.IMessageResponse<String>() {

            @Override
            public void onData(String s) {
                showProgressBar(false);
                // The stored list is cleared only after the server accepts the request, so a
                // failed submit keeps the items for another try.
                Utils.cleanObject(getActivity(), "buybackItem");
                BuybackActivity_.intent(getActivity()).start();
                getActivity().finish();
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
                // Besides the error toast, the code "999999" additionally triggers reLogin().
                if ("999999".equals(code)) {
                    reLogin();
                }
            }
        });
    }
}
