package com.veldelor.goods.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

// Interface for wheelview adapter
public interface WheelViewAdapter {
    // Gets items number
    public int getItemsCount();

    // Get view item
    // @param index the item index
    // @param convertView the old view to reuse if possible
    // @param parent the parent that this view will eventually be attached to
    // @return the wheel item view
    public View getItem(int index, View convertView, ViewGroup parent);

    // Get empty item; i.e. the item is out of range
    // @param convertView the old view to reuse if possible
    // @param parent the parent that this view will eventually be attached to
    // @return the empty item view
    public View getEmptyItem(View convertView, ViewGroup parent);

    // Register an observer that is called when changes happen to the data used by this adapter
    // @param observer the object that gets notifications

    public void registerDataSetObserver(DataSetObserver observer);

    // Unregister an observer that is called when changes happen to the data used by this adapter
    // @param observer the object to unregister
    public void unregisterDataSetObserver(DataSetObserver observer);

}
