package com.veldelor.goods.fragment;

/**
 * Base of the tab fragments that load lazily: isVisible follows the pager's user-visible hint,
 * and lazyLoad runs each time the tab becomes visible.
 */
public abstract class TabBaseFragment extends BaseFragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
