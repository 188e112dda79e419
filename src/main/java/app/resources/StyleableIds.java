/*
 * Attribute id arrays for two styleable sets, each paired with index constants that give an
 * attribute's position in its array, for reading values from a TypedArray.
 */
package app.resources;

public final class StyleableIds
{
    public static final int[] LoadingImageView = {
        2130968803, 2130969211, 2130969212
    };
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = {
        2130968742, 2130968877, 2130969761
    };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
}
