// Stand-in for VerticalTabLayout's TabAdapter (q.rorbin:VerticalTabLayout, not in any registry):
// what each tab shows. A background of -1 (or any value below 1) keeps the default.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.TabBadge;
import q.rorbin.verticaltablayout.widget.TabIcon;
import q.rorbin.verticaltablayout.widget.TabTitle;

public interface TabAdapter {
    int getCount();

    TabIcon getIcon(int position);

    TabBadge getBadge(int position);

    TabTitle getTitle(int position);

    int getBackground(int position);
}
