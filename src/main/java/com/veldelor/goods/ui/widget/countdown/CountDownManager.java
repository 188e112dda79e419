/*
 * Keeps a list of UpdateTimeListener callbacks with no duplicates, since register skips an item
 * already present by equals, and update() calls onUpdate on each one in the order they were
 * registered. isEmpty hands the emptiness check to DataUtil.
 */
package com.veldelor.goods.ui.widget.countdown;

import com.veldelor.goods.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CountDownManager {
    private List<UpdateTimeListener> listeners = new ArrayList<>();

    public void register(UpdateTimeListener item) {
        if (!listeners.contains(item))
            listeners.add(item);
    }

    public void unRegister(UpdateTimeListener item) {
        listeners.remove(item);
    }

    public boolean isEmpty() {
        return DataUtil.isEmpty(listeners);
    }

    public void update() {
        for (UpdateTimeListener item : listeners) {
            item.onUpdate();
        }
    }
}
