/*
 * Shows the timeline of a return request as a vertical list with two row kinds. Rows whose bean
 * carries either kind of address use the address layout; all others use the plain status layout.
 * getItemViewType picks the kind, createViewBinder inflates the matching layout and holder, and
 * bindViewHolder dispatches on the holder's class. Address rows can also show a countdown whose
 * length comes from setCountDownTime. Their text views are registered with one shared
 * CountdownHelper, which stopCountDown halts, and each such bind notifies the OnCountDownListener.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import wendu.dsbridge.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.CustomerReturnDetailBean;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;

import countdown.CountdownHelper;
import countdown.CountdownTime;

public class CustomerDetailListAdapter extends BaseAdapter<CustomerReturnDetailBean.TimelineBean> {
    private LayoutInflater inflater;

    /**
     * Read at bind time only. setCountDownTime does not redraw rows, so it has to be set before
     * the rows are bound or be followed by a refresh.
     */
    private long countDownTime;
    /**
     * One helper per adapter, driving every countdown view registered from address rows.
     */
    private CountdownHelper countDownHelper;
    private OnCountDownListener listener;

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public CustomerDetailListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
        countDownHelper = new CountdownHelper();
    }

    private void bindAddressViewHolder(final AddressViewHolder holder, int position) {
        CustomerReturnDetailBean.TimelineBean bean = getItem(position);
        // The first row hides the connector above its dot and the last row hides the one below, so
        // the line runs only between entries. The first row also gets a different dot background
        // and time color.
        holder.view_top_line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.view_bottom_line.setVisibility(getCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);
        holder.view_dot.setBackgroundResource(position == 0 ? 2131230988 : 2131230880);

        holder.tv_reject_message.setText(bean.getTitle());
        holder.tv_reject_time.setTextColor(position == 0 ? -35735 : -6710887);
        // The timestamp string is parsed as a long; a non-numeric value throws
        // NumberFormatException.
        holder.tv_reject_time.setText(DateTimeUtils.formatDateTime(Long.parseLong(bean.getTimestamp())));

        if (TextUtils.isEmpty(bean.getDesc())) {
            holder.tv_reject_remind_tip.setVisibility(View.GONE);
        } else {
            holder.tv_reject_remind_tip.setVisibility(View.VISIBLE);
            holder.tv_reject_remind_tip.setText(Html.fromHtml(bean.getDesc()));
        }

        // commonAddress wins over address for all three fields. When it is null, address must be
        // non-null, which holds because only type-1 rows, those with an address, get this holder.
        final String address = bean.getCommonAddress() != null ? bean.getCommonAddress().getCity() :
                bean.getAddress().getAddress();
        final String addressDetail = bean.getCommonAddress() != null ? bean.getCommonAddress().getDetail() :
                bean.getAddress().getRec_detail();
        final String nameMobile = bean.getCommonAddress() != null ? bean.getCommonAddress().getNameMobileStr() :
                bean.getAddress().getNameMobile();

        holder.tv_address.setText(address);
        holder.tv_address_detail.setText(addressDetail);
        holder.tv_name_mobile.setText(nameMobile);

        // With a positive time the view is added to the helper, and the listener fires on every
        // such bind, including rebinds of the same row, not once per list.
        if (countDownTime > 0) {
            holder.ll_countdown_time.setVisibility(View.VISIBLE);
            CountdownTime ctt = new CountdownTime();
            ctt.setTime(countDownTime);
            holder.tv_countdown_time.setEndText(" 后未填写运单号退货申请将取消");
            holder.tv_countdown_time.setTime(ctt);
            holder.tv_countdown_time.setUseCommonCountdownText(false);
            holder.tv_countdown_time.setTimeTextType(1);
            countDownHelper.add(holder.tv_countdown_time);
            if (listener != null) {
                listener.onCountDownStart();
            }
        } else {
            holder.ll_countdown_time.setVisibility(View.GONE);
            // Removing the view on this branch keeps a recycled row from running a countdown it no
            // longer shows.
            countDownHelper.remove(holder.tv_countdown_time);
        }

        // A long press on the address block copies it. The lambda captures this bind's values, so
        // a recycled row copies its current address.
        holder.ll_address.setOnLongClickListener(view-> copyAddressToClipboard(nameMobile, address, addressDetail, view));

        // The empty view is shown only under the last row.
        holder.emptyView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the three parts with single spaces and passes the toast text along; for example,
     * name-mobile M, address C and detail D give "M C D". Returning false reports the long click
     * as not consumed.
     */
    private static boolean copyAddressToClipboard(String nameMobile, String address, String addAddress,View view) {
        AndroidUtil.copyToClipboardWithToast(AppApplication.getInstance(),
                nameMobile + " " + address + " " + addAddress, "复制成功");
        return false;
    }

    private void bindNormalViewHolder(final ViewHolder holder, final int position) {
        holder.view_top_line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.view_dot.setBackgroundResource(position == 0 ? 2131230988 : 2131230880);
        holder.view_bottom_line.setVisibility(getCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);

        CustomerReturnDetailBean.TimelineBean bean = getItem(position);

        // The highlight line is shown only when the bean has non-empty highlight text.
        if (TextUtils.isEmpty(bean.getHighlight())) {
            holder.rejectMoney.setVisibility(View.GONE);
        } else {
            holder.rejectMoney.setText(bean.getHighlight());
            holder.rejectMoney.setVisibility(View.VISIBLE);
        }

        holder.rejectStatusTitle.setText(bean.getTitle());
        // Only the first row takes its time color from a color resource; the others use a fixed
        // color.
        holder.rejectTime.setTextColor(position == 0 ? holder.rejectTime.getContext().getResources().getColor(2131099716) : 0xff999999);
        holder.rejectTime.setText(DateTimeUtils.formatDateTime(Long.parseLong(bean.getTimestamp())));

        if (TextUtils.isEmpty(bean.getDesc())) {
            holder.rejectMoneyDesc.setVisibility(View.GONE);
        } else {
            holder.rejectMoneyDesc.setVisibility(View.VISIBLE);
            holder.rejectMoneyDesc.setText(Html.fromHtml(bean.getDesc()));
        }
        holder.emptyView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        // Dispatches on the holder's class rather than the view type. ListView hands back a
        // recycled view of the same type, so its tag holds the matching holder.
        if (baseHolder instanceof ViewHolder) {
            bindNormalViewHolder((ViewHolder) baseHolder, position);
        }
        if (baseHolder instanceof AddressViewHolder) {
            bindAddressViewHolder((AddressViewHolder) baseHolder, position);
        }
    }

    @Override
    protected BaseAdapter<CustomerReturnDetailBean.TimelineBean>.ViewBinder createViewBinder(int position, ViewGroup parent) {
        // The row kind is decided per position at creation. Each layout's rounded white background
        // is set once here, not on each bind.
        if (getItemViewType(position) == 0) {
            ViewHolder holder = new ViewHolder();
            View convertView = inflater.inflate(2131558624, parent, false);
            holder.rejectStatusTitle = convertView.findViewById(2131363354);
            holder.rejectTime = convertView.findViewById(2131363355);
            holder.ll_content_container =convertView.findViewById(R.id.ll_content_container);
            holder.ll_content_container.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xffffffff, 4, 0, Color.TRANSPARENT));
            holder.rejectMoney = convertView.findViewById(2131363352);
            holder.rejectMoneyDesc = convertView.findViewById(2131363353);
            holder.view_top_line = convertView.findViewById(R. id.view_top_line);
            holder.view_bottom_line = convertView.findViewById(R. id.view_bottom_line);
            holder.view_dot = convertView.findViewById(R.id.view_dot);
            holder.emptyView = convertView.findViewById(2131362091);
            return new ViewBinder(convertView, holder);
        } else {
            AddressViewHolder holder = new AddressViewHolder();
            View convertView = inflater.inflate(2131558623, parent, false);
            holder.view_top_line = convertView.findViewById(R. id.view_top_line);
            holder.view_bottom_line = convertView.findViewById(R. id.view_bottom_line);
            holder.view_dot = convertView.findViewById(R.id.view_dot);
            holder.tv_reject_message = convertView.findViewById(R.id.tv_reject_message);
            holder.ll_content_container =convertView.findViewById(R.id.ll_content_container);
            holder.ll_content_container.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xffffffff, 4, 0, Color.TRANSPARENT));
            holder.tv_reject_time = convertView.findViewById(R.id.tv_reject_time);
            holder.tv_reject_remind_tip = convertView.findViewById(R.id.tv_reject_remind_tip);
            holder.ll_address = convertView.findViewById(R.id.ll_address);
            holder.tv_address_type = convertView.findViewById(R.id.tv_address_type);
            holder.tv_address_type.setBackground(AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xff333333, 8, 0, Color.TRANSPARENT));
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_address_detail = convertView.findViewById(R.id.tv_address_detail);
            holder.tv_name_mobile = convertView.findViewById(R.id.tv_name_mobile);
            holder.ll_countdown_time = convertView.findViewById(R.id.ll_countdown_time);
            holder.tv_countdown_time = convertView.findViewById(R.id.tv_countdown_time);
            holder.emptyView = convertView.findViewById(2131362091);
            return new ViewBinder(convertView, holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 when the bean has either address, else 0; both values must stay below
        // getViewTypeCount, which is 2.
        CustomerReturnDetailBean.TimelineBean bean = getItem(position);
        int viewType = 0;
        if (bean.getAddress() != null || bean.getCommonAddress() != null) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public class ViewHolder extends BaseViewHolder {
        public View view_top_line;
        public View view_bottom_line;
        public View view_dot;
        public LinearLayout ll_content_container;
        public TextView rejectStatusTitle;
        public TextView rejectTime;
        public TextView rejectMoney;
        public TextView rejectMoneyDesc;
        public View emptyView;
    }

    public class AddressViewHolder extends BaseViewHolder {
        public View view_top_line;
        public View view_bottom_line;
        public View view_dot;
        public LinearLayout ll_content_container;
        public TextView tv_reject_message;
        public TextView tv_reject_time;
        public TextView tv_reject_remind_tip;
        public LinearLayout ll_address;
        public TextView tv_address_type,tv_address,tv_address_detail,tv_name_mobile;
        /**
         * These two are private but still reachable from the enclosing adapter, which binds them.
         */
        private LinearLayout ll_countdown_time;
        private CountdownTextView tv_countdown_time;
        public View emptyView;
    }


    public void stopCountDown() {
        // Stops the shared helper once; if it is already stopped, calling this again does nothing.
        if (countDownHelper != null && !countDownHelper.isStopped()) {
            countDownHelper.stop();
        }
    }

    /**
     * Optional; with no listener set, countdown binds simply skip the callback.
     */
    public void setOnCountDownListener(OnCountDownListener countDownListener) {
        this.listener = countDownListener;
    }

    public interface OnCountDownListener {
        void onCountDownStart();
    }
}
