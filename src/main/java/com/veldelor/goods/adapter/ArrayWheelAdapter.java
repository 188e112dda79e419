package com.veldelor.goods.adapter;

import android.content.Context;

import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.CategoryList;
import com.veldelor.goods.bean.Region;

/**
 * The simple Array wheel adapter
 * 
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
	// items
    private T items[];
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        //Contructor fills in only parameter items
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index returns null rather than throwing. A null items array throws here
        // and in getItemsCount.
        if (index >= 0 && index < items.length) {
            Object item = items[index];
            // The three bean types show their name. Any other element falls back to toString, so a
            // null element throws.
            if (item instanceof CategoryList) {
            	return ((CategoryList) item).getName();
            }else if (item instanceof Category) {
            	return ((Category) item).getName();
            }else if (item instanceof Region) {
            	return ((Region) item).getName();
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
