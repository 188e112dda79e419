/*
 * Flattens a list of sections into adapter positions: each section gives a header row, then its
 * item rows, then a footer row when hasFooter says so. rebuild counts the rows, allocates four
 * parallel arrays indexed by position and fills them. Every later lookup (view type, header or
 * footer test, bind) reads those arrays. A rebuild runs on attach, on every notify callback
 * through the registered observer, and lazily while the arrays are still null. Subclasses supply
 * the section data and the three kinds of view holder.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/*
 * Base adapter that lays out items in sections, each with a header,
 * its items and an optional footer.
 */
public abstract class SectionAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Section number for each adapter position. It stays null until the first rebuild, and the
     * lazy checks use that null as their trigger.
     */
    private int[] sectionIndex = null;//组号
    /**
     * Index within the section. Header and footer rows store 0, so this is only meaningful for
     * item rows.
     */
    private int[] rowIndex = null;//组内位置
    private boolean[] headerFlags = null;//头部标识
    private boolean[] footerFlags = null;//底部标识
    /**
     * getItemCount returns this without rebuilding, so it reads 0 until a rebuild has run.
     */
    private int totalCount = 0;

    public SectionAdapter() {
        // The adapter observes its own notifications, so notifyDataSetChanged or any range
        // notification rebuilds the position map.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    /*
     *  Create the arrays
     */
    private void allocateArrays(int size) {
        sectionIndex = new int[size];
        rowIndex = new int[size];
        headerFlags = new boolean[size];
        footerFlags = new boolean[size];
    }

    /**
     * This must give the same total that mapPositions writes. Both call the abstract callbacks
     * again, so those callbacks must return the same values within one rebuild, or mapPositions
     * indexes past the arrays.
     */
    private int countItems() {
        int num = 0;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            num += 1;//section view
            num += getSectionItemCount(i);//section item
            if (hasFooter(i)) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Example: section 0 with 2 items and a footer, and section 1 with 1 item and no footer, gives
     * positions 0 header(0), 1 item(0,0), 2 item(0,1), 3 footer(0), 4 header(1), 5 item(1,0), for
     * a total of 6.
     */
    private void mapPositions() {
        int nTotal = 0;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            setPositionInfo(nTotal, true, false, i, 0);
            ++nTotal;
            int sectionItemCount = getSectionItemCount(i);
            for (int j = 0; j < sectionItemCount; j++) {
                setPositionInfo(nTotal, false, false, i, j);
                ++nTotal;
            }
            if (hasFooter(i)) {
                setPositionInfo(nTotal, false, true, i, 0);
                ++nTotal;
            }
        }
    }

    private void setPositionInfo(int index, boolean header, boolean footer, int sec, int pos) {
        headerFlags[index] = header;
        footerFlags[index] = footer;
        sectionIndex[index] = sec;
        rowIndex[index] = pos;
    }

    /**
     * The order is count, then allocate exactly that size, then fill. With zero sections the
     * arrays are empty and the count is 0.
     */
    private void rebuild() {
        totalCount = countItems();
        allocateArrays(totalCount);
        mapPositions();
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (sectionIndex == null) {
            rebuild();
        }

        int sec = sectionIndex[position];
        int pos = rowIndex[position];

        if (isHeader(position)) {
            return getHeaderViewType(sec);
        } else if (isFooter(position)) {
            return getFooterViewType(sec);
        } else {
            return getItemViewTypeOf(sec, pos);
        }
    }

    /**
     * The default types are -1 for headers, -2 for footers and -3 for items. onCreateViewHolder
     * routes by isHeaderViewType and isFooterViewType, so changing a type here also needs the
     * matching override there, and item types must avoid -1 and -2.
     */
    protected int getFooterViewType(int sec) {
        return -2;
    }

    protected int getHeaderViewType(int sec) {
        return -1;
    }

    protected int getItemViewTypeOf(int section, int position) {
        return -3;
    }

    public boolean isFooter(int position) {
        if (footerFlags == null) {
            rebuild();
        }
        return footerFlags[position];
    }

    protected boolean isFooterViewType(int viewType) {
        return viewType == -2;
    }

    public boolean isHeader(int position) {
        if (headerFlags == null) {
            rebuild();
        }
        return headerFlags[position];
    }

    protected boolean isHeaderViewType(int viewType) {
        return viewType == -1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuild();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sec = sectionIndex[position];
        int idx = rowIndex[position];

        if (isHeader(position)) {
            // These casts are unchecked. The holder must be the one created for this position's
            // view type, or a ClassCastException follows.
            onBindHeaderViewHolder((H) holder, sec);
        } else if (isFooter(position)) {
            onBindFooterViewHolder((F) holder, sec);
        } else {
            onBindItemViewHolder((VH) holder, sec, idx);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (isFooterViewType(viewType)) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getSectionItemCount(int section);

    protected abstract boolean hasFooter(int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    protected abstract void onBindFooterViewHolder(F holder, int section);

    protected abstract void onBindHeaderViewHolder(H holder, int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * Each callback ignores the reported range and recomputes the whole map.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild();
        }
    }
}
