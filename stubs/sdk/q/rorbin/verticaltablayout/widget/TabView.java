// Stand-in for VerticalTabLayout's TabView (q.rorbin:VerticalTabLayout, not in any registry): one
// tab of the vertical list, showing its title in the selected or normal style.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout {
    private final TextView titleView;
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyStyle();
    }

    public TabTitle getTitle() {
        return title;
    }

    public void setTitle(TabTitle title) {
        this.title = title == null ? new TabTitle.Builder().build() : title;
        titleView.setText(this.title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.title.getTextSizeSp());
        int padding = Math.round(this.title.getPaddingDp() * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, 0, padding, 0);
        applyStyle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        applyStyle();
    }

    private void applyStyle() {
        titleView.setTextColor(checked ? title.getSelectedColor() : title.getNormalColor());
        titleView.setTypeface(checked && title.isSelectedBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setSelected(checked);
    }
}
