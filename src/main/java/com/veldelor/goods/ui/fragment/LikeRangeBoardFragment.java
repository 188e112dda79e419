/*
 * Builds a user's like ranking board: a title image with a description, the user's avatar beside a
 * rank sentence, and a collapsible list of ranking rows laid out as three parallel columns (name,
 * like count, rank). getInstance or updateData stores the UserHomePageBean and derives
 * likeInfoBean and the avatar URL from it; initView finds the views and renders them through
 * applyOrUpdateRange. The same path also adds, shows or hides a child LikeWearAlbumFragment
 * depending on whether the user has a photo wall. onClick toggles the expanded state, which
 * controls the ranking list and the "see all" link, and opens the board's router link. Description
 * templates carry %s placeholders whose parameters are padded with spaces and tinted by a
 * ForegroundColorSpan.
 */
package com.veldelor.goods.ui.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LikeInfoBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

/**
 * 说明：like榜单
 */
public class LikeRangeBoardFragment extends  BaseFragment{

    /**
     * Outer container of the whole board; it is hidden when there is no like info.
     */
    private FrameLayout range_board_container;

    private ImageView iv_title_img,iv_user_pic;
    private TextView tv_title_desc,tv_like_range_text;
    private TextView tv_expand;
    /**
     * The three column containers are filled in parallel, so row i in each column belongs to
     * ranking item i.
     */
    private LinearLayout ll_board_range_root,ll_board_range_first_container,ll_board_range_second_container,ll_board_range_third_container;
    private TextView tv_look_all_board;

    private UserHomePageBean userHomePageBean;
    private LikeInfoBean likeInfoBean;
    private String userHeadImgUrl;

    /**
     * Starts collapsed; only the tv_expand click changes it.
     */
    private boolean isExpand = false;

    /**
     * Created once on the first data with a photo wall, then reused, updated, shown or hidden.
     */
    private LikeWearAlbumFragment likeWearAlbumFragment;

    /**
     * Renders likeInfoBean into the views; it is called again on every update, so it clears and
     * rebuilds the columns each time. Everything runs inside a try whose catch is empty, so an
     * exception stops the rendering at that point and leaves the views as they were drawn so far.
     */
    private void applyOrUpdateRange(LikeInfoBean likeInfoBean){

        try {
            if (likeInfoBean == null) {
                range_board_container.setVisibility(View.GONE);
            } else {
                range_board_container.setVisibility(View.VISIBLE);
                // While expanded, the "see all" link follows whether a router exists; while
                // collapsed its visibility is left to onClick.
                if (isExpand) {
                    tv_look_all_board.setVisibility(TextUtils.isEmpty(likeInfoBean.getRouter()) ? View.GONE : View.VISIBLE);
                }
                //榜首标题样式
                ImageLoader.load(AppConfig.baseConfig.getImageUrlMiddle(likeInfoBean.getTitleImg()), iv_title_img);
                LikeInfoBean.RankDesc titleDesc = likeInfoBean.getTitleDesc();
                if (titleDesc != null) {
                    String message = titleDesc.getMessage();
                    // The index is taken before the substitution, so it marks where the padded
                    // parameter begins. For "Top %s" it is 4, the text becomes "Top  3 " and the
                    // span covers 4 to 7.
                    int startIndex = message == null ? -1 : message.indexOf("%s");
                    if (TextUtils.isEmpty(message)) {
                        tv_title_desc.setVisibility(View.GONE);
                    } else {
                        tv_title_desc.setVisibility(View.VISIBLE);
                        // The first parameter is padded with a space on each side. For "3", firstParam is
                        // " 3 " with length 3, and that is the highlighted length.
                        String firstParam = ListUtils.isEmpty(titleDesc.getParam()) ? "" : " " + titleDesc.getParam().get(0) + " ";
                        message = message.replaceFirst("%s", firstParam);
                        SpannableString sStr = new SpannableString(message);
                        // A template without %s gives index -1, which falls back to offset 0.
                        sStr.setSpan(new ForegroundColorSpan(0xFFFF7469),
                                startIndex == -1 ? 0 : startIndex, (startIndex == -1 ? 0 : startIndex) + firstParam.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_title_desc.setText(sStr);
                    }
                } else {
                    tv_title_desc.setVisibility(View.GONE);
                }

                //like排名样式
                ImageLoader.loadWithPlaceholder(AppConfig.baseConfig.getImageUrlMin(userHeadImgUrl), iv_user_pic, R.drawable.user_placeholder_round);
                LikeInfoBean.RankDesc rankDesc = likeInfoBean.getRankDesc();
                if (rankDesc != null) {
                    String message = rankDesc.getMessage();
                    // Both indices refer to text the earlier substitutions have already changed.
                    // For "Rank %s beats %s" with params 5 and 80, startIndex is 5; after the
                    // first replacement the text is "Rank  5  beats %s", so secondStartIndex is 15
                    // and the second span covers " 80 " from 15 to 19.
                    int startIndex = message.indexOf("%s");
                    String firstParam = ListUtils.isEmpty(rankDesc.getParam()) ? "" : " " + rankDesc.getParam().get(0) + " ";
                    // With fewer than two parameters secondParam is empty, so the second %s is
                    // removed and its span is zero-length.
                    String secondParam = ListUtils.size(rankDesc.getParam()) > 1 ? " " + rankDesc.getParam().get(1) + " " : "";
                    message = message.replaceFirst("%s", firstParam);
                    int secondStartIndex = message.indexOf("%s");

                    if (-1 != secondStartIndex) {
                        // replace, not replaceFirst, so every remaining %s receives secondParam.
                        // Only the first of them is highlighted.
                        message = message.replace("%s", secondParam);
                    }
                    SpannableString sStr = new SpannableString(message);
                    sStr.setSpan(new ForegroundColorSpan(0xFFFF7469),
                            startIndex == -1 ? 0 : startIndex, (startIndex == -1 ? 0 : startIndex) + firstParam.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (-1 != secondStartIndex) {
                        sStr.setSpan(new ForegroundColorSpan(0xFFFF7469),
                                secondStartIndex, secondStartIndex + secondParam.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // When rankDesc is null this text keeps whatever it showed before.
                    tv_like_range_text.setText(sStr);
                }

                // Clearing first keeps repeated updates from stacking duplicate rows.
                ll_board_range_first_container.removeAllViews();
                ll_board_range_second_container.removeAllViews();
                ll_board_range_third_container.removeAllViews();
                //like排名列表
                int rankListSize = ListUtils.size(likeInfoBean.getRankList());

                // INVISIBLE rather than GONE keeps the toggle's space in the layout when there are
                // no rows.
                tv_expand.setVisibility(rankListSize > 0 ? View.VISIBLE : View.INVISIBLE);

                for (int i = 0; i < rankListSize; i++) {
                    LikeInfoBean.RankListItem rankListItem = likeInfoBean.getRankList().get(i);
                    // i == 0 drops the 4dp top gap on the first row, so all three columns start at
                    // the same height.
                    ll_board_range_first_container.addView(getRangeNameView(rankListItem.getName(), i == 0));
                    ll_board_range_second_container.addView(getRangeLikeNumView(rankListItem.getLikeVoteNumber(), i == 0));
                    ll_board_range_third_container.addView(getRangePositionView(rankListItem.getLikeRank(), i == 0));

                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Data is kept only in fields, not in the argument Bundle; views are built later in initView.
     * A null bean leaves every field null, and the board is then hidden.
     */
    public static LikeRangeBoardFragment getInstance(UserHomePageBean userHomePageBean){
        LikeRangeBoardFragment fragment = new LikeRangeBoardFragment();
        if(userHomePageBean != null) {
            fragment.userHomePageBean = userHomePageBean;
            fragment.likeInfoBean = userHomePageBean.getLikeInfo();
            fragment.userHeadImgUrl = userHomePageBean.getUserPic();
        }
        return  fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_range;
    }

    /**
     * Builds one like-count cell: a small "Like" label with its icon, then the bold count, in a
     * 26dp-high row that sits 4dp below the previous row unless it is first.
     */
    private View getRangeLikeNumView(String likeNum,boolean isFirst){
        LinearLayout ll_like_num = new LinearLayout(getContext());
        ll_like_num.setOrientation(LinearLayout.HORIZONTAL);
        int selfHeight = DensityUtils.dip2px(getContext(),26);
        ll_like_num.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams ll_like_num_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,selfHeight);
        if(!isFirst)
            ll_like_num_params.topMargin = DensityUtils.dip2px(getContext(),4);
        ll_like_num.setLayoutParams(ll_like_num_params);

        TextView tv_like = new TextView(getContext());
        tv_like.setText("Like");
        tv_like.setTextSize(10);
        tv_like.setTextColor(0xFF333333);
        tv_like.setIncludeFontPadding(false);
        tv_like.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_like_small,0);
        tv_like.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(),2));
        ll_like_num.addView(tv_like);


        TextView tv_like_num = new TextView(getContext());
        tv_like_num.setText(likeNum);
        tv_like_num.setTextSize(16);
        tv_like_num.setTextColor(0xFFF3BC44);
        tv_like_num.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tv_like_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_like_params.leftMargin = DensityUtils.dip2px(getContext(),8);
        ll_like_num.addView(tv_like_num,tv_like_params);

        return ll_like_num;
    }

    /**
     * Builds one name cell: an 80x22dp white rounded label with a tinted text shadow, wrapped in a
     * ShadowLayout that draws the outer glow and carries the row margin.
     */
    private View getRangeNameView(String name,boolean isFirst){
        ShadowLayout tv_range_name_shadow = new ShadowLayout(getContext());
        tv_range_name_shadow.setmShadowColor(0x66F3BC44);
        tv_range_name_shadow.setmCornerRadius(DensityUtils.dip2px(getContext(),60));
        tv_range_name_shadow.setmShadowLimit(DensityUtils.dip2px(getContext(),2));
        LinearLayout.LayoutParams tv_range_name_shadow_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(!isFirst)
            tv_range_name_shadow_params.topMargin = DensityUtils.dip2px(getContext(),4);
        tv_range_name_shadow.setLayoutParams(tv_range_name_shadow_params);


        TextView tv_range_name = new TextView(getContext());
        float shaDow = DensityUtils.dip2px(getContext(),1);
        tv_range_name.setShadowLayer(shaDow,shaDow,shaDow,0x66F3BC44);

        tv_range_name.setBackgroundResource(R.drawable.shape_r60_solid_white);
        tv_range_name.setText(name);
        tv_range_name.setTextSize(12);
        tv_range_name.getPaint().setFakeBoldText(true);
        tv_range_name.setTextColor(0xFF333333);
        tv_range_name.setGravity(Gravity.CENTER);
        int selfWidth = DensityUtils.dip2px(getContext(),80);
        int selfHeight = DensityUtils.dip2px(getContext(),22);
        FrameLayout.LayoutParams tv_range_name_params = new FrameLayout.LayoutParams(selfWidth,selfHeight);
        tv_range_name.setLayoutParams(tv_range_name_params);

        tv_range_name_shadow.addView(tv_range_name);

        return tv_range_name_shadow;
    }

    /**
     * Same structure and sizes as the like-count cell, with the rank label and icon; the two
     * columns share the 26dp height and 4dp gap.
     */
    private View getRangePositionView(String num,boolean isFirst){
        LinearLayout ll_position_num = new LinearLayout(getContext());
        ll_position_num.setOrientation(LinearLayout.HORIZONTAL);
        int selfHeight = DensityUtils.dip2px(getContext(),26);
        ll_position_num.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams ll_position_num_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,selfHeight);
        if(!isFirst)
            ll_position_num_params.topMargin = DensityUtils.dip2px(getContext(),4);
        ll_position_num.setLayoutParams(ll_position_num_params);

        TextView tv_position = new TextView(getContext());
        tv_position.setText("排名");
        tv_position.setTextSize(10);
        tv_position.setTextColor(0xFF333333);
        tv_position.setIncludeFontPadding(false);
        tv_position.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.rank_small,0);
        tv_position.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(),2));
        ll_position_num.addView(tv_position);

        TextView tv_position_num = new TextView(getContext());
        tv_position_num.setText(num);
        tv_position_num.setTextSize(16);
        tv_position_num.setTextColor(0xFFF3BC44);
        tv_position_num.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tv_position_num_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_position_num_params.leftMargin = DensityUtils.dip2px(getContext(),8);
        ll_position_num.addView(tv_position_num,tv_position_num_params);

        return ll_position_num;
    }

    /**
     * The album is hosted by this fragment's child FragmentManager: it is added on first use, then
     * updated and shown, and hidden when the photo wall is empty or there is no bean.
     */
    private void setLikeWearAlbumFragment(){
        if(userHomePageBean != null && !ListUtils.isEmpty(userHomePageBean.getPhotoWall())) {
            if(likeWearAlbumFragment == null) {
                likeWearAlbumFragment = LikeWearAlbumFragment.getInstance(userHomePageBean);
                getChildFragmentManager().beginTransaction().add(R.id.fl_like_wear_album_container, likeWearAlbumFragment).commit();
            }else{
                likeWearAlbumFragment.updateData(userHomePageBean);
                getChildFragmentManager().beginTransaction().show(likeWearAlbumFragment).commit();
            }
        }else{
            if(likeWearAlbumFragment != null)
                getChildFragmentManager().beginTransaction().hide(likeWearAlbumFragment).commit();
        }
    }



    @Override
    public void initView() {
        super.initView();

        range_board_container = findView(R.id.range_board_container,FrameLayout.class);
        iv_title_img = findView(R.id.iv_title_img,ImageView.class);
        tv_title_desc = findView(R.id.tv_title_desc,TextView.class);
        // The header is laid out against a 375dp design width. On a 1080px-wide screen at density
        // 3, designWidth is 1125px, so the image uses FIT_CENTER and the margin is 240px × 0.96 =
        // 230px; wider screens switch to CENTER_CROP and an 82dp base margin.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int designWidth = DensityUtils.dip2px(getContext(),375);
        iv_title_img.setScaleType(screenWidth > designWidth ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        float tvTitleDescLeftMargin = DensityUtils.dip2px(getContext(),screenWidth > designWidth ? 82 : 80) * (screenWidth /(1.0f * designWidth));
        FrameLayout.LayoutParams tv_title_desc_params = (FrameLayout.LayoutParams) tv_title_desc.getLayoutParams();
        tv_title_desc_params.leftMargin = (int)tvTitleDescLeftMargin;
        tv_title_desc.setLayoutParams(tv_title_desc_params);


        iv_user_pic = findView(R.id.iv_user_pic,ImageView.class);
        tv_like_range_text = findView(R.id.tv_like_range_text,TextView.class);
        tv_like_range_text.getPaint().setFakeBoldText(true);

        tv_expand = findView(R.id.tv_expand,TextView.class);
        // Clicks on tv_expand and tv_look_all_board are both handled in this fragment's onClick.
        tv_expand.setOnClickListener(this);

        ll_board_range_root = findView(R.id.ll_board_range_root,LinearLayout.class);
        ll_board_range_first_container = findView(R.id.ll_board_range_first_container,LinearLayout.class);
        ll_board_range_second_container = findView(R.id.ll_board_range_second_container,LinearLayout.class);
        ll_board_range_third_container = findView(R.id.ll_board_range_third_container,LinearLayout.class);
        tv_look_all_board = findView(R.id.tv_look_all_board,TextView.class);
        tv_look_all_board.setOnClickListener(this);

        // Renders the data stored by getInstance now that the views exist.
        applyOrUpdateRange(likeInfoBean);
        setLikeWearAlbumFragment();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_expand:
                // The label and arrow icon swap between the expand and collapse states, and the
                // ranking list shows only while expanded.
                isExpand = !isExpand;
                String expandStr = isExpand?"收起":"展开";
                tv_expand.setText(expandStr);
                int resDrawable = isExpand? R.mipmap.ic_yellow_pack :R.mipmap.ic_yellow_expand;
                tv_expand.setCompoundDrawablesWithIntrinsicBounds(0,0,resDrawable,0);
                ll_board_range_root.setVisibility(isExpand? View.VISIBLE : View.GONE);
                boolean hasRouter = likeInfoBean != null && !TextUtils.isEmpty(likeInfoBean.getRouter());
                // The "see all" link appears only while expanded and only when the board has a
                // router value.
                tv_look_all_board.setVisibility(isExpand && hasRouter? View.VISIBLE : View.GONE);

                break;
            case R.id.tv_look_all_board:
                if(likeInfoBean != null && !TextUtils.isEmpty(likeInfoBean.getRouter()))
                    Router.open(getContext(),likeInfoBean.getRouter());
                break;
        }
        // Reports every click to the analytics SDK after the switch, including clicks the switch
        // does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null argument clears the stored bean but keeps the previous likeInfoBean, avatar URL and
     * views unchanged.
     */
    public void updateData(UserHomePageBean userHomePageBean){
        this.userHomePageBean = userHomePageBean;
        if(userHomePageBean != null) {
            likeInfoBean = userHomePageBean.getLikeInfo();
            userHeadImgUrl = userHomePageBean.getUserPic();

            applyOrUpdateRange(likeInfoBean);
            setLikeWearAlbumFragment();
        }
    }
}
