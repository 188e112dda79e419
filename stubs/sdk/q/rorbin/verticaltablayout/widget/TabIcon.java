// Stand-in for VerticalTabLayout's tab icon (q.rorbin:VerticalTabLayout, not in any registry).
// The app gives no tab an icon (its adapters return null); a tab shows its title only.
package q.rorbin.verticaltablayout.widget;

public class TabIcon {
}
