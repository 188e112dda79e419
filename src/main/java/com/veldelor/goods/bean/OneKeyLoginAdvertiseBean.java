/*
 * Holds an image address and its pixel-size text, from which getPixelRatio derives a scale factor
 * and falls back to 0 when the text can't be used.
 */
package com.veldelor.goods.bean;

import android.text.TextUtils;

import com.veldelor.goods.util.AmountUtil;

import java.io.Serializable;

public class OneKeyLoginAdvertiseBean implements Serializable {
    private String image;
    private String pixel;

    public String getImage() {
        return image;
    }

    public String getPixel() {
        return pixel;
    }

    /**
     * 广告图高宽比，pixel 格式为 宽*高
     */
    public float getPixelRatio() {
        float ratio = 0.0f;
        try {
            // Text such as "750*" splits into one element, so reading pixels[1] throws and the
            // catch leaves the ratio at 0.
            if (!TextUtils.isEmpty(pixel) && pixel.contains("*")) {
                String[] pixels = pixel.split("\\*");
                int pixelWidth = AmountUtil.toInt(pixels[0]);
                int pixelHeight = AmountUtil.toInt(pixels[1]);
                // For "750*1334" this gives 1334/750 ≈ 1.779; with a zero width the float division
                // yields Infinity, or NaN for 0*0, instead of throwing.
                ratio = 1.0f * pixelHeight / pixelWidth;
            }
        } catch (Exception e) {
        }
        return ratio;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }
}
