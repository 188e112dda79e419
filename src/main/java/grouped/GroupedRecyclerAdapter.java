package grouped;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of groups: each group has a header row (when hasHeader), its child rows
 * and a footer row (when hasFooter). Subclasses give the counts and create/bind the three kinds
 * of holders; this class maps adapter positions to (group, child) and back.
 */
public abstract class GroupedRecyclerAdapter<H extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0x7f100001;
    public static final int TYPE_FOOTER = 0x7f100002;
    public static final int TYPE_CHILD = 0x7f100003;

    private static final int KIND_HEADER = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KIND_CHILD = 3;

    /** Which kind of row each view type handed out stands for. */
    private final SparseIntArray viewTypeKinds = new SparseIntArray();

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected boolean hasHeader(int groupPosition) {
        return true;
    }

    protected abstract boolean hasFooter(int groupPosition);

    protected abstract H createHeaderHolder(ViewGroup parent, int viewType);

    protected abstract C createChildHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeaderHolder(H holder, int groupPosition);

    protected abstract void bindChildHolder(C holder, int groupPosition, int childPosition);

    protected abstract void bindFooterHolder(F holder, int groupPosition);

    protected int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    protected int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    protected int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Rows of one group: header, children and footer. */
    private int getGroupItemCount(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getGroupItemCount(i);
        }
        return count;
    }

    /**
     * The group of an adapter position and the row inside it (0 is the header when it has one);
     * {-1, -1} for a position outside the list.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int size = getGroupItemCount(i);
            if (position < start + size) {
                return new int[]{i, position - start};
            }
            start += size;
        }
        return new int[]{-1, -1};
    }

    private int getKind(int position) {
        int[] at = locate(position);
        if (at[0] < 0) {
            return 0;
        }
        int row = at[1];
        if (hasHeader(at[0])) {
            if (row == 0) {
                return KIND_HEADER;
            }
            row--;
        }
        return row < getChildCount(at[0]) ? KIND_CHILD : KIND_FOOTER;
    }

    public boolean isHeader(int position) {
        return getKind(position) == KIND_HEADER;
    }

    public boolean isFooter(int position) {
        return getKind(position) == KIND_FOOTER;
    }

    /** The group an adapter position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        return locate(position)[0];
    }

    /** The child index of an adapter position inside its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int position) {
        if (getKind(position) != KIND_CHILD) {
            return -1;
        }
        int[] at = locate(position);
        return hasHeader(at[0]) ? at[1] - 1 : at[1];
    }

    @Override
    public int getItemViewType(int position) {
        int kind = getKind(position);
        int groupPosition = getGroupPositionForPosition(position);
        int viewType;
        if (kind == KIND_HEADER) {
            viewType = getHeaderViewType(groupPosition);
        } else if (kind == KIND_FOOTER) {
            viewType = getFooterViewType(groupPosition);
        } else {
            viewType = getChildViewType(groupPosition, getChildPositionForPosition(position));
        }
        viewTypeKinds.put(viewType, kind);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewTypeKinds.get(viewType, KIND_CHILD);
        if (kind == KIND_HEADER) {
            return createHeaderHolder(parent, viewType);
        } else if (kind == KIND_FOOTER) {
            return createFooterHolder(parent, viewType);
        }
        return createChildHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int kind = getKind(position);
        int groupPosition = getGroupPositionForPosition(position);
        if (kind == KIND_HEADER) {
            bindHeaderHolder((H) holder, groupPosition);
        } else if (kind == KIND_FOOTER) {
            bindFooterHolder((F) holder, groupPosition);
        } else if (kind == KIND_CHILD) {
            bindChildHolder((C) holder, groupPosition, getChildPositionForPosition(position));
        }
    }
}
