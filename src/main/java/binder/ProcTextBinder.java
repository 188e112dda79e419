package binder;

import android.view.View;

import goods.viewholder.GoodsViewHolder;

/**
 * Holder of a product cell; productView (the cover) is the view reported on a product click.
 */
public class ProcTextBinder extends GoodsViewHolder {
    public View productView;

    public ProcTextBinder(View itemView) {
        super(itemView);
        productView = coverImage;
    }
}
