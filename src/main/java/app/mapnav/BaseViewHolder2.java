/*
 * A RecyclerView view holder that keeps the given Context and finds child views of the item by id
 * with findViewById on each call.
 */
package app.mapnav;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    private Context context;

    public BaseViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;

        views = new SparseArray<>();

    }

    /**
     * 通过id获取到控件
     */
    public <T extends View> T getView(int id) {
        // T is inferred at the call site, so asking for the wrong view type fails there with a
        // ClassCastException.
        return itemView.findViewById(id);
    }
}
