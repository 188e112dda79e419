// Stand-in for the Weex SDK's com.taobao.weex.ui.component.list.WXCell: one cell of a Weex list
// (here only what sticky-header notices carry).
package com.taobao.weex.ui.component.list;

public class WXCell {
}
