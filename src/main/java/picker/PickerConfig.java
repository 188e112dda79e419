package picker;

import android.content.Context;

/**
 * Look of the picker wheels, taken from the screen density of the given context.
 */
public class PickerConfig {

    /** Text of the picker wheels: size in sp and colour. */
    public static class TextConfig {
        public float textSizeSp = 16f;
        public int textColor = 0xFF333333;
    }

    private final TextConfig textConfig = new TextConfig();

    public PickerConfig(Context context) {
        // Small screens (under 360dp wide) get a smaller text.
        if (context.getResources().getConfiguration().smallestScreenWidthDp < 360) {
            textConfig.textSizeSp = 14f;
        }
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }
}
