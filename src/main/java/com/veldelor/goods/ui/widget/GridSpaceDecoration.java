package com.veldelor.goods.ui.widget;

/**
 * The two-column grid spacing of StagGridItemDecoration, with a switch for a leading header row
 * (left without spacing) and for spacing at the outer edges.
 */
public class GridSpaceDecoration extends StagGridItemDecoration {

    private boolean hasHeader;

    public GridSpaceDecoration() {
        super();
    }

    public GridSpaceDecoration(boolean includeEdge) {
        super(includeEdge);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHeaderEnable(boolean headerEnable) {
        setHasHeader(headerEnable);
    }

    public void setIncludeEdge(boolean includeEdge) {
        setHasEdgeSpacing(includeEdge);
    }

    /** One header at position 0 when enabled, none otherwise. */
    @Override
    public int getHeaderCount() {
        return hasHeader ? 0 : -1;
    }
}
