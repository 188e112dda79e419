package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.DebangTimeBean;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.adapter.SFScheduleSelectListAdapter;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for the SF pickup time: the days offered on the left, that day's slots on the right.
 * The schedule is loaded once through the screen's view model and the sheet shows itself when it
 * arrives. Picking a slot reports "day slot" and the slot; the cancel control only tells the
 * listener, which closes the sheet through showSchedule.
 */
public class SFScheduleSelectDialog extends Dialog {

    private final FragmentActivity activity;
    private final ConsignmentViewModel viewModel;
    private OnScheduleSelectListener listener;

    private final ArrayAdapter<String> dateAdapter;
    private final SFScheduleSelectListAdapter timeAdapter;
    private final ListView lv_date;
    private List<DebangTimeBean.DebangDate> dates;
    private DebangTimeBean.DebangDate selectedDate;

    public SFScheduleSelectDialog(FragmentActivity activity, ConsignmentViewModel viewModel) {
        super(activity, R.style.float_bottom_dialog_dim_style);
        this.activity = activity;
        this.viewModel = viewModel;
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_sf_schedule_select, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(lp);

        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScheduleDismiss();
                }
            }
        });

        lv_date = rootView.findViewById(R.id.lv_date);
        dateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lv_date.setAdapter(dateAdapter);
        lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDate(position);
            }
        });

        RecyclerView rv_time = rootView.findViewById(R.id.rv_time);
        rv_time.setLayoutManager(new LinearLayoutManager(activity));
        timeAdapter = new SFScheduleSelectListAdapter(activity);
        rv_time.setAdapter(timeAdapter);
        timeAdapter.setOnTimeItemSelectListener(new SFScheduleSelectListAdapter.OnTimeItemSelectListener() {
            @Override
            public void onTimeSelect(DebangTimeBean.DebangTime time) {
                if (listener != null) {
                    String day = selectedDate == null ? "" : selectedDate.getName() + " ";
                    listener.onScheduleSelected(day + time.getName(), time);
                }
                dismiss();
            }
        });

        loadSchedule();
    }

    public void setListener(OnScheduleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the sheet when it is showing, else shows it (loading the schedule first if the
     * earlier load brought nothing).
     */
    public void showSchedule() {
        if (isShowing()) {
            dismiss();
        } else if (ListUtils.isEmpty(dates)) {
            loadSchedule();
        } else if (!activity.isFinishing()) {
            show();
        }
    }

    private void loadSchedule() {
        viewModel.getReserveTime().observe(activity, result -> {
            dates = result;
            dateAdapter.clear();
            if (!ListUtils.isEmpty(dates)) {
                for (DebangTimeBean.DebangDate date : dates) {
                    dateAdapter.add(date.getName());
                }
                selectDate(0);
            }
            if (!activity.isFinishing()) {
                show();
            }
        });
    }

    private void selectDate(int position) {
        selectedDate = dates.get(position);
        lv_date.setItemChecked(position, true);
        timeAdapter.setTimeList(selectedDate.getTimes());
    }

    public interface OnScheduleSelectListener {
        /** date: the day and slot as shown; selectTime: the slot sent to the server. */
        void onScheduleSelected(String date, DebangTimeBean.DebangTime selectTime);

        /** The user tapped cancel. */
        void onScheduleDismiss();
    }
}
