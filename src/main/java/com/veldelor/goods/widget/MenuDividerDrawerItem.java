package com.veldelor.goods.widget;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

/**
 * The line between two entries of the home screen's side menu.
 */
public class MenuDividerDrawerItem extends DividerDrawerItem {
}
