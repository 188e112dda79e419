/*
 * Shows one product's topic tags and lets the user remove current tags or join suggested ones. The
 * product id comes from the launch Bundle, and loadData fetches the detail into tagDetail.
 * setValue then fills the header, the tag count and the tag views, and setDesc chooses between the
 * list and the empty state and sets the notification prompt. Joining or quitting calls the API and
 * then reloads everything through loadData(true), so the screen is always rebuilt from the
 * server's response. onResume checks the notification setting again after the user returns and
 * redraws only when it has changed.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.AddToTagProductBean;
import com.veldelor.goods.bean.ProductJoinTagDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PackOffSellJoinTagListAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.ui.widget.tagView.ProductTagView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.NotificationHelper;

import api.JoinTagApi;

public class PackOffSellJoinTagActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    private ImageView iv_product_img;
    private TextView tv_product_brand;
    private TextView tv_product_category;

    private TextView tv_join_tag_info_before;
    private TextView tv_join_tag_info_middle;
    private TextView tv_join_tag_info_after;

    private ProductTagView tags;

    private LinearListView list_tags;
    private PackOffSellJoinTagListAdapter tagListAdapter;
    private TextView tv_no_more_footer;

    private LinearLayout ll_open_notice;
    private TextView tv_open_notification_remind;
    private TextView tv_open_notification;

    private LinearLayout ll_tags;

    private LinearLayout ll_empty;
    private TextView tv_empty_desc;
    private TextView tv_empty_open_notification;

    /**
     * Identifies the product for every request; it is 0 when the launch Bundle lacks "id".
     */
    private long procId;

    /**
     * Holds the latest detail response; setValue, setDesc and trackAddTag read it, and each reload
     * replaces it.
     */
    private ProductJoinTagDetailBean tagDetail;

    @Override
    public int getLayoutId() {
        return R.layout.ac_buyback_join_tag;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        if (getParam() != null) {
            procId = getParam().getLong("id");
        }
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_left.setOnClickListener(this);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_title.setText(R.string.buyback_join_tag_title);

        iv_product_img = (ImageView) findView(R.id.iv_product_img);
        tv_product_brand = (TextView) findView(R.id.tv_product_brand);
        tv_product_category = (TextView) findView(R.id.tv_product_category);

        tv_join_tag_info_before = (TextView) findView(R.id.tv_join_tag_info_before);
        tv_join_tag_info_middle = (TextView) findView(R.id.tv_join_tag_info_middle);
        tv_join_tag_info_after = (TextView) findView(R.id.tv_join_tag_info_after);

        tags = (ProductTagView) findView(R.id.tags);

        list_tags = (LinearListView) findView(R.id.list_tags);
        tv_no_more_footer = (TextView) findView(R.id.tv_no_more_footer);

        ll_open_notice = (LinearLayout) findView(R.id.ll_open_notice);
        tv_open_notification_remind = (TextView) findView(R.id.tv_open_notification_remind);
        tv_open_notification = (TextView) findView(R.id.tv_open_notification);
        tv_open_notification.setOnClickListener(this);

        ll_tags = (LinearLayout) findView(R.id.ll_tags);

        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_empty_desc = (TextView) findView(R.id.tv_empty_desc);
        tv_empty_open_notification = (TextView) findView(R.id.tv_empty_open_notification);
        tv_empty_open_notification.setOnClickListener(this);

        // The adapter lists the suggested tags that can be joined; its join callback is wired
        // below.
        list_tags.setAdapter(tagListAdapter = new PackOffSellJoinTagListAdapter(this));

        // Deleting needs confirmation: only the "确定" button runs quitTag, while the other button
        // has no listener.
        tags.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
            @Override
            public void onDelete(final AddToTagProductBean.Tag tag, int position) {
                String msg = "确定删除该商品的话题标签\n#" + tag.getTagName() + " 吗？";
                showCommonRemind(null, msg, "再想想", null, "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        quitTag(tag);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });

        tagListAdapter.setOnJoinListener(new PackOffSellJoinTagListAdapter.OnJoinListener() {
            @Override
            public void onJoin(int position, ProductJoinTagDetailBean.JoinTag tag) {
                joinTag(tag);
            }
        });

    }

    @Override
    public void loadData(boolean isRefresh) {
        // A failed load hides any progress dialog left by a join or quit request and marks the
        // page as failed.
        JoinTagApi.getInstance().getJoinTagDetail(procId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                tagDetail = (ProductJoinTagDetailBean) object.getData();
                // A response without data counts as a failure, so setValue never runs on null.
                if (tagDetail != null) {
                    setValue();
                    setLoadViewSuccess();
                } else {
                    setLoadViewFail();
                }
            }
        });
    }

    private void setValue() {
        if (tagDetail == null) {
            return;
        }
        // Without the product part, nothing on screen is updated, and setDesc is skipped as well.
        ProductJoinTagDetailBean.Product product = tagDetail.getBuybackFilterVo();
        if (product == null) {
            return;
        }
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMin(product.getProcIco()), iv_product_img);
        tv_product_brand.setText(product.getBrandName());
        tv_product_category.setText(product.getTypeName());

        // The count reads "current/total"; for example, 3 joined with a limit of 5 shows "已加入 3",
        // "/5", " 个话题标签".
        int current = product.getTagNum();
        int total = AppGlobals.baseConfig.getTagLimitNum();

        tv_join_tag_info_before.setText("已加入 " + current);
        tv_join_tag_info_middle.setText("/" + total);
        tv_join_tag_info_after.setText(" 个话题标签");

        // The existing-tag view is hidden when the product has no tags.
        if (!ListUtils.isEmpty(product.getTagData())) {
            tags.setTagData(product.getTagData());
            tags.setVisibility(View.VISIBLE);
        } else {
            tags.setVisibility(View.GONE);
        }

        if (ListUtils.size(tagDetail.getJoinTopicTagVos()) > 0) {
            // Joining is disabled once the limit is reached, so at 5 of 5 the list is read-only;
            // an empty suggestion list leaves the adapter untouched.
            tagListAdapter.setReadOnly(current >= total);
            tagListAdapter.setItems(tagDetail.getJoinTopicTagVos());
        }

        setDesc();
    }

    /**
     * Lets onResume skip its check on the first resume, which follows the initial setup.
     */
    private boolean isFirst = true;
    /**
     * The notification state seen at the last redraw, compared in onResume to detect a change.
     */
    private boolean isOpenNotification;

    private boolean isNotificationEnable() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    private void setDesc() {
        if (tagDetail == null) {
            return;
        }
        ProductJoinTagDetailBean.Product product = tagDetail.getBuybackFilterVo();
        if (product == null) {
            return;
        }

        // With 1 or 2 suggestions, the notification prompt is shown instead of the end-of-list
        // footer; with 3 or more, only the footer is shown; with 0, the empty state replaces the
        // list.
        int size = ListUtils.size(tagDetail.getJoinTopicTagVos());
        if (size > 0) {
            if (size < 3) {
                ll_open_notice.setVisibility(View.VISIBLE);
                tv_no_more_footer.setVisibility(View.GONE);

                // When notifications are already on, the prompt changes text and hides its
                // settings button; otherwise the button is shown.
                isOpenNotification = isNotificationEnable();
                if (isOpenNotification) {
                    tv_open_notification_remind.setText(R.string.open_notice_buyback);
                    tv_open_notification.setVisibility(View.GONE);
                } else {
                    tv_open_notification_remind.setText(R.string.open_notice_remind);
                    tv_open_notification.setVisibility(View.VISIBLE);
                }
            } else {
                ll_open_notice.setVisibility(View.GONE);
                tv_no_more_footer.setVisibility(View.VISIBLE);
            }
            ll_empty.setVisibility(View.GONE);
            ll_tags.setVisibility(View.VISIBLE);
        } else {
            ll_tags.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);

            // The empty state uses the same notification check to pick its description and to show
            // or hide its settings button.
            isOpenNotification = isNotificationEnable();
            if (isOpenNotification) {
                tv_empty_desc.setText(R.string.join_tag_empty_desc_2);
                tv_empty_open_notification.setVisibility(View.GONE);
            } else {
                tv_empty_desc.setText(R.string.join_tag_empty_desc_1);
                tv_empty_open_notification.setVisibility(View.VISIBLE);
            }
        }
    }

    private void joinTag(final ProductJoinTagDetailBean.JoinTag joinTag) {
        if (joinTag == null) {
            return;
        }
        // Success does not hide this dialog here; the reload's callbacks hide it once fresh data
        // or an error arrives.
        showProcessDialogMode();
        JoinTagApi.getInstance().joinTag(joinTag.getTagId(), "" + procId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                makeToast("加入成功");
                trackAddTag(joinTag);
                // Reloads the whole detail so the count, the tags and the read-only state reflect
                // the join.
                loadData(true);
            }
        });
    }

    /**
     * Removal needs the product id together with the tag's id and item id.
     */
    private void quitTag(AddToTagProductBean.Tag tag) {
        if (tag == null) {
            return;
        }
        showProcessDialogMode();
        JoinTagApi.getInstance().quitTag(procId, tag.getTagId(), tag.getItemId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                makeToast("删除成功");
                // Reloads after removal so the count drops and joining may become possible again.
                loadData(true);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_open_notification:
            case R.id.tv_empty_open_notification://跳到设置-通知
                // Both settings buttons open the notification settings; the tracking label depends
                // on which one was pressed.
                AppTracker.trackOpenNotification(this, v.getId() == R.id.tv_open_notification ? "缺少话题标签" : "没有话题标签");
                NotificationHelper.openNotificationSettings(getApplicationContext());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**从推送设置页返回重新检测一次是否开启了推送*/
        if (!isFirst) {
            boolean isOpen = isNotificationEnable();
            // setDesc already stores the new state itself, and the assignment after it keeps the
            // stored value current.
            if (isOpenNotification != isOpen) {
                setDesc();
                isOpenNotification = isOpen;
            }
        }
        isFirst = false;
    }

    /**
     * 追踪加入话题标签操作
     */
    private void trackAddTag(ProductJoinTagDetailBean.JoinTag tag) {
        // Tracking needs both the loaded product and the joined tag, and it is skipped if either
        // is missing.
        ProductJoinTagDetailBean.Product product = null;
        if (tagDetail != null) {
            product = tagDetail.getBuybackFilterVo();
        }
        if (product == null || tag == null) {
            return;
        }
        AppTracker.trackAddTopicTag("" + product.getProcId(), product.getProcName(), product.getBrandName(), tag.getTitle(), "" + tag.getTagId(), "话题标签编辑页");
    }

    @Override
    protected boolean isLoadData() {
        // Returning true makes the base activity run loadData when the screen opens.
        return true;
    }
}
