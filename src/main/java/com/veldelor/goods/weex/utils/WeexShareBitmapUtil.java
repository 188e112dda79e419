/*
 * Builds share images for several sharing cases by drawing onto fresh ARGB_8888 bitmaps with
 * Canvas, Paint and TextPaint. Each generator follows the same path. It converts fixed dp sizes to
 * pixels with AndroidUtil.dpToPxInt and measures strings with getTextBounds to work out the
 * vertical layout and the canvas height. It then allocates the canvas through getBgBitmap, fills
 * the background, and draws the content, a white footer and a scaled QR or logo bitmap. Remote
 * pictures are fetched one by one inside the loops through ImageLoader2.loadBitmap, using URLs
 * from AppConfig. Shared helpers stretch bitmaps (scaleBitmap), shorten text with "..."
 * (getEllipsizeText) and mask a bitmap to a rounded shape (cropCircleBitmap). Almost every
 * generator wraps its work in one try block, so any failure gives null instead of a partial image.
 */
package com.veldelor.goods.weex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BrandShareData;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.UserHomePageBean;
import com.veldelor.goods.bean.WxProductBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class has no fields, so calls share no state. Each generator
 * creates its own Paint, Rect and Canvas objects and returns a newly created bitmap.
 */
public class WeexShareBitmapUtil {
    /**
     * 获取分享背景
     *
     * @param width 宽
     * @param height 高
     * @return bitmap
     */
    public static Bitmap getBgBitmap(int width, int height) {
        Bitmap bitmap = null;
        // Gives null when either side is zero or negative, or when Bitmap.createBitmap throws an
        // Exception, which is why every caller checks for null before wrapping the result in a
        // Canvas.
        if (width > 0 && height > 0) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }
    /**
     * 截取圆角Bitmap
     * @param roundBitmap 原Bitmap
     * @return 圆形bitmap
     */
    public static Bitmap cropCircleBitmap(Bitmap roundBitmap) {
        Bitmap finalBitmap = null;
        // Null input gives null. Any exception inside the try returns the original bitmap
        // unmasked, so a non-null input always yields something drawable.
        if (roundBitmap == null) {
            return null;
        }
        try {
            finalBitmap = Bitmap.createBitmap(roundBitmap.getWidth(), roundBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(finalBitmap);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, roundBitmap.getWidth(),
                    roundBitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, roundBitmap.getWidth(),
                    roundBitmap.getHeight()));
            // A radius equal to the full width is larger than half of each side of a square
            // source, and the round rect's radii are clamped to the rectangle. So a square bitmap
            // becomes a circle: for example, 100x100 gets radius 100, clamped to 50.
            final float radius = roundBitmap.getWidth();
            paint.setAntiAlias(true);
            // Clears the target to fully transparent first, so that after the SRC_IN pass every
            // pixel outside the rounded shape stays transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            // The white round rect acts only as a mask. Its colour never shows; only its alpha
            // decides where the source bitmap will survive.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // SRC_IN keeps source pixels only where the destination already has alpha, so the
            // bitmap drawn next appears only inside the rounded shape drawn just before.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(roundBitmap, rect, rect, paint);
        } catch (final Exception e) {
            return roundBitmap;
        }
        return finalBitmap;
    }

    /**
     * 将Bitmap缩放到指定宽高
     * @param img 原Bitmap
     * @param width 缩放宽
     * @param height 缩放高
     * @return 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap img, int width, int height) {
        // img must not be null, because getWidth on null throws NullPointerException. Inside the
        // generators that exception is caught by their try blocks and turns the whole result into
        // null.
        int w = img.getWidth();
        int h = img.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept: a 400x200 source scaled
        // to 100x100 gets factors 0.25 and 0.5. The float cast matters, since integer division
        // 100/400 would give 0.
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap with the matrix and filter set to true returns a new, filtered bitmap of
        // roughly width x height pixels; the source is left untouched.
        return Bitmap.createBitmap(img, 0, 0, w, h, matrix, true);
    }

    /**
     * 生成 品牌馆 背景
     * @param context 上下文
     * @param list 品牌列表
     * @param qrCode 二维码
     * @return bitmap
     */
    public static Bitmap getBrandHallShareBitmap(Context context, List<BrandShareData> list, Bitmap qrCode) {
        // All layout and drawing sit in one try, so an exception anywhere, for example a null logo
        // bitmap reaching scaleBitmap or a null list element, makes the method return null rather
        // than a half-drawn image.
        try {
            // 间距
            int topMargin20 = AndroidUtil.dpToPxInt(context, 20);
            int sideMargin24 = AndroidUtil.dpToPxInt(context, 24);
            int margin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin14 = AndroidUtil.dpToPxInt(context, 14);
            int margin10 = AndroidUtil.dpToPxInt(context, 10);
            int margin4 = AndroidUtil.dpToPxInt(context, 4);

            // 顶部距离
            int topMargin36 = AndroidUtil.dpToPxInt(context, 36);
            int topMargin46 = AndroidUtil.dpToPxInt(context, 46);
            int topMargin62 = AndroidUtil.dpToPxInt(context, 62);
            int topPadding = AndroidUtil.dpToPxInt(context, 54);
            int marginBottom40 = AndroidUtil.dpToPxInt(context, 40);
            int footerHeight = AndroidUtil.dpToPxInt(context, 88);
            int qrCodeDes = AndroidUtil.dpToPxInt(context, 90);

            // The canvas is always as wide as the screen in pixels, so tile sizes below scale with
            // the device instead of being fixed in dp.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Three square tiles share the width minus 48dp. For example, at 1080px and density 3:
            // (1080 - 120 - 24) / 3 = 312px per tile. The tiles start 20dp from the left, leaving
            // 28dp on the right.
            int itemW = (width - topMargin20 * 2 - margin4 * 2) / 3;
            int itemH = itemW;

            final Rect bounds = new Rect();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 31));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Text is measured before the canvas exists because the canvas height depends on these
            // heights. The fixed end indexes (5 and 9) must equal the string lengths, or
            // getTextBounds throws.
            textPaint.getTextBounds("3000+", 0, 5, bounds);
            int nubHeight = bounds.height();
            textPaint.getTextBounds("精选品牌低至一折起", 0, 9, bounds);
            int subTitleHeight = bounds.height();

            // drawText takes a baseline, so adding the measured height to the 54dp padding puts
            // the top of the headline number about 54dp below the canvas top.
            int textStartY = topPadding + nubHeight;
            // The subtitle baseline is subTitleHeight + 12dp below the first baseline, so the tile
            // grid begins 2dp + 40dp = 42dp below the subtitle baseline.
            int containerTopY = textStartY + subTitleHeight + margin14 + marginBottom40;

            int bgWidth = width;
            // The height reserves exactly two rows of tiles, then a 90dp band, then the 88dp white
            // footer, which takes the last 88dp of the canvas.
            int bgHeight = containerTopY + itemH * 2 + qrCodeDes + footerHeight;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);

            Paint bgPaint = new Paint();

            bgPaint.setColor(0xFFFF7469);
            // The coral fill covers the whole canvas first; everything later paints over it.
            canvas.drawRect(0, 0, bgWidth, bgHeight, bgPaint);   // 背景

            // 中间内容
            canvas.drawText("3000+", sideMargin24, textStartY, textPaint);
            canvas.drawText("精选品牌低至一折起", sideMargin24, textStartY + subTitleHeight + margin12, textPaint);
            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setColor(Color.WHITE);
            // The loop is 1-based so that the row and column arithmetic below can use i directly.
            int count = ListUtils.size(list);
            int tempRowIndex, tempIndex;
            for (int i = 1; i <= count; i++) {
                BrandShareData spk = list.get(i - 1);
                // Each logo URL goes through getImageUrlMin and is loaded inside the loop, one at
                // a time, so the total time grows with the list length.
                Bitmap spkIco = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMin(spk.getLogo()));
                Bitmap spkIcoZoom = scaleBitmap(spkIco, itemW, itemH);
                // Maps a 1-based position to a grid cell. For i=4, the row is ceil(4/3)=2 and the
                // column is 4%3=1. For i=3, the row is 1 and the column is 3, because a remainder
                // of 0 is mapped to 3.
                tempRowIndex = (int) Math.ceil((float) i / 3);
                tempIndex = i % 3 == 0 ? 3 : i % 3;
                // Tiles touch with no gaps: x is 20dp + (column-1)*itemW and y is containerTopY +
                // (row-1)*itemH.
                canvas.drawBitmap(spkIcoZoom , topMargin20 + (tempIndex - 1) * itemW, containerTopY + (tempRowIndex - 1) * itemH, bitmapPaint);
            }

            // 底部内容
            bgPaint.reset();
            bgPaint.setColor(0xFFFFFFFF);
            int footerTopY = bgHeight - footerHeight;
            RectF rectF = new RectF(0, footerTopY, bgWidth, bgHeight);
            canvas.drawRect(rectF, bgPaint);   // 背景

            textPaint.setColor(0xFF000000);
            textPaint.setTypeface(Typeface.DEFAULT);

            textPaint.setTextSize(topMargin20);
            textPaint.getTextBounds("「", 0, 1, bounds);
            // The width of the opening bracket, measured at 20dp, is subtracted from the x below.
            // The bracket therefore hangs into the 24dp margin while the word inside lines up near
            // the other footer text.
            int logoAvatarLeft = bounds.width();
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 18));
            textPaint.getTextBounds("「衣享」", 0, 4, bounds);
            // The baseline is footer top + 36dp + text height, so the top of the brand text sits
            // about 36dp into the footer.
            canvas.drawText("「衣享」", sideMargin24 - logoAvatarLeft, footerTopY + topMargin36 + bounds.height(), textPaint);

            textPaint.setTextSize(margin12);
            textPaint.getTextBounds("正品奢侈品二手交易平台", 0, 11, bounds);
            int underLineHeight = bounds.height();
            int underLineWidth = bounds.width();

            int underlineTopY = footerTopY + topMargin62;
            // A translucent bar of the same coral at 0x4D alpha (about 30%). It runs from 2dp
            // above the slogan's baseline to 4dp below it and spans the slogan's measured width.
            // It is drawn before the text so the text stays on top.
            rectF.set(sideMargin24, underlineTopY + underLineHeight - AndroidUtil.dpToPxInt(context, 2)
                    , sideMargin24 + underLineWidth, underlineTopY + underLineHeight + margin4);
            bgPaint.setColor(0x4DFF7469);
            canvas.drawRect(rectF, bgPaint);

            canvas.drawText("正品奢侈品二手交易平台", sideMargin24, underlineTopY + underLineHeight, textPaint);

            // The QR column takes the right 90dp. The code is drawn 80dp wide starting at width -
            // 90dp, which leaves 10dp to the right edge.
            int qrCodeRightX = width - qrCodeDes;
            textPaint.setColor(0xFFFF7469);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(margin10);
            String scanDesStr = "长按识别二维码";
            textPaint.getTextBounds(scanDesStr, 0, scanDesStr.length(), bounds);
            int qrCodeRightTextTopY = bounds.height();
            // Right-aligned: the hint ends 10dp left of the QR code, and its baseline is 46dp plus
            // its own height into the footer.
            canvas.drawText(scanDesStr, qrCodeRightX - bounds.width() - margin10, footerTopY + topMargin46 + qrCodeRightTextTopY, textPaint);

            textPaint.setTextSize(margin12);
            String footerStr = "查看品牌好物";
            textPaint.getTextBounds(footerStr, 0, footerStr.length(), bounds);
            int bottomTextTopY = bounds.height();
            // Uses the slogan's top (underlineTopY) as its own top, so both footer text columns
            // start at the same height.
            canvas.drawText(footerStr, qrCodeRightX - bounds.width() - margin10, underlineTopY + bottomTextTopY, textPaint);

            int qrWidth = AndroidUtil.dpToPxInt(context, 80);
            Bitmap qrPic = scaleBitmap(qrCode, qrWidth, qrWidth);
            // The 80dp QR code starts 4dp below the footer top and so stays inside the 88dp
            // footer.
            canvas.drawBitmap(qrPic, qrCodeRightX, footerTopY + margin4, bitmapPaint);

            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成 上新好物 背景
     * @param context 上下文
     * @param data 商品信息
     * @param qrCode 二维码
     * @return bitmap
     */
    public static Bitmap getNewGoodsShareBitmap(Context context, ProductBean data, Bitmap qrCode) {
        // One try covers everything, so a null data, a null qrCode or a failed image load ends in
        // a null result.
        try {
            // 间距
            int margin4 = AndroidUtil.dpToPxInt(context, 4);
            int sideMargin24 = AndroidUtil.dpToPxInt(context, 24);
            int margin16 = AndroidUtil.dpToPxInt(context, 16);
            int sideMargin18 = AndroidUtil.dpToPxInt(context, 18);
            int margin20 = AndroidUtil.dpToPxInt(context, 20);
            int sideMargin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin14 = AndroidUtil.dpToPxInt(context, 14);
            int margin10 = AndroidUtil.dpToPxInt(context, 10);
            int margin8 = AndroidUtil.dpToPxInt(context, 8);
            int margin6 = AndroidUtil.dpToPxInt(context, 6);

            // 顶部距离
            int topMargin26 = AndroidUtil.dpToPxInt(context, 26);
            int topMargin36 = AndroidUtil.dpToPxInt(context, 36);
            int topMargin46 = AndroidUtil.dpToPxInt(context, 46);
            int topMargin62 = AndroidUtil.dpToPxInt(context, 62);
            int topPadding = AndroidUtil.dpToPxInt(context, 54);

            int width = context.getResources().getDisplayMetrics().widthPixels;

            // 商品大小
            int goodsWidth = AndroidUtil.dpToPxInt(context, 220);

            int backwardWidth = AndroidUtil.dpToPxInt(context, 88);

            final Rect bounds = new Rect();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            String noStr = String.valueOf(data.getDiscount());
            String titleStr = data.getBrand();
            String priceStr = "¥" + data.getPrice();
            String discountStr = "¥" + data.getMarketPrice();


            // The card top is 3*26dp + 10dp = 88dp. This is measured in the coordinate space after
            // the 26dp translate further down, so on the bitmap the card starts 114dp from the
            // top.
            int nuR0YTop = topMargin26 * 3 + margin10;
            // The product image starts 16dp below the card top. The title area begins 24dp below
            // the 220dp image.
            int nubRect0YBottom = nuR0YTop + margin16;
            int titleRectTop = nubRect0YBottom + goodsWidth + sideMargin24;

            // 商品信息
            textPaint.setTextSize(margin20);
            // The brand is shortened to the image width at 20dp before measuring. The same
            // shortened string is drawn later at the same size, so the precomputed heights match
            // the drawn text.
            String titleStrShortCut = getEllipsizeText(textPaint, titleStr, goodsWidth);
            textPaint.getTextBounds(titleStrShortCut, 0, titleStrShortCut.length(), bounds);
            // Each precomputed top adds the previous line's measured height plus its gap: title +
            // 14dp for the price, price + 6dp for the original price.
            int priceRectTop = titleRectTop + bounds.height() + margin14;

            textPaint.setTextSize(margin16);
            textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
            int discountRectTop = priceRectTop + bounds.height() + margin6;

            textPaint.setTextSize(sideMargin12);
            textPaint.getTextBounds(discountStr, 0, discountStr.length(), bounds);
            // The card bottom leaves room below the original price for a 24dp gap and a 68dp
            // guarantee band.
            int discountRectBottom = discountRectTop + bounds.height() + sideMargin24 + AndroidUtil.dpToPxInt(context, 68);
            // The footer starts 60dp below the card's bottom edge.
            int footerTopY = AndroidUtil.dpToPxInt(context, 60) + discountRectBottom;

            // Adds the 88dp footer plus 26dp to absorb the later translate. The footer rect, drawn
            // from footerTopY to bgHeight in shifted coordinates, shows as exactly 88dp at the
            // bottom of the bitmap, and the overflow is clipped.
            int bgHeight = footerTopY + backwardWidth + topMargin26;
            int bgWidth = width;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bgPaint = new Paint();

            bgPaint.setColor(0xFFFF7469);
            canvas.drawRect(0, 0, bgWidth, bgHeight, bgPaint);

            // 文字内容
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 25));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Shifts every later draw 26dp down. The background fill above was drawn before the
            // shift and still covers the full bitmap.
            canvas.translate(0, topMargin26);
            // Headline baselines sit at 26dp and 62dp in the shifted space.
            canvas.drawText("衣享的「全新好物」", margin16, topMargin26, textPaint);
            canvas.drawText("分享给你", margin16, topMargin26 * 2 + margin10, textPaint);

            // 商品背景区域
            bgPaint.setColor(0xFFFFFFFF);
            int itemLeft = topPadding;
            // The card is inset 54dp on each side. Its width (rectF.width()) is the reference for
            // every horizontal centring below.
            RectF rectF = new RectF(itemLeft, nuR0YTop, bgWidth - itemLeft, discountRectBottom);
            // The shadow is offset 6px right and 20px down with blur 14. It stays on bgPaint until
            // the reset further down, so shapes drawn before that reset also cast it.
            bgPaint.setShadowLayer(14, 6, 20, 0x80DE584D);
            // The corner radius of 14 is in raw pixels, not dp.
            canvas.drawRoundRect(rectF, 14, 14, bgPaint);

            // 折扣标签
            int noLeftStart = itemLeft + sideMargin18 , noTopStart = nuR0YTop - AndroidUtil.dpToPxInt(context, 5);
            // A discount below 1 selects the no_tag2 image with no text. Otherwise it uses no_tag
            // with the discount value drawn over it in 14dp italic. The tag starts 5dp above the
            // card top, so it overlaps the card edge.
            if (data.getDiscount() < 1) {
                canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_tag2), noLeftStart, noTopStart, bitmapPaint);
            } else {
                canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_tag), noLeftStart, noTopStart, bitmapPaint);
                textPaint.setTextSize(margin14);
                textPaint.setTypeface(Typeface.create((String) null, Typeface.ITALIC));
                textPaint.getTextBounds(noStr, 0, noStr.length(), bounds);
                // The value starts 10dp inside the tag. Its baseline is the card top plus the text
                // height minus 2dp.
                canvas.drawText(noStr, noLeftStart + margin10, nuR0YTop + bounds.height() - AndroidUtil.dpToPxInt(context, 2), textPaint);
            }

            // 商品图片
            bitmapPaint.setColor(0xFFFFFFFF);
            Bitmap goodsIco = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMiddle(data.getImage()));
            goodsIco = scaleBitmap(goodsIco, goodsWidth, goodsWidth);
            // The image is centred in the card. At 1080px and density 3 the card is 1080 - 324 =
            // 756px wide and the image is 660px, so the offset is (756 - 660) / 2 = 48px.
            canvas.drawBitmap(goodsIco, itemLeft + (int) ((rectF.width() - goodsWidth) / 2), nubRect0YBottom, bitmapPaint);

            // 标题
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(margin20);
            textPaint.getTextBounds(titleStrShortCut, 0, titleStrShortCut.length(), bounds);
            // Centring pattern used for every line below: card left + (card width - text width) /
            // 2.
            int itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int titleBaseY = titleRectTop + bounds.height();
            canvas.drawText(titleStrShortCut, itemLeft + itemCenter, titleBaseY, textPaint);

            // 价格
            textPaint.setTextSize(margin16);
            textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            // The price baseline follows from the title baseline + 14dp + the price height. This
            // matches the priceRectTop chain used when sizing the canvas.
            int priceBaseY = titleBaseY + margin14 + bounds.height();
            canvas.drawText(priceStr, itemLeft + itemCenter, priceBaseY, textPaint);

            // 原价
            textPaint.setColor(0xFF999999);
            // setFlags replaces all flags, so anti-aliasing is dropped and strike-through turned
            // on. The later setFlags(ANTI_ALIAS_FLAG) restores anti-aliasing and also clears
            // strike-through for the following text.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textPaint.setTextSize(sideMargin12);
            textPaint.getTextBounds(discountStr, 0, discountStr.length(), bounds);
            int discountHeight = bounds.height();
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int discountBaseY = priceBaseY + margin6 + discountHeight;
            canvas.drawText(discountStr, itemLeft + itemCenter, discountBaseY, textPaint);

            // Reset removes the shadow layer, so the band and the footer draw without a shadow.
            bgPaint.reset();
            bgPaint.setColor(0xFFFF7469);
            // The band top is the original-price baseline + that text's height + 24dp; the band
            // fills down to the card bottom.
            int guaranteeTop = discountBaseY + discountHeight + sideMargin24;
            RectF guaranteeTopRect = new RectF(itemLeft, guaranteeTop, bgWidth - itemLeft, discountRectBottom);
            canvas.drawRoundRect(guaranteeTopRect, 12, 12, bgPaint);
            guaranteeTopRect.set(itemLeft, guaranteeTop, bgWidth - itemLeft, guaranteeTop + margin6);
            // The 6dp plain rect painted over the top edge of the 12px round rect squares off its
            // upper corners, so only the bottom corners stay rounded like the card's.
            canvas.drawRect(guaranteeTopRect, bgPaint);

            //全新提示说明
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Bitmap tagIco = BitmapFactory.decodeResource(context.getResources(), R.drawable.auth_tag);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(sideMargin12);
            String authStr = "资深鉴别师火眼金睛认证";
            textPaint.getTextBounds(authStr, 0, authStr.length(), bounds);
            // The icon, a 4dp gap and the text are centred as one group: offset = (card width -
            // (text width + icon width + 4dp)) / 2.
            itemCenter = (int)((rectF.width() - (bounds.width() + tagIco.getWidth() + margin4)) / 2);
            int authTagTop = guaranteeTop + margin8;
            canvas.drawBitmap(tagIco, itemLeft + itemCenter, authTagTop, bitmapPaint);
            // The text baseline is the icon top + the text height, so the text top lines up with
            // the icon top.
            int authBaseY = authTagTop + bounds.height();
            canvas.drawText(authStr, itemCenter + tagIco.getWidth() + margin4 + itemLeft, authBaseY, textPaint);

            String guaranteeStr = "全新保真";
            textPaint.setTextSize(sideMargin18);
            textPaint.getTextBounds(guaranteeStr, 0, guaranteeStr.length(), bounds);
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            // The 18dp guarantee line sits below the certification line by its own height plus
            // 8dp.
            canvas.drawText(guaranteeStr, itemLeft + itemCenter, authBaseY + bounds.height() + margin8, textPaint);

            bgPaint.setColor(0xFFFFFFFF);
            // White footer from footerTopY to bgHeight in shifted coordinates; with the translate
            // it ends at the bitmap's bottom edge.
            RectF footerRect = new RectF(0, footerTopY, bgWidth, bgHeight);
            canvas.drawRect(footerRect, bgPaint);   // 背景

            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(margin20);
            textPaint.getTextBounds("「", 0, 1, bounds);
            int logoLeft = bounds.width();
            textPaint.getTextBounds("「衣享」", 0, 4, bounds);
            // Same bracket offset as in the brand-hall image, here against a 16dp margin, with
            // 20dp used for both measuring and drawing.
            canvas.drawText("「衣享」", margin16 - logoLeft, footerTopY + topMargin36 + bounds.height(), textPaint);

            textPaint.setTextSize(sideMargin12);
            textPaint.getTextBounds("正品奢侈品二手交易平台", 0, 11, bounds);
            int titleNameHeight = bounds.height();
            int titleNameWidth = bounds.width();
            int titleNameTopY = footerTopY + margin14;
            // The bar spans footer + 60dp + height to footer + 66dp + height, while the slogan
            // baseline is footer + 64dp + height. The bar therefore runs from 4dp above the
            // baseline to 2dp below it.
            footerRect.set(margin16, titleNameTopY + margin10 + topMargin36 + titleNameHeight, margin16 + titleNameWidth, titleNameTopY + margin16 + topMargin36 + titleNameHeight);
            bgPaint.setColor(0x4DFF7469);
            canvas.drawRect(footerRect, bgPaint);

            canvas.drawText("正品奢侈品二手交易平台", margin16, titleNameTopY + margin14 + titleNameHeight + topMargin36, textPaint);

            // Same 90dp QR column as the other generators: an 80dp code with a 10dp right margin.
            int qrCodeRightX = width - AndroidUtil.dpToPxInt(context, 90);
            textPaint.setColor(0xFFFF7469);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(margin10);
            String scanDesStr = "长按识别二维码";
            textPaint.getTextBounds(scanDesStr, 0, scanDesStr.length(), bounds);
            int qrCodeRightTextTopY = bounds.height();
            // This hint ends 12dp left of the QR code, while the line below ends 10dp left of it.
            canvas.drawText(scanDesStr, qrCodeRightX - bounds.width() - sideMargin12, footerTopY + topMargin46 + qrCodeRightTextTopY, textPaint);

            textPaint.setTextSize(sideMargin12);
            String footerStr = "查看完整榜单";
            textPaint.getTextBounds(footerStr, 0, footerStr.length(), bounds);
            int bottomTextTopY = bounds.height();
            canvas.drawText(footerStr, qrCodeRightX - bounds.width() - margin10, footerTopY + topMargin62 + bottomTextTopY, textPaint);

            int qrWidth = AndroidUtil.dpToPxInt(context, 80);
            Bitmap qrPic = scaleBitmap(qrCode, qrWidth, qrWidth);
            // The QR code is 80dp square, placed 4dp below the footer top.
            canvas.drawBitmap(qrPic, qrCodeRightX, footerTopY + margin4, bitmapPaint);

            canvas.save();
            canvas.restore();

            return bg;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成 热卖单品 背景
     * @param context 上下文
     * @param data 商品信息
     * @param qrCode 二维码
     * @return bitmap
     */
    public static Bitmap getHotBoardShareBitmap(Context context, ProductInfoBean data, Bitmap qrCode) {

        // Null data returns null before any work. Other null arguments surface as exceptions that
        // the try turns into null.
        if (data == null) return null;
        try {
            // distance
            int margin4 = AndroidUtil.dpToPxInt(context, 4);
            int sideMargin24 = AndroidUtil.dpToPxInt(context, 24);
            int margin16 = AndroidUtil.dpToPxInt(context, 16);
            int margin20 = AndroidUtil.dpToPxInt(context, 20);
            int sideMargin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin14 = AndroidUtil.dpToPxInt(context, 14);
            int margin10 = AndroidUtil.dpToPxInt(context, 10);
            int margin8 = AndroidUtil.dpToPxInt(context, 8);
            int margin6 = AndroidUtil.dpToPxInt(context, 6);
            int topMargin26 = AndroidUtil.dpToPxInt(context, 26);
            int topMargin36 = AndroidUtil.dpToPxInt(context, 36);
            int topMargin46 = AndroidUtil.dpToPxInt(context, 46);
            int topMargin62 = AndroidUtil.dpToPxInt(context, 62);
            int topPadding = AndroidUtil.dpToPxInt(context, 54);

            int width = context.getResources().getDisplayMetrics().widthPixels;

            // 显示大小
            int goodsWidth = AndroidUtil.dpToPxInt(context, 220);
            int backwardWidth = AndroidUtil.dpToPxInt(context, 88);

            final Rect bounds = new Rect();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            String titleStr = data.getBrandName();
            String priceStr = "¥" + data.getPrice();
            String discountStr = "¥" + data.getInvalidPrice();


            // Same card geometry as the new-goods image: the card top is at 88dp in shifted space,
            // and the image starts 16dp lower.
            int nuR0YTop = topMargin26 * 3 + margin10;
            int nubRectH = nuR0YTop + margin16;
            int titleRectTop = nubRectH + goodsWidth + sideMargin24;

            // 商品信息
            textPaint.setTextSize((float) margin20);
            String titleStrShortCut = getEllipsizeText(textPaint, titleStr, goodsWidth);
            textPaint.getTextBounds(titleStrShortCut, 0, titleStrShortCut.length(), bounds);
            int priceRectTop = titleRectTop + bounds.height() + margin14;

            textPaint.setTextSize((float) margin16);
            textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
            int discountRectTop = priceRectTop + bounds.height() + margin6;

            textPaint.setTextSize((float) sideMargin12);
            textPaint.getTextBounds(discountStr, 0, discountStr.length(), bounds);
            int discountRectBottom = discountRectTop + bounds.height() + sideMargin24 + AndroidUtil.dpToPxInt(context, 68);
            int footerTopY = AndroidUtil.dpToPxInt(context, 60) + discountRectBottom;
            // Same height rule: the 88dp footer plus 26dp to absorb the translate further down.
            int bgHeight = backwardWidth + footerTopY + topMargin26;
            int bgWidth = width;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bgPaint = new Paint();

            bgPaint.setColor(0xFFFF7469);
            canvas.drawRect(0, 0, bgWidth, bgHeight, bgPaint);    // 背景

            // 文字内容
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 25));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            canvas.translate(0, topMargin26);
            canvas.drawText("衣享的「HOT单品榜」", margin16, topMargin26, textPaint);
            canvas.drawText("分享给你", margin16, topMargin26 * 2 + margin10, textPaint);

            // 商品背景区域
            bgPaint.setColor(0xFFFFFFFF);
            int itemLeft = topPadding;
            RectF rectF = new RectF(itemLeft, nuR0YTop, bgWidth - itemLeft, discountRectBottom);
            bgPaint.setShadowLayer(14, 6, 20, 0x80DE584D);
            canvas.drawRoundRect(rectF, 14, 14, bgPaint);

            // 商品图片
            bitmapPaint.setColor(0xFFFFFFFF);
            // The image URL comes from getIco through getImageUrlMiddle. It is scaled to 220dp
            // square and centred in the card like the other single-product image.
            Bitmap goodsIco = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMiddle(data.getIco()));
            goodsIco = scaleBitmap(goodsIco, goodsWidth, goodsWidth);
            canvas.drawBitmap(goodsIco, itemLeft + (int) ((rectF.width() - goodsWidth) / 2), nubRectH, bitmapPaint);

            // 排名标签
            Bitmap noBt = BitmapFactory.decodeResource(context.getResources(), R.drawable.rank_num1);
            // The rank badge is drawn after the product image so it sits on top. It starts 4dp
            // left of the card edge, so it overhangs, and 12dp below the card top.
            canvas.drawBitmap(noBt, itemLeft - margin4, nuR0YTop + sideMargin12, bitmapPaint);

            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 14));
            textPaint.setTypeface(Typeface.create((String) null, Typeface.ITALIC));
            String noStr = "01";
            textPaint.getTextBounds(noStr, 0, noStr.length(), bounds);
            // The rank text is always "01". Its baseline is the card top + the text height + the
            // badge height - 6dp, which places it in the lower part of the badge.
            canvas.drawText(noStr, itemLeft + margin4, nuR0YTop + bounds.height() + (noBt.getHeight() - margin6), textPaint);  // 01

            // 标题
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(margin20);
            textPaint.getTextBounds(titleStrShortCut, 0, titleStrShortCut.length(), bounds);
            int itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int titleBaseY = titleRectTop + bounds.height();
            canvas.drawText(titleStrShortCut, itemLeft + itemCenter, titleBaseY, textPaint);

            // 价格
            textPaint.setTextSize(margin16);
            textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int priceBaseY = titleBaseY + margin14 + bounds.height();
            canvas.drawText(priceStr, itemLeft + itemCenter, priceBaseY, textPaint);

            // 原价
            textPaint.setColor(0xFF999999);
            // As in the new-goods image, setFlags swaps anti-aliasing for strike-through until the
            // flags are set again below.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textPaint.setTextSize(sideMargin12);
            textPaint.getTextBounds(discountStr, 0, discountStr.length(), bounds);
            int discountHeight = bounds.height();
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int discountBaseY = priceBaseY + margin6 + discountHeight;
            canvas.drawText(discountStr, itemLeft + itemCenter, discountBaseY, textPaint);

            bgPaint.reset();
            bgPaint.setColor(0xFFFF7469);
            int guaranteeTop = discountBaseY + discountHeight + sideMargin24;
            RectF guaranteeTopRect = new RectF(itemLeft, guaranteeTop, bgWidth - itemLeft, discountRectBottom);
            canvas.drawRoundRect(guaranteeTopRect, 12, 12, bgPaint);
            guaranteeTopRect.set(itemLeft, guaranteeTop, bgWidth - itemLeft, guaranteeTop + margin6);
            canvas.drawRect(guaranteeTopRect, bgPaint);

            // 日期
            String title = DateTimeUtils.formatDateWithPattern(System.currentTimeMillis(), "M月d日");
            String hotTitleStr = title + "荣登HOT榜第 1 名";
            // Restoring only ANTI_ALIAS_FLAG also clears strike-through for the white band text.
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 18));
            textPaint.getTextBounds(hotTitleStr, 0, hotTitleStr.length(), bounds);
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            int hotTitleBaseY = guaranteeTop + margin8 + bounds.height();
            canvas.drawText(hotTitleStr, itemLeft + itemCenter, hotTitleBaseY, textPaint);

            textPaint.setTextSize(sideMargin12);
            String hotTitleTwoStr = "仅此 1 件 下手要趁早";
            // The fixed end index 12 equals the length of this string, so any edit to the text
            // must update it.
            textPaint.getTextBounds(hotTitleTwoStr, 0, 12, bounds);
            itemCenter = (int)((rectF.width() - bounds.width()) / 2);
            canvas.drawText(hotTitleTwoStr, itemLeft + itemCenter, hotTitleBaseY + bounds.height() + margin8, textPaint);

            bgPaint.setColor(0xFFFFFFFF);
            // Reuses the band rect for the white footer, spanning the full width from footerTopY
            // to bgHeight.
            guaranteeTopRect.set(0, footerTopY, bgWidth, bgHeight);
            canvas.drawRect(guaranteeTopRect, bgPaint);   // 背景

            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(margin20);
            textPaint.getTextBounds("「", 0, 1, bounds);
            int logoLeft = bounds.width();
            textPaint.getTextBounds("「衣享」", 0, 4, bounds);
            canvas.drawText("「衣享」", margin16 - logoLeft, bounds.height() + footerTopY + topMargin36, textPaint);

            textPaint.setTextSize(sideMargin12);
            textPaint.getTextBounds("正品奢侈品二手交易平台", 0, 11, bounds);
            int titleNameHeight = bounds.height();
            int titleNameWidth = bounds.width();
            int titleNameTopY = footerTopY + margin14;
            // As in the new-goods footer, the bar runs from 4dp above to 2dp below the slogan
            // baseline drawn next.
            guaranteeTopRect.set(margin16, titleNameTopY + margin10 + titleNameHeight + topMargin36, margin16 + titleNameWidth, titleNameTopY + margin16 + titleNameHeight + topMargin36);
            bgPaint.setColor(0x4DFF7469);
            canvas.drawRect(guaranteeTopRect, bgPaint);

            canvas.drawText("正品奢侈品二手交易平台", margin16, titleNameTopY + margin14 + titleNameHeight + topMargin36, textPaint);

            // Same 90dp right column: an 80dp QR code at width - 90dp.
            int qrCodeRightX = width - AndroidUtil.dpToPxInt(context, 90);
            textPaint.setColor(0xFFFF7469);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(margin10);
            String scanDesStr = "长按识别二维码";
            textPaint.getTextBounds(scanDesStr, 0, scanDesStr.length(), bounds);
            int qrCodeRightTextTopY = bounds.height();
            canvas.drawText(scanDesStr, qrCodeRightX - bounds.width() - sideMargin12, footerTopY + topMargin46 + qrCodeRightTextTopY, textPaint);

            textPaint.setTextSize((float) sideMargin12);
            String footerStr = "查看完整榜单";
            textPaint.getTextBounds(footerStr, 0, footerStr.length(), bounds);
            int bottomTextTopY = bounds.height();
            canvas.drawText(footerStr, qrCodeRightX - bounds.width() - margin10, footerTopY + topMargin62 + bottomTextTopY, textPaint);

            int qrWidth = AndroidUtil.dpToPxInt(context, 80);
            Bitmap qrPic = scaleBitmap(qrCode, qrWidth, qrWidth);
            canvas.drawBitmap(qrPic, qrCodeRightX, footerTopY + margin4, bitmapPaint);

            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成 百元好物 背景
     * @param context 上下文
     * @param list 商品列表
     * @param qrCode 二维码
     * @return bitmap
     */
    public static Bitmap getHundredGoodsShareBitmap(Context context, List<WxProductBean> list, Bitmap qrCode) {
        // One try covers loading and drawing, so any failure returns null.
        try {
            // 间距
            int margin4 = AndroidUtil.dpToPxInt(context, 4);
            int sideMargin24 = AndroidUtil.dpToPxInt(context, 24);
            int sideMargin32 = AndroidUtil.dpToPxInt(context, 32);
            int sideMargin18 = AndroidUtil.dpToPxInt(context, 18);
            int sideMargin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin14 = AndroidUtil.dpToPxInt(context, 14);
            int margin10 = AndroidUtil.dpToPxInt(context, 10);
            int margin8 = AndroidUtil.dpToPxInt(context, 8);

            // 顶部距离
            int topMargin26 = AndroidUtil.dpToPxInt(context, 26);
            int topMargin36 = AndroidUtil.dpToPxInt(context, 36);
            int topMargin46 = AndroidUtil.dpToPxInt(context, 46);
            int topMargin62 = AndroidUtil.dpToPxInt(context, 62);
            int topMargin48 = AndroidUtil.dpToPxInt(context, 48);
            int rightTextShort = AndroidUtil.dpToPxInt(context, 90);

            int width = context.getResources().getDisplayMetrics().widthPixels;
            // 显示大小
            int goodsWidth = (width - sideMargin24 * 2 - sideMargin12 * 4) / 3;
            int goodsHeight = goodsWidth;

            final Rect bounds = new Rect();

            int topContainH = AndroidUtil.dpToPxInt(context, 90);

            // Tiles start 12dp below the card top, which sits at 90dp in shifted space.
            int containTopY = topContainH + sideMargin12;
            int containH = goodsHeight * 3;
            int containMarginH = topMargin48 * 3;
            // The card bottom reserves three tile rows, each followed by 48dp for the name and
            // price lines.
            int containerBottomY = containTopY + containH + containMarginH;

            int footerHeight = AndroidUtil.dpToPxInt(context, 88);
            int footerTwoRectH = footerHeight;
            // Twice 88dp below the card. After the 26dp translate, the footer starts at
            // containerBottomY + 88dp on the bitmap, so a 88dp coral gap precedes an 88dp white
            // footer at the bottom edge.
            int bgHeight = containerBottomY + footerHeight + footerTwoRectH;
            int bgWidth = width;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bgPaint = new Paint();

            bgPaint.setColor(0xFFFF7469);
            canvas.drawRect(0, 0, bgWidth, bgHeight, bgPaint);   // 背景

            // 文字内容
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 25));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Shifts all later drawing 26dp down, as in the single-product images.
            canvas.translate(0, topMargin26);
            canvas.drawText("分享给你", sideMargin32, topMargin26, textPaint);
            canvas.drawText("衣享好物 低至百元", sideMargin32, topMargin26 * 2 + margin10, textPaint);

            // 背景区域
            bgPaint.setColor(0xFFFFFFFF);
            // The card is inset 24dp on both sides and ends at containerBottomY.
            RectF rectF = new RectF(sideMargin24, topContainH, bgWidth - sideMargin24, containerBottomY);

            // The shadow stays on bgPaint until it is reset before the footer.
            bgPaint.setShadowLayer(12, 6, 20, 0x80DE584D);
            canvas.drawRoundRect(rectF, 12, 12, bgPaint);   // 背景

            // 商品bitmap
            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setColor(0xFFFFFFFF);

            // 商品文字
            textPaint.reset();
            textPaint.setColor(0xFF000000);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            //商品 i
            int column, itemX, itemY, itemTop, itemTwoY, itemTwoYT, priceTextLen;
            String nameStrShort, priceStr, intendStr;
            Bitmap goodsIco;
            int tempRowIndex, itemLeft;

            int count = ListUtils.size(list);
            for (int i = 1; i <= count; i++) {
                WxProductBean spk = list.get(i - 1);
                goodsIco = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMin(spk.getImage()));
                goodsIco = scaleBitmap(goodsIco, goodsWidth, goodsHeight);

                nameStrShort = spk.getBrand();
                priceStr = "¥" + spk.getPrice();
                textPaint.setTextSize((float) sideMargin12);
                // The brand is shortened to the tile width at 12dp. The same size is set again
                // before drawing, so the measured width holds.
                intendStr = getEllipsizeText(textPaint, nameStrShort, goodsWidth);
                textPaint.getTextBounds(intendStr, 0, intendStr.length(), bounds);
                itemX = (goodsWidth - bounds.width()) / 2;

                textPaint.setTextSize((float) margin10);
                textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
                priceTextLen = bounds.width();
                // Despite its name, itemY is a horizontal offset that centres the price under its
                // tile, as itemX does for the name.
                itemY = (goodsWidth - priceTextLen) / 2;

                tempRowIndex = (int) Math.ceil((float) i / 3);
                column = i % 3 == 0 ? 3 : i % 3;
                // x = 24dp + column*12dp + (column-1)*tile width. For example, column 2 at 1080px
                // and density 3 gives 72 + 72 + 264 = 408px.
                itemLeft = sideMargin12 * column + sideMargin24 + (column - 1) * goodsWidth;

                // Row 1 takes the same value the general formula gives. Each later row moves down
                // by the tile height plus 48dp.
                if (1 == tempRowIndex) {
                    itemTop = containTopY;
                } else {
                    itemTop = containTopY + (tempRowIndex - 1) * goodsHeight + (tempRowIndex - 1) * topMargin48;
                }
                // The name baseline is 12dp below the tile's bottom edge; the price baseline is
                // 14dp further down.
                itemTwoYT = itemTop + goodsHeight + sideMargin12;
                itemTwoY = itemTwoYT + margin14;

                canvas.drawBitmap(goodsIco, itemLeft, itemTop, bitmapPaint);
                // Sizes are set again before each draw because the measuring steps above left the
                // paint at the price size.
                textPaint.setTextSize((float) sideMargin12);
                canvas.drawText(intendStr, itemLeft + itemX , itemTwoYT, textPaint);
                textPaint.setTextSize((float) margin10);
                canvas.drawText(priceStr, itemLeft + itemY, itemTwoY, textPaint);
            }

            // 底部内容
            bgPaint.reset();
            bgPaint.setColor(0xFFFFFFFF);
            // In shifted coordinates; with the 26dp translate the footer starts at
            // containerBottomY + 88dp on the bitmap and ends at its bottom edge.
            int footerTopY = containerBottomY + footerHeight - topMargin26;
            RectF footerRect = new RectF(0, footerTopY, bgWidth, bgHeight);
            canvas.drawRect(footerRect, bgPaint);   // 背景

            textPaint.setColor(0xFF000000);
            textPaint.setTypeface(Typeface.DEFAULT);

            textPaint.setTextSize(sideMargin18);
            textPaint.getTextBounds("「", 0, 1, bounds);
            int logoLeft = bounds.width();
            textPaint.getTextBounds("「衣享」", 0, 4, bounds);
            canvas.drawText("「衣享」", sideMargin24 - logoLeft, footerTopY + topMargin36 + bounds.height(), textPaint);

            textPaint.setTextSize((float) sideMargin12);
            textPaint.getTextBounds("正品奢侈品二手交易平台", 0, 11, bounds);
            int titleNameHeight = bounds.height();
            int titleNameWidth = bounds.width();

            // Derived from containerBottomY rather than footerTopY, this equals footerTopY + 62dp.
            // The highlight spans 8dp to 14dp below that point, and the slogan baseline sits one
            // text height below it.
            int titleNameTopY = containerBottomY + footerHeight + topMargin36;
            footerRect.set(sideMargin24, titleNameTopY + margin8, sideMargin24 + titleNameWidth, titleNameTopY + margin14);
            bgPaint.setColor(0x4DFF7469);
            canvas.drawRect(footerRect, bgPaint);

            canvas.drawText("正品奢侈品二手交易平台", sideMargin24, titleNameTopY + titleNameHeight, textPaint);

            int qrCodeRightX = width - rightTextShort;
            textPaint.setColor(0xFFFF7469);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize((float) margin10);
            String scanDesStr = "长按识别二维码";
            textPaint.getTextBounds(scanDesStr, 0, scanDesStr.length(), bounds);
            int qrCodeRightTextTopY = bounds.height();
            // The scan hint and the line below both end 10dp left of the 80dp QR code.
            canvas.drawText(scanDesStr, qrCodeRightX - bounds.width() - margin10, footerTopY + topMargin46 + qrCodeRightTextTopY, textPaint);

            textPaint.setTextSize((float) sideMargin12);
            String footerStr = "查看百元好物";
            textPaint.getTextBounds(footerStr, 0, footerStr.length(), bounds);
            int bottomTextTopY = bounds.height();
            canvas.drawText(footerStr, qrCodeRightX - bounds.width() - margin10, footerTopY + topMargin62 + bottomTextTopY, textPaint);

            int qrWidth = AndroidUtil.dpToPxInt(context, 80);
            Bitmap qrPic = scaleBitmap(qrCode, qrWidth, qrWidth);
            canvas.drawBitmap(qrPic, qrCodeRightX, footerTopY + margin4, bitmapPaint);

            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成 品牌馆 好友分享图
     * @param context 上下文
     * @param list 品牌列表
     * @param maxCount 最多绘制的图片数，小于等于0时不限制
     * @return bitmap
     */
    public static Bitmap getBrandHallFriendShareBitmap(Context context, List<BrandShareData> list, int maxCount) {
        // Returns null before any drawing when ListUtils.isEmpty reports no brands.
        if (ListUtils.isEmpty(list)) return null;
        // Logo URLs are collected in list order, so grid positions follow the brand order.
        List<String> urlList = new ArrayList<>(list.size());
        for (BrandShareData brand : list) {
            urlList.add(brand.getLogo());
        }
        // Passes maxCount through unchanged, so a value of 0 or less keeps every logo.
        return getSixPicShareBitmap(context, urlList, maxCount);
    }


    /**
     * 分享六个方格bitmap
     * @param context 上下文
     * @param urlList 图片链接列表
     * @param maxCount 最多绘制的图片数，小于等于0时不限制
     * @return bitmap
     */
    public static Bitmap getSixPicShareBitmap(Context context, List<String> urlList, int maxCount) {
        try {
            // 基础间距
            int margin25 = AndroidUtil.dpToPxInt(context, 25);

            // 边宽
            int width = AndroidUtil.dpToPxInt(context, 125);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int bgWidth = width * 3;
            int bgHeight = margin25 * 2 + width * 2;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bitmapPaint = new Paint();

            bitmapPaint.setColor(0xFFFFFFFF);
            RectF rect = new RectF(0, 0, bgWidth, bgHeight);
            // The shadow is attached to a rect that covers the whole canvas.
            bitmapPaint.setShadowLayer(2, 0, 10, 0x80DE584D);
            canvas.drawRect(rect, bitmapPaint);   // 白色背景

            // 商品 i
            int tempTopY, tempIndex, tempRowIndex;
            paint.setColor(0xFFFFFFFF);
            int count = ListUtils.size(urlList);
            // Stops at the end of the list, or at maxCount when it is positive. For example,
            // maxCount 4 with six URLs draws positions 1 to 4, and 0 or less imposes no limit.
            for (int i = 1; i <= count && (maxCount <= 0 || i <= maxCount); i++) {
                String url = urlList.get(i - 1);
                Bitmap thumbBmp = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMin(url));
                // A null thumbnail is skipped. Its cell stays white, and later images keep their
                // cells because placement comes from i.
                if (thumbBmp != null) {
                    Bitmap bmp = scaleBitmap(thumbBmp, width, width);
                    tempRowIndex = (int) Math.ceil((float) i / 3);
                    tempIndex = i % 3 == 0 ? 3 : i % 3;
                    // Row 1 starts at 25dp and row 2 at 150dp. x is (column-1)*125dp, so tiles
                    // meet edge to edge.
                    tempTopY = (tempRowIndex - 1) * width + margin25;
                    canvas.drawBitmap(bmp, (tempIndex - 1) * width, tempTopY, paint);
                }
            }
            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分享六个商品bitmap
     * @param context 上下文
     * @param list 商品列表
     * @param maxCount 最多绘制的商品数，小于等于0时不限制
     * @return bitmap
     */
    public static Bitmap getSixProductsShareBitmap(Context context, List<WxProductBean> list, int maxCount) {
        try {
            // 间距
            int margin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin4 = AndroidUtil.dpToPxInt(context, 4);
            int margin6 = AndroidUtil.dpToPxInt(context, 6);
            int margin32 = AndroidUtil.dpToPxInt(context, 32);

            // 边宽
            int width = AndroidUtil.dpToPxInt(context, 80);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Width is 3*80 + 4*12 = 288dp. Height is 2*80 + 6 + 32 = 198dp, and bgHeightT adds
            // another 32dp for the second row's price line.
            int bgWidth = width * 3 + margin12 * 4;
            int bgHeight = width * 2 + margin6 + margin32;
            int bgHeightT = bgHeight + margin32;

            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth - 4, bgHeightT - 4);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bitmapPaint = new Paint();

            bitmapPaint.setColor(0xFFFFFFFF);
            RectF rect = new RectF(0, 0, bgWidth, bgHeightT);
            canvas.drawRect(rect, bitmapPaint);   // 白色背景

            bitmapPaint.setColor(0xFFE9E9E9);
            bitmapPaint.setStyle(Paint.Style.STROKE);
            bitmapPaint.setStrokeWidth(4);
            // A 4px light-grey outline; the stroke is centred on the rect's edges.
            canvas.drawRect(0, 0, bgWidth - 6, bgHeightT - 4, bitmapPaint);

            // 商品 i
            int tempTopY, tempIndex, tempRowIndex;
            paint.setColor(0xFFFFFFFF);
            Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 16));
            textPaint.setColor(0xFF333333);

            Rect bounds = new Rect();
            String priceStr;
            int textTopYT, textLeft, itemLeft;
            int count = ListUtils.size(list);
            for (int i = 1; i <= count && (maxCount <= 0 || i <= maxCount); i++) {
                WxProductBean spk = list.get(i - 1);
                Bitmap spkIco = ImageLoader2.loadBitmap(AppConfig.getBaseConfig().getImageUrlMin(spk.getImage()));
                Bitmap spkIcoZoom = scaleBitmap(spkIco, width, width);
                priceStr = "¥" + spk.getPrice();
                // The price is shortened to the 80dp tile width at 16dp before measuring, so it is
                // centred on what is actually drawn.
                priceStr = getEllipsizeText(textPaint, priceStr, width);
                textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);

                textLeft = (width - bounds.width()) / 2;

                tempRowIndex = (int) Math.ceil((float) i / 3);
                tempIndex = i % 3 == 0 ? 3 : i % 3;
                // x = column*12dp + (column-1)*80dp. For example, column 3 gives 36dp + 160dp =
                // 196dp.
                itemLeft = margin12 * tempIndex + (tempIndex - 1) * width;

                // Row 1 images start at 6dp, and the price baseline is 4dp plus the text height
                // below the image bottom (86dp).
                if (1 == tempRowIndex) {
                    textTopYT = margin6 + width + margin4 + bounds.height();
                    tempTopY = margin6;
                } else {
                    // Row 2 images start at 6 + 80 + 32 = 118dp and end at 198dp, which is
                    // bgHeight. Their price baseline therefore uses the same 4dp-plus-height
                    // spacing.
                    tempTopY = margin6 + width + margin32;
                    textTopYT = bgHeight + margin4 + bounds.height();
                }

                canvas.drawBitmap(spkIcoZoom, itemLeft, tempTopY , paint);
                canvas.drawText(priceStr, textLeft + itemLeft, textTopYT, textPaint);
            }
            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成 喜欢你的人 背景
     * @param context context
     * @param data 用户信息
     * @return bitmap
     */
    public static Bitmap getLikeUserPageFriendShareBitmap(Context context, UserHomePageBean data) {
        // A null data throws on the first getter, and the catch turns that into null.
        try {
            final Rect bounds = new Rect();
            String nameStr = data.getUserNickname();
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 16));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setFakeBoldText(true);
            // The suffix height is measured at 16dp with fake bold, the same settings used to draw
            // the name line.
            textPaint.getTextBounds("的衣橱大曝光", 0, 6, bounds);
            int txtHeight = bounds.height();


            textPaint.getTextBounds("的衣橱大曝光", 0, 6, bounds);

            Bitmap topBgBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_topic);

            // A 210x168dp canvas. bg_topic is scaled to fill it exactly, stretching if its aspect
            // ratio differs.
            int width = AndroidUtil.dpToPxInt(context, 210);
            int height = AndroidUtil.dpToPxInt(context, 168);
            Bitmap bg = getBgBitmap(width, height);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bgPaint = new Paint();
            canvas.drawBitmap(scaleBitmap(topBgBm, width, height), 0, 0, bgPaint);

            int heightTT = AndroidUtil.dpToPxInt(context, 32);
            // The baseline is 32dp + the suffix height, so the text top is about 32dp down. The
            // text starts 12dp from the left.
            int heightTM = txtHeight + heightTT;
            int heightT = AndroidUtil.dpToPxInt(context, 12);

            // The nickname is limited to half of (210dp - 24dp), i.e. 93dp, leaving room for the
            // fixed suffix. An empty nickname gives "", so only the suffix is drawn.
            String nameLen = getEllipsizeText(textPaint, nameStr, (width - AndroidUtil.dpToPxInt(context, 24)) / 2);
            nameStr = nameLen + "的衣橱大曝光";

            canvas.drawText(nameStr, heightT, heightTM, textPaint);   // uname布局

            canvas.save();

            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 生成 喜欢你的人 背景
     * @param context context
     * @param logoBitmap logo
     * @param data 用户信息
     * @return bitmap
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Bitmap getLikeUserPageShareBitmap(Context context, Bitmap logoBitmap, UserHomePageBean data) {
        // One try covers everything, so a null data or logo bitmap ends in null.
        try {
            // 间距
            int sideMargin8 = AndroidUtil.dpToPxInt(context, 8);
            int margin18 = AndroidUtil.dpToPxInt(context, 18);
            int sideMargin36 = AndroidUtil.dpToPxInt(context, 36);
            int sideMargin12 = AndroidUtil.dpToPxInt(context, 12);
            int margin10 = AndroidUtil.dpToPxInt(context, 10);

            // 顶部距离
            int topMargin50 = AndroidUtil.dpToPxInt(context, 50);
            int widVal68 = AndroidUtil.dpToPxInt(context, 68);
            int widVal64 = AndroidUtil.dpToPxInt(context, 64);

            int width = context.getResources().getDisplayMetrics().widthPixels;

            final Rect bounds = new Rect();//保存检索到的字符串
            String nameStr;
            // A user type of 0 shows the fixed first-person word; any other value shows the
            // nickname.
            if (data.getUserType() == 0) {
                nameStr = "我";
            } else {
                nameStr = data.getUserNickname();
            }
            String attentionStr = "".replace("Ta", data.getGenderText());
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 24));
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setFakeBoldText(true);//加粗效果

            textPaint.getTextBounds("的衣橱大曝光", 0, 6, bounds);
            int txtHeight = bounds.height();

            textPaint.getTextBounds(attentionStr, 0, attentionStr.length(), bounds);

            // The canvas is square, width by width. The top image fills width by (width - 64dp),
            // and the last 64dp becomes the white footer strip.
            int heightW = width - widVal64;
            int bgHeight = width;
            int bgWidth = width;
            //创建位图背景图
            Bitmap bg = getBgBitmap(bgWidth, bgHeight);
            if (bg == null) {
                return null;
            }
            Canvas canvas = new Canvas(bg);
            Paint bitmapPaint = new Paint();

            Bitmap topBgBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_topic);
            canvas.drawBitmap(scaleBitmap(topBgBm, width, heightW), 0, 0, bitmapPaint);

            // The name is limited to (width - 36dp) / 2 at the 24dp bold size, leaving room for
            // the suffix.
            String nameLen = getEllipsizeText(textPaint, nameStr, (width - sideMargin36) / 2);
            nameStr = nameLen + "的衣橱大曝光";
            // The baseline is 50dp + the suffix height, with the text starting 18dp from the left.
            int nameLenWidth = txtHeight + topMargin50;
            canvas.drawText(nameStr, margin18, nameLenWidth, textPaint);    // uname布局
            // Clears the paint state before the footer fill.
            bitmapPaint.reset();

            //底部白色背景
            bitmapPaint.setColor(0xFFFFFFFF);
            RectF rectF = new RectF(0, heightW, bgWidth, bgHeight);
            canvas.drawRect(rectF, bitmapPaint);   // 背景

            textPaint.setColor(0xFF000000);
            textPaint.getTextBounds("衣享", 0, 2, bounds);
            textPaint.setTextSize(AndroidUtil.dpToPxInt(context, 16));
            int logoLeft = bounds.height();
            int footerMarginLeft = margin10;
            // The footer name baseline is the strip top + 10dp + the height held in logoLeft.
            int footerMarginLeftTop = heightW + footerMarginLeft + logoLeft;
            canvas.drawText("衣享", sideMargin12, footerMarginLeftTop, textPaint);

            textPaint.setTextSize(margin10);
            textPaint.getTextBounds("正品奢侈品二手交易平台", 0, 11, bounds);
            int titleNameWidth = bounds.width();

            // The bar runs from 46dp to 52dp into the strip, from x 10dp to 10dp + slogan width +
            // 4dp. With the slogan drawn from 12dp on a baseline at 50dp, the bar extends 2dp past
            // each side, from 4dp above to 2dp below the baseline.
            int titleNameTopWidth = AndroidUtil.dpToPxInt(context, 46) + heightW;
            int titleNameRight = margin10 + titleNameWidth + AndroidUtil.dpToPxInt(context, 4);
            int titleNameHeightTop = AndroidUtil.dpToPxInt(context, 52) + heightW;

            rectF.set(margin10, titleNameTopWidth, titleNameRight
                    , titleNameHeightTop);
            bitmapPaint.setColor(0x4DFF7469);   // 底部分割色
            canvas.drawRect(rectF, bitmapPaint);

            canvas.drawText("正品奢侈品二手交易平台", sideMargin12, AndroidUtil.dpToPxInt(context, 50) + heightW, textPaint);

            String rightText = "码上 Like 一下";
            // The 48dp code is placed at width - 60dp, leaving 12dp on the right. Its top is 8dp
            // into the 64dp strip, which also leaves 8dp below it.
            int qrCodeRightX = width - AndroidUtil.dpToPxInt(context, 60);
            textPaint.setColor(0xFF666666);
            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(margin10);
            // The end index 10 equals this string's length.
            textPaint.getTextBounds(rightText, 0, 10, bounds);
            // The text ends 68dp from the right edge, which is 8dp left of the code, on a baseline
            // 50dp into the strip.
            canvas.drawText(rightText, width - bounds.width() - widVal68, topMargin50 + heightW, textPaint);   //码上 like 一下

            int sizeQr = AndroidUtil.dpToPxInt(context, 48);
            int topQr = heightW + sideMargin8;
            bitmapPaint.reset();
            canvas.drawBitmap(scaleBitmap(logoBitmap, sizeQr, sizeQr)   // 二维码尺寸
                    , qrCodeRightX, topQr, bitmapPaint);

            canvas.save();
            canvas.restore();

            return bg;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 文字超出最大宽度时截断并追加省略号
     */
    public static String getEllipsizeText(Paint textPaint, String text, int maxWidth) {

        // Empty or null text, a null paint or a non-positive width all give an empty string, never
        // null.
        if (TextUtils.isEmpty(text) || textPaint == null || maxWidth <= 0) {
            return "";
        }

        Rect bounds = new Rect();
        // getTextBounds measures the ink bounds of the glyphs, which is the same measure used for
        // all layout in this class.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text that already fits is returned unchanged, without dots.
        if (bounds.width() <= maxWidth) {
            return text;
        }
        textPaint.getTextBounds("...", 0, 3, bounds);
        // The width of the three dots is reserved in every comparison below.
        int dotsLen = bounds.width();

        char[] chars = text.toCharArray();

        char[] realChars = new char[chars.length];
        int realLen = 0;
        // Grows the prefix one char at a time and stops at the first prefix whose width plus the
        // dots exceeds maxWidth; realLen keeps the longest prefix that fit. For example, with
        // maxWidth 100px and dots 15px, prefixes may reach 85px. If even the first char fails,
        // realLen stays 0 and the result is just "...".
        for (int i = 0; i < realChars.length; i++) {
            realChars[i] = chars[i];
            textPaint.getTextBounds(realChars, 0, i + 1, bounds);
            if (bounds.width() + dotsLen > maxWidth) {
                // The marker written here is never returned, because the string is built from the
                // first realLen chars only.
                realChars[i] = '\0';
                break;
            }
            realLen = i + 1;
        }
        return String.valueOf(realChars, 0, realLen) + "...";
    }
}
