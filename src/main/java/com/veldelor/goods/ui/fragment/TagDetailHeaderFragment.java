/*
 * Shows a tag's header: image, title, browse count, a collapsible description, a follow button and
 * an add-product entry. newInstance passes the tag id in the arguments, initView binds the views,
 * and loadData fetches the tag detail. The result is stored in tagDetail, drawn by setValue and
 * reported to the optional listener. tagDetail is shared state that onClick and handleAttention
 * read, so follow and add actions stop early or show a prompt until it has loaded. handleAttention
 * flips the follow flag only after the server confirms, then tells the listener and posts a
 * TagAttentionEvent on the EventBus.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.TagDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.TagAddProductToTagActivity;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.LoginUtil;

import network.TagApi;

import org.greenrobot.eventbus.EventBus;

import event.TagAttentionEvent;

/**
 * description：标签详情头布局
 */
public class TagDetailHeaderFragment extends LoadDataBaseFragment {
    /**
     * Set both directly and through the arguments, so it still holds after the system recreates
     * the fragment from its saved arguments.
     */
    private long tagId;

    private ImageView iv_tag_img;//标签图片
    private TextView tv_tag_title;//标签标题
    private TextView tv_tag_desc;//标签描述
    private TextView tv_browse_num;//浏览数
    private TextView tv_info_click_more;//点击查看更多
    private FrameLayout fl_attention; //关注
    private TextView tv_attention;
    private TextView tv_add;//添加宝贝
    private LinearLayout ll_desc;

    /**
     * Optional, and every call site checks it for null first.
     */
    private OnTagDetailLoadedListener onTagDetailLoadedListener;
    /**
     * Stays null until the first successful load, and the click handlers branch on that.
     */
    private TagDetailBean tagDetail;

    public static TagDetailHeaderFragment newInstance(long tagId) {
        Bundle args = new Bundle();
        args.putLong("tagId", tagId);
        TagDetailHeaderFragment tagDetailHeaderFragment = new TagDetailHeaderFragment();
        tagDetailHeaderFragment.setArguments(args);
        tagDetailHeaderFragment.tagId = tagId;
        return tagDetailHeaderFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tag_detail_info_layout;
    }


    @Override
    public void initView() {
        // The argument wins; the field's current value is only the fallback when the key is
        // missing.
        if (getArguments() != null) tagId = getArguments().getLong("tagId", tagId);
        iv_tag_img = findView(R.id.iv_tag_img, ImageView.class);
        tv_tag_title = findView(R.id.tv_tag_title, TextView.class);
        tv_tag_desc = findView(R.id.tv_tag_desc, TextView.class);
        tv_browse_num = findView(R.id.tv_browse_num, TextView.class);
        tv_info_click_more = (TextView) findView(R.id.tv_info_click_more);
        tv_info_click_more.setOnClickListener(this);
        fl_attention = (FrameLayout) findView(R.id.fl_attention);
        tv_attention = findView(R.id.tv_attention, TextView.class);
        fl_attention.setOnClickListener(this);
        ll_desc = (LinearLayout) findView(R.id.ll_desc);
        (tv_add = (TextView) findView(R.id.tv_add)).setOnClickListener(this);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Its level is used later as
        // the expanded/collapsed flag, and it is null if the layout sets none.
        clickMoreRightDrawable = tv_info_click_more.getCompoundDrawables()[2];
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean pull) {
        // On failure the server message is shown and the listener is told. On success setValue
        // runs before the listener, so the views already show the data when it is called.
        TagApi.getInstance().getTagDetail(tagId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean respHeader) {
                hideProcessDialog();
                makeToast(respHeader.getMsg());
                if (onTagDetailLoadedListener != null)
                    onTagDetailLoadedListener.onTagDetailLoadFailed(respHeader);
            }

            @Override
            public void success(ResultObject object) {
                tagDetail = (TagDetailBean) object.getData();
                setValue();
                if (onTagDetailLoadedListener != null)
                    onTagDetailLoadedListener.onTagDetailLoaded(tagDetail);
            }
        });
    }

    private void setValue() {
        if (tagDetail == null) return;
        // The image URL is built by AppConfig from the tag's image field, and ImageLoader puts it
        // into the header image.
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMiddle(tagDetail.getImg()), iv_tag_img);
        tv_tag_title.setText("#" + tagDetail.getTitle());
        // The count is followed by a grey suffix written as a font tag, so the string must go
        // through Html.fromHtml rather than being set as plain text.
        String str = tagDetail.getReadNum() + tagDetail.getRealNum() + " <font color='#999999'>次浏览</font>";
        tv_browse_num.setText(Html.fromHtml(str));
        tv_attention.setText(tagDetail.getIsAttention() == 1 ? "已关注" : "关注");
        // Only the text view is disabled, which changes its look. Clicks go to fl_attention, so
        // unfollowing is still reachable.
        tv_attention.setEnabled(tagDetail.getIsAttention() != 1);
        if (!TextUtils.isEmpty(tagDetail.getContent())) {
            ll_desc.setVisibility(View.VISIBLE);
            tv_tag_desc.setText(autoSplitText(tv_tag_desc, tagDetail.getContent()));
            // Line count is only known after layout, so the check is posted. More than two lines
            // clamps the text to two and shows the more link.
            tv_tag_desc.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_tag_desc.getLineCount() > 2) {
                        tv_tag_desc.setMaxLines(2);
                        tv_info_click_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_info_click_more.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ll_desc.setVisibility(View.GONE);
        }
    }


    /**
     * Breaks each input line by hand wherever the summed character widths pass the usable width.
     * For example, with a width of 100 and 30 per character, "abcdefg" becomes "abc\ndef\ng".
     */
    private String autoSplitText(final TextView tv, final String text) {
        final String rawText = text; //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度
        // A view that has not been laid out yet reports zero width, so the text comes back
        // unchanged.
        if (tvWidth <= 0) return text;

        //按照换行符分割文本
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
                // The posted check in setValue runs later and decides the final visibility of the
                // more link.
                tv_info_click_more.setVisibility(View.GONE);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Steps back so the character that overflowed is measured again as the
                        // first character of the new line.
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Removes the separator added after the last line unless the input itself ended with a
            // newline. So "a" stays "a", and "a\n" stays "a\n".
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    private Drawable clickMoreRightDrawable;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each click is recorded at the end. The tv_add early return records its click itself so
        // it is not lost.
        switch (v.getId()) {
            case R.id.fl_attention:
                // With no data loaded yet, handleAttention shows either the login screen or a
                // loading toast.
                if (tagDetail == null) {
                    //数据未加载完成时交给handleAttention提示
                    handleAttention();
                } else if (tagDetail.getIsAttention() == 0) {
                    EventTracker.trackTagAttention( TagDetailHeaderFragment.this,tagDetail.getTitle(), String.valueOf(tagDetail.getTagId()));
                    handleAttention();
                }else {
                    // Unfollowing needs confirmation. Following, on the branch above, goes
                    // straight through after tracking.
                    showCommonRemind(null, "确认取消关注？", "再想想", null, "确定", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // tagDetail is non-null here, and its flag is not 0, so
                            // handleAttention sends the unfollow request.
                            EventTracker.trackTagCancelAttention( TagDetailHeaderFragment.this,tagDetail.getTitle(), String.valueOf(tagDetail.getTagId()));
                            handleAttention();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                break;
            case R.id.tv_add:
                if (tagDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                addMyProduct(tagDetail.getTitle());

                break;
            case R.id.tv_info_click_more:
                if (clickMoreRightDrawable != null) {
                    int level = clickMoreRightDrawable.getLevel();
                    // Level 0 means collapsed. The first tap sets level 1, shows "收起" and lifts
                    // the line limit; the next tap restores two lines and "更多".
                    clickMoreRightDrawable.setLevel(level == 0 ? 1 : 0);
                    tv_info_click_more.setText(level == 0 ? "收起" : "更多");
                    tv_tag_desc.setMaxLines(level == 0 ? Integer.MAX_VALUE : 2);
                }
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    //添加宝贝
    public void addMyProduct(String tagTitle){
        // A guest is sent to login; otherwise the id and title are passed to the add-product
        // screen.
        if (!UserPrefs.isLoggedIn()) {
            LoginUtil.goToLogin(false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tagId);
        bundle.putString("tagTitle", tagTitle);
        gotoActivityWithBundle(TagAddProductToTagActivity.class, bundle);
    }


    public void handleAttention() {
        // The login check comes before the data check, so a guest sees login even while the data
        // is loading.
        if (!UserPrefs.isLoggedIn()) {
            LoginUtil.goToLogin(false);
            return;
        }
        if (tagDetail == null) {
            makeToast("正在加载数据...");
            return;
        }
        // A flag of 0 sends type 1 (follow), and any other value sends type 2 (unfollow).
        final boolean attend = tagDetail.getIsAttention() == 0;
        final int type = tagDetail.getIsAttention() == 0 ? 1 : 2;
        showProcessDialogMode();
        TagApi.getInstance().changeTagAttention(tagId, type, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean respHeader) {
                hideProcessDialog();
                makeToast(respHeader.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                // Only a successful follow shows a toast; unfollowing updates the view silently.
                if (attend) {
                    makeToast("关注成功");
                }
                // Uses the direction captured before the request, so the flag becomes the opposite
                // of its value when the request was sent.
                tagDetail.setIsAttention(attend ? 1 : 0);
                tv_attention.setText(tagDetail.getIsAttention()==1 ? "已关注" : "关注");
                tv_attention.setEnabled(tagDetail.getIsAttention() != 1);
                if (onTagDetailLoadedListener != null) {
                    onTagDetailLoadedListener.onAttentionChanged(attend);
                }
                // Broadcast so that other subscribers can refresh their follow state.
                EventBus.getDefault().post(new TagAttentionEvent());
            }
        });
    }


    public void setOnTagDetailLoadedListener(OnTagDetailLoadedListener onTagDetailLoadedListener) {
        this.onTagDetailLoadedListener = onTagDetailLoadedListener;
    }

    /**
     * Lets the host react to load success or failure and to follow changes made from this header.
     */
    public interface OnTagDetailLoadedListener {
        void onTagDetailLoaded(TagDetailBean tagDetailBean);

        void onTagDetailLoadFailed(ErrorBean respHeader);

        void onAttentionChanged(boolean attend);
    }
}
