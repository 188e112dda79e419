/*
 * Turns a raw JSON live message into an MMessageObject whose body is a type-specific bean, and for
 * comments builds the styled text shown in the chat list. parseMessage reads the envelope, writes
 * the body back to JSON and reads it again as the bean for its messageType. buildCommentSpannable
 * lays out the nickname, reply target and content after leading placeholder spaces, which image
 * spans then cover as badges. The VIP icon size is computed once and cached in this instance.
 */
package com.veldelor.goods.live.message;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageBannedBean;
import com.veldelor.goods.live.msgbean.MessageCommentBean;
import com.veldelor.goods.live.msgbean.MessageNarrateBean;
import com.veldelor.goods.live.msgbean.MessagePVBean;
import com.veldelor.goods.live.msgbean.MessageProductsUpdateBean;
import com.veldelor.goods.live.msgbean.MessageRecommendBean;
import com.veldelor.goods.live.msgbean.MessageTipBean;
import com.veldelor.goods.ui.widget.CenterImageSpan;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.BidiTextWrapper;

public class MessageParser {
    /**
     * Zero means not yet computed; createVipIconSpan fills it in on first use.
     */
    private float iconSize = 0.0f;
    private StyleSpan createBoldSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    private ForegroundColorSpan createColorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    private ImageSpan createVipIconSpan() {
        if(iconSize == 0){
            iconSize = AndroidUtil.dpToPxFloat(AppApplication.getInstance(),0.05F);
        }
        return new CenterImageSpan(AppApplication.getInstance(), R.drawable.live_icon_vip_profile_tag_white, 2,iconSize);
    }

    /**
     * Users get the title drawable for their VIP level and managers the operator drawable; any
     * other source type yields null.
     */
    private ImageSpan createBadgeSpan(int sourceType, int vipLevel) {
        if (sourceType == MMessageObject.TYPE_USER) {
            int resId = VipLevelUtils.getLevelTitleRes(vipLevel);
            return new CenterImageSpan(AppApplication.getInstance(), resId, 2);
        } else if (sourceType == MMessageObject.TYPE_MANAGER) {
            return new CenterImageSpan(AppApplication.getInstance(), R.drawable.live_ico_operator, 2);

        }
        return null;
    }


    /**
     * Returns null for empty input or an envelope that does not parse. Types with no case below
     * keep the body exactly as the envelope parse produced it, and messageid is not read.
     */
    public MMessageObject parseMessage(String messageid, String msg) {
        if (TextUtils.isEmpty(msg)) return null;
        MMessageObject message = fromJson(msg, MMessageObject.class);
        if (message == null) return null;

        Object obj = message.getMessageBody();
        // The body is written back to JSON so that it can be read again as the concrete bean
        // chosen by messageType.
        String bodyJson = JsonUtils.toJson(obj);

        int type = message.getMessageType();
        switch (type) {
            case 0:
                MessageCommentBean commentBean = fromJson(bodyJson, MessageCommentBean.class);
                if(commentBean != null) {
                    try {
                        // If building the spannable throws, the trace is printed and the body
                        // stays as the envelope parse produced it rather than becoming the comment
                        // bean.
                        commentBean.setSpannableString(buildCommentSpannable(message.getSourceType(),commentBean));
                        message.setMessageBody(commentBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case 8:
                MessagePVBean pvBean = fromJson(bodyJson,MessagePVBean.class);
                // For these types the body is replaced by whatever fromJson returns, with no null
                // check, unlike type 0.
                message.setMessageBody(pvBean);
                break;
            case 2: {
                MessageTipBean tip = fromJson(bodyJson,MessageTipBean.class);
                message.setMessageBody(tip);
                break;
            }
            case 3:
                MessageBannedBean banned = fromJson(bodyJson, MessageBannedBean.class);
                message.setMessageBody(banned);
                break;
            case 4:
                //主播讲解
                MessageNarrateBean narrateBean = fromJson(bodyJson,MessageNarrateBean.class);
                message.setMessageBody(narrateBean);
                break;
            case 10: {
                //推荐商品
                MessageRecommendBean recommendBean = fromJson(bodyJson,MessageRecommendBean.class);
                message.setMessageBody(recommendBean);
                break;
            }
            case 11:{
                MessageProductsUpdateBean productsUpdateBean = fromJson(bodyJson,MessageProductsUpdateBean.class);
                message.setMessageBody(productsUpdateBean);
                break;
            }
        }
        return message;
    }

    public SpannableString buildCommentSpannable(int sourceType, MessageCommentBean commentBean) {
        if(commentBean == null)return null;
        String nickName = commentBean.getNickName();
        // Nicknames longer than 20 characters are cut to their first 20 before wrapping;
        // getNickName must not return null.
        if(nickName.length() > 20){
            nickName = nickName.substring(0,20);
        }
        nickName = BidiTextWrapper.INSTANCE.wrapBidiLtr(nickName);
        // Reply comments (type 2) show the name followed by 回复 and take their text from
        // getReplyContent; every other type uses getCommentContent.
        if(commentBean.getCommentType() == 2){
            nickName = nickName + " 回复";
        }

        String content;
        if(commentBean.getCommentType() == 0){
           content = commentBean.getCommentContent();
        }else if(commentBean.getCommentType() == 2){
            content = commentBean.getReplyContent();
        }else{
            content = commentBean.getCommentContent();
        }
        String nickSafe = nickName;
        //最终拼接
        String fullText;
        if(commentBean.getCommentType() == 2){
            fullText = nickSafe + ": @" + commentBean.getReceiverName() + " " + content;
        }else{
            fullText = nickSafe + ": " + content;
        }

        //判断VIP级别4级及以上
        if(VipLevelUtils.isHighLevel(commentBean.getVipLevel())){
            fullText = "  " + fullText;
        }
        //是否关注用户
        if(commentBean.getIsAttentionAccount() != 0){
            fullText = "  " + fullText;
        }



        // The styled length includes the colon after the name, so color and bold cover 'name:'.
        int msgNickLength = nickSafe != null ? nickSafe.length() + 1 : 0;
        int offset = 0;
        boolean isVip = false;
        boolean isFollowVip = false;
        SpannableString spannableString = new SpannableString(fullText);
        int color_fcc44 = Color.parseColor("#F3BC44");
        // Only user and manager comments get spans. Manager comments get no badge images, so their
        // name styling starts at offset 0, and a reply also colors the '@' and receiver name:
        // msgNickLength 6 with a 4-character receiver colors indices 7 to 12.
        if (sourceType == MMessageObject.TYPE_USER) {
            isVip = VipLevelUtils.isHighLevel(commentBean.getVipLevel());
            isFollowVip = commentBean.getIsAttentionAccount() == 1;
            if (isVip) {
                // VIP 等级图标
                spannableString.setSpan(
                        createBadgeSpan(sourceType, commentBean.getVipLevel()),
                        offset, offset + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                offset++;
            }
            // 关注 VIP 图标
            if (isFollowVip) {
                if (offset > 0) {
                    offset++; // 留空格
                }
                spannableString.setSpan(
                        createVipIconSpan(),
                        offset, offset + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                offset++;
            }
            // 用户昵称颜色
            if (offset > 0) {
                // Worked layout for a user with vipLevel 5, isAttentionAccount 1 and a 3-character
                // wrapped name 'abc': the text starts with four spaces and the level badge covers
                // index 0. offset goes to 1, then skips to 2 for the follow icon, then 3, then 4,
                // so color and bold cover indices 4 to 8, that is 'abc:'.
                offset++;
            }

            spannableString.setSpan(
                    createColorSpan(color_fcc44),
                    offset, offset + msgNickLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // 给昵称加粗
            spannableString.setSpan(
                    createBoldSpan(),
                    offset, offset + msgNickLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else if (sourceType == MMessageObject.TYPE_MANAGER) {
            // 管理员或者操作员位置
            // 管理员或操作员昵称颜色
            if(commentBean.getCommentType() == 2){
                //回复 昵称颜色
                spannableString.setSpan(
                        createColorSpan(color_fcc44),
                        offset, offset + msgNickLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // 给昵称加粗
                spannableString.setSpan(
                        createBoldSpan(),
                        offset, offset + msgNickLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                //回复名称颜色
                spannableString.setSpan(
                        createColorSpan(color_fcc44),
                        offset + msgNickLength + 1, offset + msgNickLength + commentBean.getReceiverName().length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

            }else{
                //评论 昵称 加粗
                spannableString.setSpan(
                        createColorSpan(color_fcc44),
                        offset, offset + msgNickLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // 给昵称加粗
                spannableString.setSpan(
                        createBoldSpan(),
                        offset, offset + msgNickLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        // Other source types get the plain text with no spans.
        return spannableString;

    }

    /**
     * Single hook for deserialization, delegating to JsonUtils.
     */
    public <T> T fromJson(String msg, Class<T> clazz) {
        return JsonUtils.fromJson(msg, clazz);
    }

}
