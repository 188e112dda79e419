/*
 * Reuses WebFragment unchanged; all behaviour comes from that base class.
 */
package com.veldelor.goods.ui.fragment;

public class CharitableFragment extends WebFragment {

}
