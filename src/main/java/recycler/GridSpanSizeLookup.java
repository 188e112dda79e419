package recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import grouped.GroupedRecyclerAdapter;
import sectioned.SectionedAdapter;

/**
 * Grid spans of a grouped or sectioned list: the header and footer rows take the whole row, each
 * item one span. Positions outside the adapter (a load-more footer) take the whole row too.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final RecyclerView.Adapter<?> adapter;
    private final GridLayoutManager layoutManager;

    public GridSpanSizeLookup(RecyclerView.Adapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return layoutManager.getSpanCount();
        }
        boolean fullRow = false;
        if (adapter instanceof GroupedRecyclerAdapter) {
            GroupedRecyclerAdapter<?, ?, ?> grouped = (GroupedRecyclerAdapter<?, ?, ?>) adapter;
            fullRow = grouped.isHeader(position) || grouped.isFooter(position);
        } else if (adapter instanceof SectionedAdapter) {
            SectionedAdapter<?, ?, ?> sectioned = (SectionedAdapter<?, ?, ?>) adapter;
            fullRow = sectioned.isHeader(position) || sectioned.isFooter(position);
        }
        return fullRow ? layoutManager.getSpanCount() : 1;
    }
}
