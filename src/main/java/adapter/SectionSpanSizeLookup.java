package adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * <p/>
 * Helper class for {@link SectionAdapter} to adjust span size for sections and header/footer
 * Customize your own SpanSizeLookup to change the behaviour.
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * The span count is read from the manager on every call, so a later change to it applies
     * without a new lookup.
     */
    protected GridLayoutManager gridLayoutManager;
    protected SectionAdapter<?, ?, ?> sectionAdapter;

    /**
     * Creates a new section span size lookup.
     *
     * @param sectionAdapter    the section adapter to wrap
     * @param gridLayoutManager the grid layout manager using this helper
     */
    public SectionSpanSizeLookup(SectionAdapter<?, ?, ?> sectionAdapter, GridLayoutManager gridLayoutManager) {
        // The adapter's header and footer flags decide which rows take the full width.
        this.sectionAdapter = sectionAdapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    /*
     * Implementing getSpanSize() without one by one looping.
     */
    @Override
    public int getSpanSize(int position) {
        // headers and footers span the full row, items take a single span
        return (sectionAdapter.isHeader(position) || sectionAdapter.isFooter(position)) ?
                gridLayoutManager.getSpanCount() : 1;
    }

}
