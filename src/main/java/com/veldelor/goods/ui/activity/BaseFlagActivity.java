package com.veldelor.goods.ui.activity;

/**
 * A page that ActivityStack can mark (markFlagActivities) and later finish together with the
 * other marked pages (finishFlagActivities). Pages start unmarked.
 */
public class BaseFlagActivity extends BaseUMengActivity {

    private boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
