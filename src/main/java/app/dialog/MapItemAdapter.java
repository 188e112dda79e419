/*
 * Lists the given strings, one text row each, and reports a tap on a row's text to the listener
 * set through setOnItemClickListener. Each row is a BaseViewHolder2 inflated from the item layout,
 * and binding fills in the text and hides the divider on the last row.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.callback.ValueCallback2;

import com.veldelor.goods.R;
import app.mapnav.BaseViewHolder2;

import java.util.List;

/**
 * 地图选择 适配器
 */
public class MapItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> data;
    private ValueCallback2 listener;

    public MapItemAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        BaseViewHolder2 baseViewHolder = (BaseViewHolder2) holder;
        final String item = data.get(position);
        TextView tvText = (TextView) baseViewHolder.getView(R.id.tv_name);
        View view = baseViewHolder.getView(R.id.v_line);
        // Only the final row hides its divider. Setting VISIBLE in the other branch matters
        // because holders are reused: an old last row recycled into position 0 would otherwise
        // keep its line hidden.
        if (position == getItemCount() - 1){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        tvText.setText(item);
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调方法
                if (listener != null) {
                    // The position captured at bind time is passed together with a null target and
                    // the row's text as the action string.
                    listener.handle(position, null, item);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder2(context, LayoutInflater.from(context).inflate(R.layout.view_map_item_layout,parent,false));
    }

    public void setOnItemClickListener(ValueCallback2 listener) {
        this.listener = listener;
    }
}
