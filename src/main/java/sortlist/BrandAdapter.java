package sortlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SortModel;

import java.util.List;

/**
 * The brands of a brand list filed under their letters. With showSection the first brand of each
 * letter shows the letter above it. A tap reports the brand's position.
 * The list hands the rows their raw positions, after its hot-brand header row, so brand i sits at i + 1.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public boolean showSection;
    private List<SortModel> items;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<SortModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The first position filed under the letter section, or -1 when there is none. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String letters = items.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int rawPosition) {
        int position = rawPosition - 1;
        SortModel model = items.get(position);
        String letters = model.getSortLetters();
        boolean firstOfLetter = letters != null && !letters.isEmpty()
                && position == getPositionForSection(letters.toUpperCase().charAt(0));
        if (showSection && firstOfLetter) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letters);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition() - 1);
            }
        });
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLetter;
        final TextView tvTitle;

        BrandViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tvLetter);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
