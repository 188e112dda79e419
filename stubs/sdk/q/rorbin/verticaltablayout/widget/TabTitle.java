// Stand-in for VerticalTabLayout's tab title (q.rorbin:VerticalTabLayout, not in any registry):
// the text of a tab, its colours when selected and not, its size and side padding, and whether
// the selected title is bold. Built with TabTitle.Builder.
package q.rorbin.verticaltablayout.widget;

public class TabTitle {
    private final String content;
    private final int selectedColor;
    private final int normalColor;
    private final int textSizeSp;
    private final int paddingDp;
    private final boolean selectedBold;

    private TabTitle(Builder b) {
        content = b.content;
        selectedColor = b.selectedColor;
        normalColor = b.normalColor;
        textSizeSp = b.textSizeSp;
        paddingDp = b.paddingDp;
        selectedBold = b.selectedBold;
    }

    public String getContent() {
        return content;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getTextSizeSp() {
        return textSizeSp;
    }

    public int getPaddingDp() {
        return paddingDp;
    }

    public boolean isSelectedBold() {
        return selectedBold;
    }

    public static class Builder {
        private String content = "";
        private int selectedColor = 0xFF333333;
        private int normalColor = 0xFF999999;
        private int textSizeSp = 14;
        private int paddingDp = 0;
        private boolean selectedBold;

        public Builder setContent(String content) {
            this.content = content == null ? "" : content;
            return this;
        }

        public Builder setTextColor(int selectedColor, int normalColor) {
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
            return this;
        }

        public Builder setTextSizeAndPadding(int textSizeSp, int paddingDp) {
            this.textSizeSp = textSizeSp;
            this.paddingDp = paddingDp;
            return this;
        }

        public Builder setSelectedBold(boolean bold) {
            this.selectedBold = bold;
            return this;
        }

        public TabTitle build() {
            return new TabTitle(this);
        }
    }
}
