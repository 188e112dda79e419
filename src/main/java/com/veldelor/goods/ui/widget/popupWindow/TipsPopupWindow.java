/*
 * Fetches a tip from the server as soon as it is constructed, and shows it above an anchor view
 * only if the response carries a TipsBean. On success the title and message are filled in and the
 * tip's update time is cached under the key "tips". The popup is then measured and placed
 * horizontally centred on screen, just above the anchor. Errors are ignored, so on failure the
 * popup never appears. The close icon dismisses it.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.TipsBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.AppUtil;
import com.veldelor.goods.util.ScreenUtil;

public class TipsPopupWindow extends BasePopupWindow {
    private BaseActivity activity;
    private View rootView;
    private View anchor;

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_close;

    private TipsBean tips;

    /**
     * The activity must be a BaseActivity because it is cast here and passed to
     * BaseRequestListener; any other Activity throws ClassCastException. initView must run before
     * loadData because the success callback writes into the bound text views.
     */
    public TipsPopupWindow(Activity activity, View anchor) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = (BaseActivity) activity;
        this.anchor = anchor;
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_tips_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);
        initView();
        loadData();
    }

    private void initView() {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadData() {
        AppService.getInstance().getTips(new BaseRequestListener<ResultObject>(activity) {
            @Override
            public void success(ResultObject response) {
                // A null data payload skips filling, caching and showing entirely.
                tips = (TipsBean) response.getData();
                if (tips != null) {
                    tv_title.setText(tips.getTitle());
                    tv_content.setText(tips.getMessage());
                    cacheTipsUpdateTime(tips.getUpdateTime());
                    showUp();
                }
            }

            @Override
            public void error(ErrorBean err) {

            }
        });
    }

    /**
     * Any exception from the cache write is swallowed, so showUp still runs after it.
     */
    private void cacheTipsUpdateTime(long updateTime) {
        try {
            CacheHelper.getCommonACache().put("tips", updateTime);
        } catch (Exception e) {
        }
    }

    /**
     * Measuring with UNSPECIFIED gives the content's natural size before the window has laid it
     * out. x centres the popup on the screen. y puts its bottom 5 dp below the anchor's top, so
     * the two overlap slightly. With the anchor top at 1500, a popup 300 px high and density 3, y
     * = 1500 - 300 + 15 = 1215.
     */
    private void showUp() {
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = rootView.getMeasuredHeight();
        int popupWidth = rootView.getMeasuredWidth();
        //获取anchor控制的位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //呈现在anchor的上面
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                (ScreenUtil.getScreenWidth(activity) - popupWidth) / 2,
                location[1] - popupHeight + AppUtil.dp2px(activity, 5));
    }
}
