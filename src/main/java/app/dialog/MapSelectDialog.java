/*
 * Shows the given strings as a full-width list at the bottom of the screen and closes after any
 * choice. A row tap reaches handle through MapItemAdapter, which forwards the position and text to
 * this dialog's listener and then dismisses. The cancel view only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.callback.ValueCallback2;

import com.veldelor.goods.R;

import java.util.List;

/**
 * 地图选择弹出窗
 */
public class MapSelectDialog extends Dialog implements View.OnClickListener, ValueCallback2 {

    private List<String> mData;
    private RecyclerView recyclerView;
    private TextView cancelView;

    private ValueCallback2 onItemClickListener;

    /**
     * The whole view is built in the constructor, and handle reads the listener only when a row is
     * tapped, so setOnItemClickListener can be called any time before then.
     */
    public MapSelectDialog(Context context, List<String> data) {
        super(context, R.style.DaoxilaDialog_Alert);
        mData = data;

        initView(context);
    }

    private void setupRecyclerView() {
        MapItemAdapter mapItmeAdapter = new MapItemAdapter(getContext(), mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mapItmeAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mapItmeAdapter);
    }

    private void initView(Context context) {
        setContentView(R.layout.view_map_select_layout);
        recyclerView = findViewById(R.id.recycleview);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        Window window = getWindow();
        // Zero decor padding, match-parent width and a minimum width equal to the screen width in
        // pixels together stretch the dialog edge to edge. The transparent decor leaves only the
        // layout's own background visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        window.setGravity(Gravity.BOTTOM);

        setupRecyclerView();
    }

    @Override
    public void handle(int t, Object target, String action) {
        // The check runs on the row text, so a data entry equal to "取消" acts like the cancel view
        // and is not forwarded.
        if ("取消".equals(action)) {
            dismiss();
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.handle(t,target,action);
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {     //取消
            dismiss();
        }
    }

    public void setOnItemClickListener(ValueCallback2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
