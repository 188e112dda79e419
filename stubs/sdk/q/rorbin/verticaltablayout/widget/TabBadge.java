// Stand-in for VerticalTabLayout's tab badge (q.rorbin:VerticalTabLayout, not in any registry).
// The app gives no tab a badge (its adapters return null).
package q.rorbin.verticaltablayout.widget;

public class TabBadge {
}
