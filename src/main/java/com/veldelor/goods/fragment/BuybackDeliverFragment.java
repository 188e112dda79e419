/*
 * Collects shipping details for a buyback order and submits them to the server. The user picks a
 * courier in a separate activity, whose result comes back through onResult and is kept in
 * delivery, and types a tracking number into edNo. deliver() refuses to send until a courier is
 * chosen and the trimmed number has at least 10 characters, then calls HttpClient.buybackDeliver;
 * on success it opens the buyback activity and finishes the host activity. tvHint shows and hides
 * a hint panel, tracking its state in isCheck.
 */
package com.veldelor.goods.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.BuybackActivity_;
import com.veldelor.goods.DeliveryActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.Delivery;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyback_deliver)
public class BuybackDeliverFragment extends BaseFragment {

    /**
     * Reported to MobclickAgent in both onResume and onPause, so each page start is paired with an
     * end under the same name.
     */
    private final String mPageName = "BuybackDeliverFragment";

    /**
     * Links the picker launched from etCheck to onResult; both places must use the same code.
     */
    private static final int CHECK_DELIVERY_REQUEST = 100;

    /**
     * Order id supplied through the generated fragment builder and sent with the delivery request.
     */
    @FragmentArg
    String mBuybackId;

    @ViewById
    EditText edNo;

    @ViewById
    Button commitBtn;

    @ViewById
    EditText etCheck;

    @ViewById
    TextView tvHint;

    @ViewById
    View llHint;

    /**
     * True while llHint is visible; each tap on tvHint flips it along with the icon.
     */
    private boolean isCheck = false;

    /**
     * Null until a courier is picked with RESULT_OK, and deliver() shows a prompt instead of
     * submitting while it is null.
     */
    private Delivery delivery;


    @AfterViews
    void init() {
        etCheck.setFocusable(true);
        // When the keyboard action key is pressed, edNo drops focus, the keyboard is hidden and
        // focus moves to commitBtn. Returning false leaves default handling of the action in
        // place.
        edNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                edNo.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                commitBtn.requestFocus();
                return false;
            }
        });
    }

    @Click
    void tvHint() {
        if (isCheck) {
            tvHint.setBackgroundResource(R.drawable.hint_icon);
            llHint.setVisibility(View.GONE);
            isCheck = false;
        } else {
            tvHint.setBackgroundResource(R.drawable.hint_pack_icon);
            llHint.setVisibility(View.VISIBLE);
            isCheck = true;
        }
    }

    @Click
    void etCheck() {
        // etCheck works as a picker, not a text field: a tap opens the courier list and the choice
        // comes back in onResult.
        startActivityForResult(new Intent(getActivity(), DeliveryActivity_.class), CHECK_DELIVERY_REQUEST);
    }

    @Click
    void commitBtn() {
        deliver();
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

    @OnActivityResult(CHECK_DELIVERY_REQUEST)
    void onResult(int resultCode, Intent data) {
        // A cancelled pick keeps the previous courier and its text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Expects a Serializable Delivery under the "delivery" extra.
            delivery = (Delivery) data.getSerializableExtra("delivery");
            etCheck.setText(delivery.getName());
        }
    }

    private void deliver() {
        if (delivery == null) {
            showMiddleToast(R.string.hint_ship_company);
        } else {
            // Trimmed first, so surrounding spaces neither count toward the length nor pass the
            // empty check.
            String no = edNo.getText().toString().trim();
            if (TextUtils.isEmpty(no)) {
                showMiddleToast(R.string.hint_ship_no);
            } else if (no.length()<10) {
                showMiddleToast(R.string.ship_no_err_text);
                edNo.requestFocus();
            } else {
                showProgressBar(R.string.dialog_sell);
                // Needs a signed-in MyApplication.sUser, because its id is sent along with the
                // device id, order id, courier id and tracking number.
                HttpClient.buybackDeliver(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, delivery.getId(), no, new HttpClient.IMessageResponse<String>() {
                    @Override
                    public void onData(String data) {
                        showProgressBar(false);
                        // Finishing the host activity after starting the buyback screen keeps Back
                        // from returning to an order that has already shipped.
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

        }
    }
}
