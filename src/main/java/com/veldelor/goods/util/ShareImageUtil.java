/*
 * Renders a shareable invite card as one bitmap. createShareImage gathers the user's nickname,
 * avatar and id, and picks the background, QR link and title by type: 1 or any other value.
 * drawShareCard then lays these out on a white canvas as wide as the screen. createAvatarBitmap
 * scales and rounds the avatar or draws a grey placeholder circle, and scaleBitmapToWidth fits the
 * background to a width. basePadding and smallPadding are static state converted from dp to px on
 * the first call and reused by later cards.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.WebUrls;

public class ShareImageUtil {
    /**
     * Starts in dp and is overwritten with pixels by createShareImage; the value 16 doubles as the
     * not-yet-converted marker.
     */
    private static int basePadding = 16;  // 基础padding
    private static int smallPadding = 8;  // 小间距

    /**
     * Same rounding as AndroidUtil.dpToPx, but with no null check, so context must be non-null.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 将头像按目标尺寸等比缩放（无头像时生成默认圆形占位图）
     * @param content   原始图片
     * @param targetSize 目标半径（px）
     * @return 处理后的头像Bitmap
     */
    private static Bitmap createAvatarBitmap(Bitmap content, int targetSize) {
        // targetSize is a radius, so the bitmap side is twice it: 35 dp at density 3 gives a
        // radius of 105 px and a 210 px square.
        int size = targetSize * 2; // 直径

        // 没content占位
        if (content == null) {
            // 创建默认圆形占位图（背景色 #EEEEEE）
            Bitmap placeholder = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(placeholder);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#EEEEEE")); // 浅灰色背景
            float radius = targetSize; // 半径
            // A square with a corner radius of half its side is drawn as a full circle.
            canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
            return placeholder;
        }

        // 获取content原始尺寸
        int width = content.getWidth();
        int height = content.getHeight();

        // 计算等比例缩放因子（取两个方向中较大的缩放比例，使短边铺满直径）
        float scale = (size * 1.0f / width > size * 1.0f / height) ? (size * 1.0f / width) : (size * 1.0f / height);

        // 按原始比例等比例缩放（开启过滤）
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // 创建缩放后的Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(content, 0, 0, width, height, matrix, true);

        return BitmapUtil.toRoundBitmap(resultBitmap);
    }

    // 私有方法：按宽度等比缩放图片
    private static Bitmap scaleBitmapToWidth(Bitmap original, int targetWidth) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        // 计算缩放比例
        float scale = targetWidth * 1.0f / originalWidth;

        // 创建缩放矩阵
        Matrix matrix = new Matrix();
        // Height is scaled by the same factor to keep the aspect ratio: 1080x1920 fitted to width
        // 675 gives 0.625, so 675x1200.
        matrix.postScale(scale, scale);

        // 生成缩放后的Bitmap
        return Bitmap.createBitmap(
                original,
                0, 0,
                originalWidth,
                originalHeight,
                matrix,
                true
        );
    }

    /**
     * 生成可以直接分享的图片（分享图+二维码）
     */
    public static Bitmap createShareImage(Context context, int type) {
        if (context == null) {
            return null;
        }

        // 初始化动态尺寸（只转换一次）
        if (basePadding == 16) { // 避免重复转换
            // At density 3, basePadding becomes 48 and smallPadding 24, and later calls skip this
            // block because basePadding is no longer 16. At density 1, the values stay 16 and 8,
            // so the block repeats each call but gives the same result.
            basePadding = dpToPx(context, basePadding);
            smallPadding = dpToPx(context, smallPadding);
        }

        try {
            // 1. 获取用户信息
            String nickName = AppConfig.getUser() != null ? AppConfig.getUser().getNickName() : "";
            // getUser is called separately for each field. A missing user gives an empty nickname,
            // no avatar and user id 0, and a card is still produced.
            if (nickName == null) {
                nickName = "";
            }
            String imageUrl = AppConfig.getUser() != null ? AppConfig.getUser().getAvatar() : "";
            // With no avatar URL, nothing is loaded and the card later gets the placeholder
            // circle.
            Bitmap avatar = TextUtils.isEmpty(imageUrl) ? null : ImageLoader2.loadBitmap(imageUrl);

            // 2. 根据类型选择背景图
            Bitmap backgroundImage;
            // type 1 selects the _h background, the inviteGiftUrl link and the gift title; every
            // other value selects the _v background, the inviteRewardUrl link and the reward
            // title.
            if (type == 1) {
                backgroundImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_invite_h);
            } else {
                backgroundImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_invite_v);
            }

            // 3. 生成二维码
            long userId = AppConfig.getUser() != null ?  AppConfig.getUser().getId(): 0L;
            String url = "";
            if (type == 1) {
                // The user id is appended as the token query parameter, so id 42 gives ?token=42,
                // and a missing user gives token=0.
                url = WebUrls.inviteGiftUrl + "?token=" + userId;
            } else {
                url = WebUrls.inviteRewardUrl + "?token=" + userId;
            }
            // The QR bitmap is requested at 108 dp converted to pixels.
            Bitmap qrCode = QrCodeUtils.createQrCode(url, dpToPx(context, 108));

            // 4. 根据类型选择标题
            String title;
            if (type == 1) {
                title = "领取1888元买买买大礼包";
            } else {
                title = "领取100元闲置鼓励金";
            }

            // 5. 绘制最终图片
            return drawShareCard(context, nickName, avatar, backgroundImage, qrCode, title);

        } catch (Exception e) {
            // Any failure while gathering data or drawing, including one inside drawShareCard, is
            // logged and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lays out the card from top to bottom. The nickname comes first, then the avatar and main
     * image side by side. Next comes the QR code, which overlaps the last 18 dp of the main image,
     * with the hint and title to its right. The logo and its caption sit at the bottom.
     */
    private static Bitmap drawShareCard(Context context, String nickname, Bitmap avatar, Bitmap mainImage, Bitmap qrCode, String title) {

        // 设置基础间距
        int padding = basePadding;

        // 测量昵称的实际高度
        Rect textBounds = new Rect();
        Paint tempPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setTextSize(dpToPx(context, 14));
        tempPaint.setColor(Color.parseColor("#333333"));
        // Only the nickname's height is measured; nickname must be non-null, which
        // createShareImage ensures.
        tempPaint.getTextBounds(nickname, 0, nickname.length(), textBounds);
        int titleHeight = textBounds.height();

        // 二维码
        Bitmap qrBitmap = qrCode;
        // 如果有头像则绘制头像，无显示个默认占位图
        Bitmap avatarBitmap = createAvatarBitmap(avatar, dpToPx(context, 30 + 5));
        // logo
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo_share);

        // 主图宽度 = 屏幕宽度 - 头像宽度 - 两侧边距 - 小间距
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen with a 210 px avatar, 48 px padding and 24 px small padding, the
        // main image width is 1080 - 210 - 96 - 24 = 750.
        int mainImageWidth = screenWidth - avatarBitmap.getWidth() - (padding * 2) - smallPadding;
        Bitmap mainImageBitmap = scaleBitmapToWidth(mainImage, mainImageWidth);

        // 计算各部分位置
        int titleY = padding + titleHeight; // padding + 文字高度
        int avatarY = titleY + dpToPx(context, 8);
        int mainImageY = avatarY;
        // The QR code starts 18 dp above the main image's bottom edge, so it overlaps the image.
        int qrCodeY = mainImageY + mainImageBitmap.getHeight() - dpToPx(context, 18);
        int titleTextY = qrCodeY + dpToPx(context, 80);
        int logoY = titleTextY + dpToPx(context, 40);
        // logoTextY is the logo's bottom edge, and the totalHeight computed next equals it plus
        // one padding, so any change to an offset above must be made in both places.
        int logoTextY = logoY + logoBitmap.getHeight();

        // 计算总高度
        int totalHeight = padding + titleHeight + dpToPx(context, 8) + mainImageBitmap.getHeight() - dpToPx(context, 18) + dpToPx(context, 80) + dpToPx(context, 40) + logoBitmap.getHeight() + padding;

        // 白色画布并绘制昵称
        final Bitmap bitmap = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE); // 设置背景颜色
        Canvas mCanvas = new Canvas(bitmap);
        mCanvas.drawRect(0, 0, screenWidth, totalHeight, mPaint);
        // drawText takes a baseline, so a y of padding plus the text height puts the glyph tops
        // about one padding below the top edge.
        mCanvas.drawText(nickname, padding, titleY, tempPaint);

        // 画头像和主图
        mCanvas.drawBitmap(avatarBitmap, padding, avatarY, mPaint);
        mCanvas.drawBitmap(mainImageBitmap, padding + avatarBitmap.getWidth() + smallPadding, mainImageY, mPaint);

        // 后续图片使用的画笔颜色
        mPaint.setColor(Color.parseColor("#EEEEEE"));

        // 画二维码
        int qrCodeStartX = padding + avatarBitmap.getWidth() + smallPadding;
        // qrCodeCenterX is the QR code's left x, 28 dp right of the main image's left edge; the
        // hint and the title start at this x plus the QR width.
        int qrCodeCenterX = qrCodeStartX + dpToPx(context, 28);
        mCanvas.drawBitmap(qrBitmap, qrCodeCenterX, qrCodeY, mPaint);

        // 绘制标题
        Rect titleTextBounds = new Rect();
        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(dpToPx(context, 14));
        titlePaint.setColor(Color.parseColor("#FF5C00"));
        titlePaint.getTextBounds(title, 0, title.length(), titleTextBounds);
        int titleTextHeight = titleTextBounds.height();
        // The title baseline sits 1 dp above titleTextY, and the hint below is placed one title
        // height plus 16 dp above that.
        mCanvas.drawText(title, qrCodeCenterX + qrBitmap.getWidth(), titleTextY - dpToPx(context, 1), titlePaint);

        // 标题上方的提示文字
        TextPaint hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextSize(dpToPx(context, 18));
        hintPaint.setColor(Color.parseColor("#333333"));
        mCanvas.drawText("长按识别二维码", qrCodeCenterX + qrBitmap.getWidth(), titleTextY - titleTextHeight - dpToPx(context, 16), hintPaint);

        // 绘制logo
        mCanvas.drawBitmap(logoBitmap, padding, logoY, mPaint);

        // logoTextBitmap refers to the same canvas bitmap, not a copy; the caption is drawn into
        // it, and it is the returned card.
        Bitmap logoTextBitmap = bitmap;

        // 底部下方文字
        String logoText = "闲置女性买卖品牌App";
        Rect logoTextBounds = new Rect();
        TextPaint logoPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        logoPaint.setTextSize(dpToPx(context, 12));
        logoPaint.setColor(Color.parseColor("#333333"));
        // The range 0 to 11 covers every character of logoText.
        logoPaint.getTextBounds(logoText, 0, 11, logoTextBounds);
        int logoTextHeight = logoTextBounds.height();
        // The caption baseline is the logo's bottom minus half the spare height, which places the
        // caption near the logo's vertical middle: a 90 px logo and 30 px text give logoTextY -
        // 30.
        mCanvas.drawText(logoText, padding + logoBitmap.getWidth() + dpToPx(context, 8) , logoTextY - (logoBitmap.getHeight() - logoTextHeight) / 2, logoPaint);

        mCanvas.save();

        mCanvas.restore();

        return logoTextBitmap;
    }
}
