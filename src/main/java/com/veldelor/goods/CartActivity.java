/*
 * Shows the logged-in user's cart and lets them tick items, see totals, delete ticked items or go
 * to checkout. onResume either starts login for a result or calls loadCart, which fetches the
 * cart, ticks every item and recomputes totals in loadData. Row clicks reach itemClick through
 * CartItemAdapter.Callback: a checkbox toggles the item's isCheck and refreshes totals, and any
 * other view opens product detail. getCheckProduct builds checkList and the comma-joined cart ids
 * that deletion and checkout both rely on.
 */
package com.veldelor.goods;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.adapter.CartItemAdapter;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.CustomDialog;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cart)
public class CartActivity extends BaseActivity implements CartItemAdapter.Callback {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    View emptyView;
    @ViewById
    ListView mListView;
    @ViewById
    View lyCart;
    @ViewById
    TextView tvCount,tvCountPrice,tvSave;
    @ViewById
    View toPay;
    @ViewById
    Button btnCheck;
    @ViewById
    TextView tvDel;




    private CartItemAdapter adapter;
    private List<Product> productList = new ArrayList<Product>();
    /**
     * Holds the ticked products from the last getCheckProduct call; it is null until that method
     * first runs.
     */
    private List<Product> checkList ;

    /**
     * Request code for the login screen started from onResume.
     */
    private final static int CART_REQUEST=101;

    @AfterViews
    void init() {
        tvTitle.setText(R.string.navigation_shopping);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Passing this as the callback routes row clicks to itemClick.
        adapter = new CartItemAdapter(this, this, true);
        mListView.setAdapter(adapter);
    }

    @Click
    void tvDel(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("每件新欢都是独一无二的哟，下次回来可能再也找不到了，确定删除吗？");
        builder.setTitle("温馨提示");

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delCart();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Click
    void btnCheck(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Click
    void toPay(){
        // getCheckProduct also refills checkList, so it must run before checkList goes into the
        // intent. With nothing ticked it shows a hint and returns "", and no screen opens.
        String cart = getCheckProduct();
        if (!StringUtils.isEmpty(cart)){
            Intent intent = new Intent(this,CartPayActivity_.class);
            // The cast holds because checkList is an ArrayList.
            intent.putExtra("mList", (Serializable) checkList);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code 0, the value of Activity.RESULT_CANCELED, closes the cart, whatever the
        // request code.
        if (resultCode==0){
            finish();
        }
    }

    private final String mPageName = "CartActivity";
    @Override
    public void onResume() {
        super.onResume();

        // When the started screen returns, onResume runs again and loads the cart if the user is
        // now logged in.
        if (!UserManager.isLogin(this)) {
            LoginActivity_.intent(this).startForResult(CART_REQUEST);
        }else {
            loadCart();

        }

        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void loadCart(){
        showProgressBar(true, R.string.dialog_loading);
        HttpClient.listCart(Utils.getDeviceId(CartActivity.this),String.valueOf(MyApplication.sUser.id),"1", new HttpClient.IMessageResponse<List<Product>>() {
            @Override
            public void onData(List<Product> data) {
                showProgressBar(false);
                // A null or empty cart shows the empty view and the button back to MainActivity,
                // and hides the list, totals and delete.
                if (data==null||data.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    btnCheck.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    lyCart.setVisibility(View.GONE);
                    tvDel.setVisibility(View.GONE);
                }else {
                    productList = data;
                    emptyView.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.VISIBLE);
                    lyCart.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    tvCountPrice.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    adapter.addAllCartItem(data);
                    // Every loaded item starts ticked, so the totals cover the whole cart until
                    // the user unticks some.
                    for (Product p:productList){
                        p.isCheck=1;
                    }
                    loadData();
                }
            }

            @Override
            public void onError(String errorNo, String errorMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errorNo);
                // Error code "999999" also triggers reLogin, in addition to the message.
                if ("999999".equals(errorNo)) {
                    reLogin();
                }
            }
        });
    }

    /**
     * Returns the cart ids of ticked products joined with commas; for example, ticked items with
     * cartId 7 and 9 give "7,9". An empty string means nothing was ticked.
     */
    public String getCheckProduct() {
        StringBuffer str = new StringBuffer();
        checkList = new ArrayList<>();
        for (Product product : productList) {
            if (1 == product.isCheck) {
                checkList.add(product);
            }
        }
        if (checkList == null || checkList.size() == 0) {
            showMiddleToast(R.string.hint_product);
            return "";
        }
        for (int i = 0; i < checkList.size(); i++) {
            Product pd = checkList.get(i);
            if (1 == pd.isCheck) {
                str.append(pd.cartId);
            }
            if (i < checkList.size() - 1) {
                str.append(",");
            }
        }

        return str.toString();
    }
    private void delCart(){
        String cart = getCheckProduct();
        // Nothing is sent when no item is ticked. On success the cart is reloaded, so the list and
        // totals drop the deleted rows.
        if (!StringUtils.isEmpty(cart)){
            HttpClient.delCart(Utils.getDeviceId(CartActivity.this),String.valueOf(MyApplication.sUser.id),cart, new HttpClient.IMessageResponse<String>() {
                @Override
                public void onData(String data) {
                    showProgressBar(false);
                    showMiddleToast(R.string.delete_success);
                    loadCart();
                }

                @Override
                public void onError(String errorNo, String errorMsg) {
                    showProgressBar(false);
                    showErrorMsgMiddle(errorNo);
                    if ("999999".equals(errorNo)) {
                        reLogin();
                    }
                }
            });
        }
    }

    /**
     * Sums only items that are both ticked and have stock exactly 1. For example, two such items
     * priced 10 and 20 with market prices 15 and 30 give count 2, total 30 and saving 15.
     */
    void loadData(){
        double price = 0, marketPrie = 0;
        int count = 0;
        for (Product product : productList) {
            if (1 == product.isCheck && 1 == product.stock) {
                count += 1;
                price += product.price;
                marketPrie += product.marketPrice;
            }
        }

        tvCount.setText("结算(" + count + ")");
        tvCountPrice.setText(Global.df.format(price));
        tvSave.setText(Global.df.format(marketPrie - price));
    }
    @Override
    public void itemClick(View v)
    {
        // Reads the row position from the view's tag, which must be an Integer index into
        // productList.
        int position=(Integer)v.getTag();
        Product product=productList.get(position);
        if(v instanceof CheckBox){
            // Toggles 0 to 1 and any other value to 0, then recomputes the totals.
            final int isChecked=(0==product.isCheck? 1:0);
            product.isCheck=(isChecked);
            productList.set(position,product);
            loadData();
        }else {
            GoodsDetailActivity_.intent(this).mProduct(product).start();
        }
    }
}
