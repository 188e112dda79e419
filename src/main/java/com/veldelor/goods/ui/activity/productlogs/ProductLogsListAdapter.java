/*
 * Shows a product's log entries in a ListView using one of two row layouts per entry. Entries that
 * have both a name and an address get the address row; all others get the content row, which can
 * also show action buttons and a jump link. setLogData stores the entries together with a shared
 * info bean. Binding passes that bean to the button container and reads it for click tracking, so
 * it has to be set before rows are bound. Jump-link taps are passed to the OperationListener when
 * one has been registered.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.ProductLogCallback;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductLogsListAdapter extends BaseAdapter<ProductLogBean> {

    /**
     * Row holder for type 0, which has time, title, optional content, a button area and an
     * optional jump link.
     */
    class ContentViewHolder extends BaseViewHolder {
        TextView time, title, content;
        View buttonArea;
        ButtonContainer buttonContainer;
        TextView jumpText;
    }

    /**
     * Row holder for type 1, which has time, title, desc, content and the split address lines,
     * mobile and a label.
     */
    class AddressViewHolder extends BaseViewHolder {
        TextView time, title, desc, content, addressLine1, addressLine2, mobile, addressLabel;
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final ProductLogCallback buttonListener;
    /**
     * Set only through setLogData. It is passed to every button container and read by the
     * jump-link tracking, so both use whichever bean was supplied last.
     */
    private ProductLogInfoBean productLogInfo;
    /**
     * Optional. When it is null, jump taps are still tracked but go nowhere else.
     */
    private OperationListener operationListener;

    /**
     * Takes the inflater's context from the list view, so rows are inflated with the list's own
     * theme.
     */
    ProductLogsListAdapter(ListView listView, ProductLogCallback buttonListener) {
        super(listView);
        this.context = listView.getContext();
        inflater = LayoutInflater.from(context);
        this.buttonListener = buttonListener;
    }

    /**
     * Returns null for null or empty input. Otherwise it replaces every occurrence of one color
     * string with another, then parses the text as HTML only if it contains a closing-tag marker.
     * For example, "a <b>x</b>" is parsed because it contains "</", while "plain text" is returned
     * unchanged. If parsing throws, the raw text with the color replaced is shown instead.
     */
    private CharSequence formatContent(String content) {
        CharSequence charSequence = null;
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("FF5C00", "FF7469");
            if (content.contains("</") || content.contains("/>")) {
                try {
                    charSequence = Html.fromHtml(content);
                } catch (Exception e) {
                    charSequence = content;
                }
            } else {
                charSequence = content;
            }
        }
        return charSequence;
    }

    @Override
    public int getItemViewType(int position) {
        ProductLogBean productLogBean = getItem(position);
        // Type 1 only when both name and address are non-empty; a missing name or a missing
        // address gives type 0. Creating and binding both call this method, so the holder cast in
        // bindViewHolder always matches the inflated layout.
        return TextUtils.isEmpty(productLogBean.getName()) || TextUtils.isEmpty(productLogBean.getAddress()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected BaseAdapter<ProductLogBean>.ViewBinder createViewBinder(int position, ViewGroup parent) {
        View convertView;
        // Type 0 inflates the content layout and caches its views in a ContentViewHolder.
        if (getItemViewType(position) == 0) {
            ContentViewHolder holder = new ContentViewHolder();
            convertView = inflater.inflate(R.layout.item_product_logs, parent, false);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.title = convertView.findViewById(R.id.tv_product_logs_title);
            holder.content = convertView.findViewById(R.id.tv_product_logs_content);
            holder.buttonArea = convertView.findViewById(R.id.layout_button_area);
            holder.buttonContainer = convertView.findViewById(R.id.button_container);
            holder.jumpText = convertView.findViewById(R.id.tv_jump);
            return new ViewBinder(convertView, holder);
        }
        // Type 1 inflates the address layout. Here desc is taken from the content id and content
        // from the ext-content id, so the two fields are deliberately crossed relative to the
        // content row.
        AddressViewHolder holder = new AddressViewHolder();
        convertView = inflater.inflate(R.layout.item_product_logs_address, parent, false);
        holder.time = convertView.findViewById(R.id.tv_time);
        holder.title = convertView.findViewById(R.id.tv_product_logs_title);
        holder.desc = convertView.findViewById(R.id.tv_product_logs_content);
        holder.content = convertView.findViewById(R.id.tv_product_logs_ext_content);
        holder.title = convertView.findViewById(R.id.tv_product_logs_title);
        holder.addressLine2 = convertView.findViewById(R.id.tv_product_logs_address2);
        holder.mobile = convertView.findViewById(R.id.tv_product_logs_mobile);
        holder.addressLine1 = convertView.findViewById(R.id.tv_product_logs_address1);
        holder.addressLabel = convertView.findViewById(R.id.tv_product_logs_address_label);
        return new ViewBinder(convertView, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseAdapter<ProductLogBean>.BaseViewHolder holder) {
        // Recomputes the type from the item so it picks the same holder class that
        // createViewBinder built for this position.
        int itemViewType = getItemViewType(position);
        ProductLogBean productLogBean = getItem(position);
        if (itemViewType == 0) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.time.setText(DateUtil.formatTime(productLogBean.getTime()));
            contentViewHolder.title.setText(productLogBean.getTitle());
            if (!TextUtils.isEmpty(productLogBean.getContent())) {
                contentViewHolder.content.setVisibility(View.VISIBLE);
                contentViewHolder.content.setText(formatContent(productLogBean.getContent()));
            } else {
                contentViewHolder.content.setVisibility(View.GONE);
            }

            // Rows are reused, so a row without buttons must remove any buttons left over from the
            // entry it showed before.
            if (ListUtils.isEmpty(productLogBean.getButtonList())) {
                contentViewHolder.buttonArea.setVisibility(View.GONE);
                if (contentViewHolder.buttonContainer.getChildCount() > 0) {
                    contentViewHolder.buttonContainer.removeAllViews();
                }
            } else {
                contentViewHolder.buttonArea.setVisibility(View.VISIBLE);
                // The container receives the click callback, this entry's buttons and the shared
                // info bean.
                contentViewHolder.buttonContainer.setButtons(buttonListener, productLogBean.getButtonList(), productLogInfo);
            }

            if (TextUtils.isEmpty(productLogBean.getJumpText())) {
                contentViewHolder.jumpText.setVisibility(View.GONE);
            } else {
                contentViewHolder.jumpText.setVisibility(View.VISIBLE);
                contentViewHolder.jumpText.setText(productLogBean.getJumpText());

                // The listener is replaced on every bind so a reused row always reports the entry
                // it currently shows.
                contentViewHolder.jumpText.setOnClickListener(v -> onJumpClick(productLogBean, v));

                // Runs on every bind whose jump text equals this fixed label, so tracking repeats
                // each time the row is bound. It reads the proc id from the info bean supplied
                // through setLogData.
                if (TextUtils.equals("了解详情", productLogBean.getJumpText())) {
                    EventTracker.trackEvent("PricingDetailsPv");
                    EventTracker.trackPricingDetails(String.valueOf(productLogInfo.getProcId()));
                }
            }
        } else {
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.time.setText(DateUtil.formatTime(productLogBean.getTime()));
            addressViewHolder.title.setText(productLogBean.getTitle());

            if (!TextUtils.isEmpty(productLogBean.getContent())) {
                addressViewHolder.content.setVisibility(View.VISIBLE);
                addressViewHolder.content.setText(formatContent(productLogBean.getContent()));
            } else {
                addressViewHolder.content.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(productLogBean.getDesc())) {
                addressViewHolder.desc.setVisibility(View.VISIBLE);
                addressViewHolder.desc.setText(formatContent(productLogBean.getDesc()));
            } else {
                addressViewHolder.desc.setVisibility(View.GONE);
            }

            // The address label is always shown with fixed text on a dark rounded background with
            // radius 8.
            addressViewHolder.addressLabel.setVisibility(View.VISIBLE);
            addressViewHolder.addressLabel.setText("收货地址");
            addressViewHolder.addressLabel.setBackground(DensityUtils.createRoundRectDrawable(addressViewHolder.addressLabel.getContext(), Color.parseColor("#333333"), 8.0F, 0.0F, Color.TRANSPARENT));

            if (!TextUtils.isEmpty(productLogBean.getCity())) {
                addressViewHolder.addressLine1.setText(productLogBean.getCity());
                addressViewHolder.addressLine2.setText(productLogBean.getAddr());
            } else {
                String address = productLogBean.getAddress();
                if (!TextUtils.isEmpty(address)) {
                    String[] addresses = address.split("<br/>");
                    addressViewHolder.addressLine1.setText(addresses[0]);
                    if (addresses.length > 1) {
                        addressViewHolder.addressLine2.setText(addresses[1]);
                    } else {
                        addressViewHolder.addressLine2.setText(null);
                    }
                }
            }

            addressViewHolder.mobile.setText(productLogBean.getMobile());
        }
    }

    /**
     * Replaces the list items and the info bean together, so the buttons and tracking read the
     * bean belonging to these entries.
     */
    public void setLogData(List<ProductLogBean> logData, ProductLogInfoBean productLogInfo) {
        super.setItems(logData);
        this.productLogInfo = productLogInfo;
    }

    public void setOnOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Forwards the entry's jump text and route to the listener, then reports the click to the
     * analytics helper whether or not a listener is set.
     */
    @SensorsDataInstrumented
    private void onJumpClick(ProductLogBean productLogBean, View v) {
        OperationListener listener = this.operationListener;
        if (listener != null) {
            listener.onJump(productLogBean.getJumpText(), productLogBean.getJumpRoute());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callback through which the host screen receives jump-link taps.
     */
    public interface OperationListener {
        void onJump(String jumpText, String jumpRoute);
    }
}
