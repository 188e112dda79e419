/*
 * Opens the target of a tapped billboard or topic-tag card. The VoteBean is read from the clicked
 * view's tag, and when its router string is non-empty the click is recorded with AppTracker and
 * routed through ActivityRouter using the adapter's context. Any exception from the cast, tracking
 * or routing is caught, and the analytics click report runs afterwards in every case.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.VoteBean;
import com.veldelor.goods.ui.router.ActivityRouter;

class GuessLikeVoteClickListener implements View.OnClickListener {
    GuessLikeProductListGridAdapter adapter;

    GuessLikeVoteClickListener(GuessLikeProductListGridAdapter adapter) {
        this.adapter = adapter;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        try {
            // The tag is set by bindBillboard or bindTopicTag on the same root view that carries
            // this listener.
            VoteBean voteBean = (VoteBean) view.getTag();
            if (voteBean != null) {
                String voteRouter = voteBean.getVoteRouter();
                // An empty router means nothing is tracked or opened.
                if (!TextUtils.isEmpty(voteRouter)) {
                    AppTracker.trackVoteClick(voteBean.getVoteType(), voteBean.getVoteRouter(),voteBean.getVoteStyleType());
                    ActivityRouter.INSTANCE.route(adapter.context, voteRouter);
                }
            }
        } catch (Exception e) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
