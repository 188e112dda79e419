/*
 * An empty activity that adds nothing to what LoadDataBaseActivity provides.
 */
package com.veldelor.goods.ui.activity;

public class PackOffSellActivity extends LoadDataBaseActivity {}
