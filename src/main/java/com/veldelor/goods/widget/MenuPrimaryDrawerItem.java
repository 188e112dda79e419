package com.veldelor.goods.widget;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * An entry of the home screen's side menu (icon, name, colours and identifier set by the caller
 * through the drawer item's with* calls).
 */
public class MenuPrimaryDrawerItem extends PrimaryDrawerItem {
}
