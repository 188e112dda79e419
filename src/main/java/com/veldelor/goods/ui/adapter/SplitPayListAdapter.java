/*
 * Lists the installments of a split payment and tracks progress with paidCount, the index of the
 * next item to pay. setItemsWithPaidCount loads the list with a starting count, and getCurrentItem
 * returns the item at that index. payNextItem marks that item paid and moves the index forward.
 * Each row's title is built with spans and colored by comparing the row's position with paidCount.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PayInitItemBean;

import java.util.List;

public class SplitPayListAdapter extends BaseAdapter<PayInitItemBean> {

    private LayoutInflater inflater;
    /**
     * Index of the next item to pay; when items are paid in order, it equals the number already
     * paid.
     */
    private int paidCount;

    public SplitPayListAdapter(ListView listView) {
        super(listView);
        this.inflater = LayoutInflater.from(listView.getContext());
    }

    /**
     * Builds the title from the 1-based index, the total and the amount. For example, position 0
     * of 3 gives splitCount "1/3", so the size and bold spans run from index 1 to 5, covering the
     * space and "1/3". The amount is bolded from its first character to the end of the string. Any
     * exception returns null, and the row then shows no title.
     */
    private SpannableString buildPayTitle(int position, PayInitItemBean bean) {
        try {
            String splitCount = (position + 1) + "/" + getCount();
            String moneyText = "¥" + bean.getAmount();
            String showStr = "第 " + splitCount + " 笔支付：" + moneyText;
            SpannableString s = new SpannableString(showStr);
            //设置大小
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
            s.setSpan(sizeSpan, 1, splitCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//第一个参数是size，第二个参数是true，表示 dp

            // 字体加粗
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            s.setSpan(styleSpan, 1, splitCount.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            styleSpan = new StyleSpan(Typeface.BOLD);
            s.setSpan(styleSpan, showStr.length() - moneyText.length(), showStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return s;
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        PayInitItemBean bean = getItem(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_pay_money.setText(buildPayTitle(position, bean));
        // Rows at or before paidCount get the highlight color; with paidCount 1, rows 0 and 1 are
        // highlighted and row 2 is not.
        viewHolder.tv_pay_money.setTextColor(paidCount >= position ? 0xFFFF7469 : 0xFF333333);

        viewHolder.tv_pay_status.setText(bean.isPaySuccess() ? "已支付" : "待支付");
        viewHolder.tv_pay_status.setEnabled(!bean.isPaySuccess());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.layout_split_pay_list_item, parent, false);
        viewHolder.tv_pay_money = itemView.findViewById(R.id.tv_pay_money);
        viewHolder.tv_pay_status = itemView.findViewById(R.id.tv_pay_status);
        return new ViewBinder(itemView, viewHolder);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_pay_money;
        public TextView tv_pay_status;
    }

    /**
     * Any exception from getItem yields null instead of being thrown to the caller.
     */
    public PayInitItemBean getCurrentItem(){
        try {
            return getItem(paidCount);
        }catch (Exception ex){}
        return null;
    }

    public int getPaidCount() {
        return paidCount;
    }

    /**
     * paidCount is stored first, so any rebind that setItems causes already uses the new count.
     */
    public void setItemsWithPaidCount(List<PayInitItemBean> items, int paidCount) {
        this.paidCount = paidCount;
        super.setItems(items);
    }

    /**
     * Returns true once every item is paid. For example, with three items and paidCount 2, it
     * marks item 2 paid, raises paidCount to 3 and returns true; a later call returns true without
     * changing anything. After an exception, paidCount is not rolled back, and the same completion
     * test is returned.
     */
    public boolean payNextItem() {
        try {
            if (paidCount >= getCount()) return true;
            getItem(paidCount).setPaySuccess();
            paidCount++;
            notifyDataSetChanged();
            return paidCount >= getCount();
        } catch (Exception ex) {
            return paidCount >= getCount();
        }
    }
}
