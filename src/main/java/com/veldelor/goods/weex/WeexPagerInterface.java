/*
 * Operations a Weex page host provides: progress dialog, load states, title, reload and header
 * flag.
 */
package com.veldelor.goods.weex;

public interface WeexPagerInterface {

    void showProcess(boolean transparent);

    void hideProcess();

    void loadSuccess();

    void loadFail();

    void setPageTitle(String title);

    void loadEmpty(String msg);

    void reload();

    void isBackPager(boolean isHead);

}
