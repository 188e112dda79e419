// Stand-in for SectionedRecyclerViewAdapter (com.truizlop.sectionedrecyclerview), which no registry
// serves. The app only asks an adapter of this type whether a position is a section header (e) or a
// section footer (f); the sections come from the subclass.
package com.truizlop.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return count;
    }

    /** -1 for a header, -2 for a footer, else the item's index in its section. */
    private int kindAt(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int items = getItemCountForSection(s);
            if (position == start) {
                return -1;
            }
            if (position <= start + items) {
                return position - start - 1;
            }
            int end = start + items + (hasFooterInSection(s) ? 1 : 0);
            if (position == end && hasFooterInSection(s)) {
                return -2;
            }
            start = end + 1;
        }
        return -3;
    }

    /** Whether the position holds a section header. */
    public boolean e(int position) {
        return kindAt(position) == -1;
    }

    /** Whether the position holds a section footer. */
    public boolean f(int position) {
        return kindAt(position) == -2;
    }
}
