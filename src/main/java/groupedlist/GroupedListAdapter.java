package groupedlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import grouped.GroupedRecyclerAdapter;

/**
 * The grouped adapter under the names of the group-list form: a group row (the header), child
 * rows and a footer row per group.
 */
public abstract class GroupedListAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends GroupedRecyclerAdapter<G, C, F> {

    protected abstract G createGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract C createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindGroupViewHolder(G holder, int groupPosition);

    protected abstract void bindChildViewHolder(C holder, int groupPosition, int childPosition);

    protected abstract void bindFooterViewHolder(F holder, int groupPosition);

    @Override
    protected final G createHeaderHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    protected final C createChildHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected final F createFooterHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder(parent, viewType);
    }

    @Override
    protected final void bindHeaderHolder(G holder, int groupPosition) {
        bindGroupViewHolder(holder, groupPosition);
    }

    @Override
    protected final void bindChildHolder(C holder, int groupPosition, int childPosition) {
        bindChildViewHolder(holder, groupPosition, childPosition);
    }

    @Override
    protected final void bindFooterHolder(F holder, int groupPosition) {
        bindFooterViewHolder(holder, groupPosition);
    }
}
