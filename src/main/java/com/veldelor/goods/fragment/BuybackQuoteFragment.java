/*
 * Shows the detail of one buyback in the state with status 4, and routes any other known status to
 * the fragment that handles it. Each resume fetches the buyback by id through HttpClient. When
 * status is 4, updateData fills the labels, splits the items into accepted and returned lists,
 * sets the buttons and starts a once-per-second countdown. The three action buttons confirm in a
 * dialog and then open a pay screen or a reject fragment with the loaded buyback. The countdown
 * fields are shared between updateData and the Runnable, and onPause stops the ticking.
 */
package com.veldelor.goods.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.BuybackAcceptPayActivity_;
import com.veldelor.goods.ImageActivity_;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.adapter.BuybackItemAdapter;
import com.veldelor.goods.adapter.ReviewedItemAdapter;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.bean.BuybackItem;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.CustomDialog;
import com.veldelor.goods.widget.ImageShower_;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyback_quote)
public class BuybackQuoteFragment extends BaseFragment {

    /**
     * Key passed to MobclickAgent so the start and end of this page are tracked under one name.
     */
    private final String mPageName = "BuybackQuoteFragment";

    /**
     * Null until the first successful load in loadBuyback, so the button handlers pass null if
     * tapped before that.
     */
    private Buyback buyback;

    @ViewById
    ListView acceptListView, returnListView;

    @ViewById
    ListView mListView;

    @ViewById
    Button btnReject, btnReturn, btnAccept;

    @ViewById
    View returnView;

    @ViewById
    TextView tvCount, mWeight;

    @ViewById
    TextView mBuybackNo;

    /**
     * Id of the buyback to fetch; it is sent as a string to the detail request.
     */
    @FragmentArg
    String mBuybackId;

    @ViewById
    TextView tvCoupon;

    @ViewById
    TextView tvCash;
    @ViewById
    TextView tvDate;
    @ViewById
    TextView mReturn;


    /**
     * Remaining time, split from buyback.countdown in updateData and counted down in place by the
     * Runnable below.
     */
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;

    /**
     * Runs after the views are injected. It disables the two lists so their rows don't respond to
     * taps, and loads the digital-style font from assets for the countdown label.
     */
    @AfterViews
    void init() {
        mListView.setEnabled(false);
        acceptListView.setEnabled(false);

        Typeface dtFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digifacewide.ttf");
        tvDate.setTypeface(dtFace);
    }

    /**
     * Asks for confirmation, then opens the pay activity with type "accept" and the current
     * buyback; the negative button only closes the dialog.
     */
    @Click
    void btnAccept() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(Html.fromHtml("只二将在<b>2个工作日内打款</b>至您所选择的收款账户，未达标衣物将<b>无偿捐赠给</b>合作伙伴Green Initiatives，用于<b>纤维计划</b>纺织品回收利用。").toString());
        builder.setTitle("温馨提示");
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The fragment stays where it is, and onResume reloads the buyback when the user
                // comes back.
                BuybackAcceptPayActivity_.intent(getActivity()).mBuyback(buyback).mType("accept").start();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as btnAccept, but launches the pay activity with type "return".
     */
    @Click
    void btnReturn() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(Html.fromHtml("您需按<b>部分退回费用标准</b>支付费用，完成支付后，只二将在<b>2个工作日内打款</b>至您所选择的收款账户，并将未达标衣物退回。").toString());
        builder.setTitle("温馨提示");
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                BuybackAcceptPayActivity_.intent(getActivity()).mBuyback(buyback).mType("return").start();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * After confirmation, swaps in the reject fragment instead of starting an activity, and pushes
     * the swap on the back stack so Back returns here.
     */
    @Click
    void btnReject() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(Html.fromHtml("您需<b>支付20元</b>退货处理费，完成支付后，只二将在<b>2个工作日内</b>将此订单的全部衣物退回。").toString());
        builder.setTitle("温馨提示");
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fragment fragment = BuybackRejectFragment_.builder().mBuyback(buyback).build();
                getFragmentManager().beginTransaction()
                        .replace(R.id.mFrameLayout, fragment)
                        .addToBackStack(null)
                        .commit();

                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Opens the image screen on a bundled drawable rather than a downloaded one.
     */
    @Click
    void mReturn() {
        ImageActivity_.intent(getActivity()).mDrawable(R.drawable.ems_iso).start();
    }

    /**
     * Opens the image viewer only when the tapped returned item has a non-empty image URL, wrapped
     * in a one-element array.
     */
    @ItemClick
    void returnListViewItemClicked(BuybackItem item) {
        if (!StringUtils.isEmpty(item.image)) {
            String[] urls = new String[]{item.image};
            ImageShower_.intent(this).mImage(urls).start();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending tick; without this the Runnable would keep reposting itself while the
        // page is hidden.
        timeHandler.removeCallbacks(runnable);
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the pay screen shows the latest status, and a
        // status-4 reload restarts the countdown from the server value.
        loadBuyback();
        MobclickAgent.onPageStart(mPageName);
    }

    private void loadBuyback() {
        showProgressBar(R.string.dialog_loading);
        // Sends the device id, the id of the logged-in user and mBuybackId; the callback below
        // hides the progress bar on both success and error.
        HttpClient.buybackDetail(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mBuybackId, new HttpClient.IMessageResponse<Buyback>() {
            @Override
            public void onData(Buyback data) {
                showProgressBar(false);
                // A null result leaves the screen as it is, with no error shown.
                if (data != null) {
                    buyback = data;

                    // Only status 4 is drawn here. Statuses 5, 6, 7 and 100 pop the current
                    // back-stack entry and push another fragment with the same buyback id. Any
                    // other status leaves the page unfilled.
                    switch (buyback.status) {
                        case 4:
                            updateData();
                            break;
                        case 5:
                            getFragmentManager().popBackStack();
                            Fragment fragment = BuybackAcceptFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.mFrameLayout, fragment)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                        case 6:
                            getFragmentManager().popBackStack();
                            Fragment fragment1 = BuybackRejectDetailFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.mFrameLayout, fragment1)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                        // For status 100 the target depends on opStatus: 7 shows the
                        // return-success fragment, 5 the accept fragment and 6 the reject detail
                        // fragment.
                        case 100:
                            getFragmentManager().popBackStack();

                            Fragment mFragemt = null;
                            if (buyback.opStatus == 7) {
                                mFragemt = BuybackReturnSuccessFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            } else if (buyback.opStatus == 5) {
                                mFragemt = BuybackAcceptFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            } else if (buyback.opStatus == 6) {
                                mFragemt = BuybackRejectDetailFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            }
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.mFrameLayout, mFragemt)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                        case 7:
                            getFragmentManager().popBackStack();
                            Fragment fragment3 = BuybackReturnPartFragment_.builder().mBuybackId(String.valueOf(buyback.id)).build();
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.mFrameLayout, fragment3)
                                    .addToBackStack(null)
                                    .commit();
                            break;
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                // Shows the error code, not the message text.
                showErrorMsgMiddle(code);
            }
        });
    }

    /**
     * Rebuilt on each updateData: returnItem holds the items whose result is 0, and acceptItem
     * holds all the others.
     */
    private List<BuybackItem> acceptItem, returnItem;

    /**
     * Fills the page from buyback, which must already be set. It fills the lists in order user
     * items, accepted items, returned items, and ends by starting the countdown.
     */
    void updateData() {
        mBuybackNo.setText(buyback.sn);
        tvCoupon.setText(Global.df.format(buyback.point));
        tvCash.setText(Global.df.format(buyback.amount));

        // Splits a count of seconds. For example 3725 gives hours 3725/3600 = 1, minutes
        // (3725%3600)/60 = 125/60 = 2 and seconds 125%60 = 5.
        hours = (int) (buyback.countdown / 60 / 60);
        minutes = (int) (buyback.countdown % (60 * 60) / 60);
        seconds = (int) (buyback.countdown % (60 * 60) % 60);

        List<BuybackItem> userItem = buyback.userItem;
        // Each list's height is fixed from its rows right after its adapter is set, because the
        // measuring reads the adapter.
        BuybackItemAdapter myAdapter = new BuybackItemAdapter(getActivity(), userItem, false);
        mListView.setAdapter(myAdapter);
        setListViewHeightNoEndOnItem(mListView);

        List<BuybackItem> item = buyback.item;
        acceptItem = new ArrayList<BuybackItem>();
        returnItem = new ArrayList<BuybackItem>();
        // Must run after both lists are created just above, since it only appends to them.
        getReturnItem(item);
        BuybackItemAdapter aceItemAdapter = new BuybackItemAdapter(getActivity(), acceptItem, true);
        acceptListView.setAdapter(aceItemAdapter);
        setListViewHeightNoEndOnItem(acceptListView);

        // With only one kind of item, the return option is hidden and the reject button is
        // stretched to fill its parent. When every item is returned, the next block shows
        // returnView again but btnReturn stays hidden.
        if (acceptItem.size() == 0 || returnItem.size() == 0) {
            btnReturn.setVisibility(View.GONE);
            returnView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            btnReject.setLayoutParams(params_linear);
        }

        if (returnItem.size() > 0) {
            returnView.setVisibility(View.VISIBLE);
            ReviewedItemAdapter noItemAdapter = new ReviewedItemAdapter(getActivity(), returnItem);
            returnListView.setAdapter(noItemAdapter);
            setListViewHeightNoEndOnItem(returnListView);

            tvCount.setText(returnItem.size() + "");

            StringBuffer ss = new StringBuffer();
            // Builds "(" + weight + "kg)". The span from 1 to length+1 colours just the weight.
            // For example "3.5" gives "(3.5kg)", and indices 1 to 4 cover "3.5".
            ss.append("(").append(buyback.weight).append("kg)");
            SpannableStringBuilder style = new SpannableStringBuilder(ss.toString());
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#D6253C")),
                    1, buyback.weight.length() + 1,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWeight.setText(style);
        }
        // Draws the first tick at once. The Runnable then reposts itself every second.
        runnable.run();
    }

    /**
     * Sorts each item by its result flag. The list passed in must be non-null.
     */
    private void getReturnItem(List<BuybackItem> itemList) {
        for (BuybackItem item : itemList) {
            if (item.result == 0) {
                returnItem.add(item);
            } else {
                acceptItem.add(item);
            }
        }
    }

    /**
     * Gives a ListView a fixed height equal to all its rows, so it shows every row at once instead
     * of scrolling within itself. An empty or missing adapter leaves the height unchanged.
     */
    private void setListViewHeightNoEndOnItem(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null && listAdapter.getCount() != 0) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is inflated fresh with no recycled view, only to be measured.
                View listItem = listAdapter.getView(i, null, listView);
                // A spec of 0 is UNSPECIFIED, so each row reports its natural height.
                listItem.measure(0, 0);
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows. For example 3 rows of 100 px with 2 px
            // dividers give 300 + 2*2 = 304. The cast on the next line needs the params to be
            // MarginLayoutParams.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Created on the thread that builds the fragment, so its posts run there and can touch views.
     */
    Handler timeHandler = new Handler();
    /**
     * Each run takes one second off hours, minutes and seconds, writes the result to tvDate and
     * reposts itself after 1000 ms. Minutes and seconds get a leading zero below 10; hours are not
     * padded.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Below one hour the hours part is written as a literal "00".
            if (hours == 0) {
                if (minutes == 0) {
                    // At 00:00:00 the fields stop changing, but the tick is still reposted, so the
                    // label is simply rewritten each second.
                    if (seconds == 0) {
                        tvDate.setText("00:00:00");
                    } else {
                        seconds--;
                        if (seconds >= 10) {
                            tvDate.setText("00:" + minutes + ":" + seconds);
                        } else {
                            tvDate.setText("00:" + minutes + ":0" + seconds);
                        }
                    }
                }else{
                    // Borrows a minute when seconds reach 0. For example 0 h 5 m 0 s becomes 4 m
                    // 59 s, shown as "00:04:59".
                    if(seconds == 0){
                        seconds = 59;
                        minutes --;
                        if (minutes >= 10) {
                            tvDate.setText("00:" + minutes + ":" + seconds);
                        } else {
                            tvDate.setText("00:0" + minutes + ":" + seconds);
                        }
                    }else{
                        seconds--;
                        if (seconds >= 10) {
                            if (minutes >= 10) {
                                tvDate.setText("00:" + minutes + ":" + seconds);
                            } else {
                                tvDate.setText("00:0" + minutes + ":" + seconds);
                            }
                        } else {
                            if (minutes >= 10) {
                                tvDate.setText("00:" + minutes + ":0" + seconds);
                            } else {
                                tvDate.setText("00:0" + minutes + ":0" + seconds);
                            }
                        }
                    }
                }
            } else {
                // With whole hours left and minutes at 0, an hour is borrowed only once seconds
                // also reach 0.
                if (minutes == 0) {
                    if (seconds == 0) {
                        // Borrowing resets minutes and seconds to 59, but the text written on this
                        // tick is the new hours value followed by ":00:00".
                        hours--;
                        minutes = 59;
                        seconds = 59;
                        tvDate.setText( hours + ":00:00");
                    } else {
                        seconds--;
                        if (seconds >= 10) {
                            tvDate.setText(hours + ":" + minutes + ":"+ seconds);
                        } else {
                            tvDate.setText(hours + ":" + minutes + ":0" + seconds);
                        }
                    }
                } else {
                    if(seconds == 0){
                        seconds = 59;
                        minutes --;
                        if (minutes >= 10) {
                            tvDate.setText(hours + ":" + minutes + ":" + seconds);
                        } else {
                            tvDate.setText(hours + ":0" + minutes + ":" + seconds);
                        }
                    }else{
                        seconds--;
                        if (seconds >= 10) {
                            if (minutes >= 10) {
                                tvDate.setText(hours + ":" + minutes + ":"
                                        + seconds);
                            } else {
                                tvDate.setText(hours + ":0" + minutes + ":"
                                        + seconds);
                            }
                        } else {
                            if (minutes >= 10) {
                                tvDate.setText(hours + ":" + minutes + ":0"
                                        + seconds);
                            } else {
                                tvDate.setText(hours + ":0" + minutes + ":0"
                                        + seconds);
                            }
                        }
                    }
                }
            }
            // Reposting from inside run keeps the countdown going until onPause removes it.
            timeHandler.postDelayed(this, 1000);// 延迟1秒执行
        }
    };
}
