/*
 * Drives a RecyclerView form for a wishlist filter. Row 0 is a name-entry row or a footer row
 * depending on showHeaderExtra, a bean with typeId "503" becomes a min/max price row, and every
 * other row is an expandable group whose children are drawn as option views. checkedStates lets
 * one row at most be expanded, and setSingleChecked rebinds the whole list after each toggle.
 * Typed text and child-option callbacks write into the shared fields nameInput, minPrice, maxPrice
 * and selectedValues, after which updateSubmitState tells the WishOptionListener whether
 * confirming is enabled. buildSelectionString then walks the beans and these fields to produce a
 * "type:id,id;type:id" string.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.WishOptionBean;
import com.veldelor.goods.ui.adapter.BaseListAdapter;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class WishOptionAdapter extends BaseListAdapter<WishOptionBean> {
    /**
     * Raw texts of the two price fields, where empty or null means no bound on that side; they are
     * written by setPriceRange and by the price watchers.
     */
    private String minPrice, maxPrice;
    /**
     * Current text of the name field, written by its watcher and shown in the row summary;
     * onEditItemClick reads its length, so it must be non-null when that row is clicked.
     */
    public String nameInput;
    private WishOptionListener listener;
    private SparseArray<Integer> checkedStates = new SparseArray<>();// 存放选中状态 1 选中 0 未选中
    /**
     * Display values keyed by a typeId, or by "typeId:..." keys that buildSelectedText also reads;
     * an empty value counts as no selection.
     */
    private ArrayMap<String, String> selectedValues;
    /**
     * Labels keyed by typeId, appended after the selected values in a row summary.
     */
    private ArrayMap<String, String> idNameMap;
    /**
     * Extra ids per realId that buildSelectionString adds to its output; entries are removed as
     * they are merged into a bean's entry.
     */
    private ArrayMap<String, List<String>> typeValuesMap;

    // 子选项视图的回调
    private ItemOptListener itemListener = (typeId, id) -> onItemOptChanged(typeId, id);
    /**
     * Both listeners send child-view changes to putSelectedValue, so grouped and flat options
     * update the same map.
     */
    private GroupItemOptListener groupListener = (typeId, id) -> onGroupItemOptChanged(typeId, id);

    /**
     * Chooses the layout of row 0: the name-entry row (type 3) when true, the footer row (type 2)
     * when false; it is read on each getItemViewType call, so changing it needs a rebind.
     */
    public boolean showHeaderExtra;

    @Override
    public int getLayoutType() {
        return R.layout.item_wish_option;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 group, 2 footer, 3 name entry, 4 price range;
        // any other type yields null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_option_group, parent, false);
            return new GroupOptionHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_option_footer, parent, false);
            return new FooterHolder(view);
        } else if (viewType == 3) {// 头部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_option_edit, parent, false);
            return new EditOptionHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_option_group_price, parent, false);
            return new PriceRangeHolder(view);
        }
        return null;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by position, so each holder is bound by the
        // method that matches its layout.
        if (holder instanceof GroupOptionHolder) {
            bindGroupItem((GroupOptionHolder) holder, position);
        } else if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else if (holder instanceof EditOptionHolder) {
            bindEditItem((EditOptionHolder) holder, position);
        } else if (holder instanceof PriceRangeHolder) {
            bindPriceItem((PriceRangeHolder) holder, position);
        }
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // Row clicks are passed to the click listener installed during binding, so the toggle
        // logic lives in one place; footer holders are not passed on here.
        if (holder instanceof GroupOptionHolder) {
            ((GroupOptionHolder) holder).itemLayout.performClick();
        } else if (holder instanceof EditOptionHolder) {
            ((EditOptionHolder) holder).rootLayout.performClick();
        } else if (holder instanceof PriceRangeHolder) {
            ((PriceRangeHolder) holder).rootLayout.performClick();
        }
    }


    @Override
    public void onItemLongClick(View view, int i) {
        if (view == null) return;
        // Refreshes the name, summary and arrow of the given row view in place by finding its
        // children by id, without a rebind.
        WishOptionBean bean = getItem(i);
        ((TextView) (view.findViewById(R.id.textViewWishOptName))).setText(bean.getName());
        ((TextView) (view.findViewById(R.id.textViewWishOptDesc))).setText(buildSelectedText(bean));
        ((ImageView) (view.findViewById(R.id.imgViewWishOptMore))).setImageResource(isChecked(i) ? R.drawable.ic_wish_opt_less : R.drawable.ic_wish_opt_add);
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Row 0 is reported as disabled and every later row as enabled.
        return position > 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        // Any exception while reading the bean leaves the type at 1, so a missing bean falls back
        // to the group layout.
        try {
            if (position == 0) {
                viewType = showHeaderExtra ? 3 : 2;
            } else {
                WishOptionBean bean = getItem(position);
                if (TextUtils.equals("503", bean.getTypeId())) {
                    viewType = 4;
                }
            }
        } catch (Exception e) {
        }
        return viewType;
    }

    // ---------------- 绑定 ----------------

    private void bindEditItem(EditOptionHolder holder, int position) {
        // The header row still reads its title from the bean at position 0.
        WishOptionBean bean = getItem(position);
        holder.nameText.setText(bean.getName());
        holder.valueText.setText(nameInput);
        // isChecked also records the position as collapsed if it has no state yet.
        holder.arrowIcon.setImageResource(isChecked(position) ? R.drawable.ic_wish_opt_less : R.drawable.ic_wish_opt_add);
        holder.inputEdit.setVisibility(isChecked(position) ? View.VISIBLE : View.GONE);

        // Focusing the name field reports false to setFilterFocused, while the price fields report
        // true.
        holder.inputEdit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));
        // Holders are recycled, so the watcher from the previous bind is removed first; otherwise
        // each rebind would add another watcher to the same field.
        if (holder.nameWatcher != null) {
            holder.inputEdit.removeTextChangedListener(holder.nameWatcher);
        }
        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is drawn fake-bold only while the field has content, so the empty field's
                // hint keeps normal weight.
                holder.inputEdit.getPaint().setFakeBoldText(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates the shared name, the summary and the confirm state at once.
                nameInput = s.toString();
                holder.valueText.setText(nameInput);
                updateSubmitState();
            }
        };
        holder.inputEdit.addTextChangedListener(holder.nameWatcher);
        // 点击条目
        holder.rootLayout.setOnClickListener(v -> onEditItemClick(position, holder, v));
    }


    private void bindChildOptions(boolean visible, ViewGroup container, WishOptionBean bean) {
        if (visible) {
            // Existing children are removed before adding, so rebinding an expanded row never
            // duplicates its option views.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Grouped beans get one WishSelectGroupOptionView per child; other beans get a single
            // WishSelectOptionView for all children.
            if (bean.isGroup()) {
                for (WishOptionBean.WishChildOptionBean child : bean.getChildren()) {
                    WishSelectGroupOptionView view = new WishSelectGroupOptionView(AppApplication.getInstance(), bean.getRealId(), bean.getName(), child);
                    view.setGroupItemOptListener(groupListener);
                    container.addView(view);
                }
            } else {
                WishSelectOptionView view = new WishSelectOptionView(AppApplication.getInstance(), bean.getChildren(), bean.getRealId());
                view.setItemOptListener(itemListener);
                container.addView(view);
                // For realIds "4", "101" and "102" an extra WishBrandNotFoundView is appended, and
                // it receives the adapter's listener.
                if (TextUtils.equals("4", bean.getRealId()) || TextUtils.equals("101", bean.getRealId())
                        || TextUtils.equals("102", bean.getRealId())) {
                    container.addView(new WishBrandNotFoundView(AppApplication.getInstance(), bean.getRealId(), listener));
                }
            }
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void bindGroupItem(GroupOptionHolder holder, int position) {
        WishOptionBean bean = getItem(position);
        holder.nameText.setText(bean.getName());
        holder.valueText.setText(buildSelectedText(bean));
        boolean checked = isChecked(position);
        holder.arrowIcon.setImageResource(checked ? R.drawable.ic_wish_opt_less : R.drawable.ic_wish_opt_add);
        // Children are built only while the row is expanded; collapsing just hides the container.
        bindChildOptions(checked, holder.childContainer, bean);

        // The lambda captures this bind's position, and setSingleChecked rebinds every row, so a
        // fresh position is captured after each change.
        holder.itemLayout.setOnClickListener(v -> onGroupItemClick(position, holder, bean, v));
    }

    private void bindPriceItem(PriceRangeHolder holder, int position) {
        WishOptionBean bean = getItem(position);
        holder.nameText.setText(bean.getName());
        holder.arrowIcon.setImageResource(isChecked(position) ? R.drawable.ic_wish_opt_less : R.drawable.ic_wish_opt_add);
        holder.childContainer.setVisibility(isChecked(position) ? View.VISIBLE : View.GONE);
        // The summary is built from minPrice and maxPrice, not from the EditTexts.
        holder.valueText.setText(buildPriceText());
        // This setText runs while the watcher from the previous bind is still attached, so on a
        // recycled holder that watcher fires and stores the resulting text back into minPrice; the
        // same holds for maxEdit below.
        holder.minEdit.setText(minPrice);
        // Min 点击逻辑
        holder.minFrame.setOnClickListener(v -> focusMinPrice(holder, v));

        holder.minEdit.setOnFocusChangeListener((v, hasFocus) -> onMinFocusChanged(v, hasFocus));
        if (holder.minWatcher != null) {
            holder.minEdit.removeTextChangedListener(holder.minWatcher);
        }
        holder.minWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.minEdit.getPaint().setFakeBoldText(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Watchers keep minPrice and maxPrice in step with the fields and refresh the
                // summary and confirm state on every change.
                minPrice = s.toString();
                holder.valueText.setText(buildPriceText());
                updateSubmitState();
            }
        };
        holder.minEdit.addTextChangedListener(holder.minWatcher);
        holder.maxEdit.setText(maxPrice);

        // Max 点击逻辑
        holder.maxFrame.setOnClickListener(v -> focusMaxPrice(holder, v));
        holder.maxEdit.setOnFocusChangeListener((v, hasFocus) -> onMaxFocusChanged(v, hasFocus));
        if (holder.maxWatcher != null) {
            holder.maxEdit.removeTextChangedListener(holder.maxWatcher);
        }
        holder.maxWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.maxEdit.getPaint().setFakeBoldText(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                maxPrice = s.toString();
                holder.valueText.setText(buildPriceText());
                updateSubmitState();
            }
        };
        holder.maxEdit.addTextChangedListener(holder.maxWatcher);
        // 点击条目逻辑
        holder.rootLayout.setOnClickListener(v -> onPriceItemClick(position, holder, v));
    }

    private void bindFooter(FooterHolder holder) {
        // Footer clicks only notify the listener.
        holder.footerLayout.setOnClickListener(this::onFooterClick);
    }

    public void setListener(WishOptionListener listener) {
        this.listener = listener;
    }

    public void setTypeValuesMap(ArrayMap<String, List<String>> typeValuesMap) {
        this.typeValuesMap = typeValuesMap;
    }

    public void setIdNameMap(ArrayMap<String, String> idNameMap) {
        this.idNameMap = idNameMap;
    }

    public void setSelectedMap(ArrayMap<String, String> selectedMap) {
        this.selectedValues = selectedMap;
    }

    /**
     * Only stores the values; the price row shows them on its next bind.
     */
    public void setPriceRange(String min, String max) {
        minPrice = min;
        maxPrice = max;
    }

    private boolean hasSelection() {
        // A null or empty map, or one whose values are all empty, counts as no selection; for
        // example, {"3": ""} gives false.
        if (selectedValues == null || selectedValues.isEmpty()) {
            return false;
        }
        for (String id : selectedValues.values()) {
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        }
        return false;
    }

    // ---------------- 事件处理逻辑 ----------------
    // 回调接口
    public interface WishOptionListener {
        /**
         * Receives true when a price field gains focus and false when the name field does.
         */
        void setFilterFocused(boolean isFocused);

        /**
         * Receives the result of updateSubmitState after every text or option change.
         */
        void setConfirmEnabled(boolean enabled);

        void onEditClick();

        void onPriceClick();

        void onFooterClick();
    }

    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (hasFocus && listener != null) {
            // Only gaining focus is reported; losing focus is ignored.
            listener.setFilterFocused(false);
        }
    }

    private void onEditItemClick(int position, EditOptionHolder holder, View v) {
        // Passes the state from before the click, and setSingleChecked stores its inverse, so this
        // row toggles and every other row collapses.
        boolean checked = isChecked(position);
        setSingleChecked(position, checked);
        // setText runs the watcher attached in bindEditItem, which writes the value back into
        // nameInput and sends the confirm state again; the cursor is then put at the end.
        holder.inputEdit.setText(nameInput);
        holder.inputEdit.setSelection(nameInput.length());
        // Visibility is set from the old state directly, so the field shows or hides at once,
        // ahead of the rebind queued by notifyDataSetChanged.
        holder.inputEdit.setVisibility(checked ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onEditClick();
        }
    }

    private void onGroupItemClick(int position, GroupOptionHolder holder, WishOptionBean bean, View v) {
        boolean checked = isChecked(position);
        setSingleChecked(position, checked);
        // Icon and children switch to the new state here for immediate feedback, and the queued
        // rebind then draws the same state.
        holder.arrowIcon.setImageResource(checked ? R.drawable.ic_wish_opt_add : R.drawable.ic_wish_opt_less);
        bindChildOptions(!checked, holder.childContainer, bean);
    }

    private void onPriceItemClick(int position, PriceRangeHolder holder, View v) {
        boolean checked = isChecked(position);
        setSingleChecked(position, checked);
        holder.arrowIcon.setImageResource(checked ? R.drawable.ic_wish_opt_add : R.drawable.ic_wish_opt_less);
        holder.childContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onPriceClick();
        }
    }

    private static void focusMinPrice(PriceRangeHolder holder, View v) {
        // Opens the keyboard and moves focus to the field; the focus change then triggers
        // onMinFocusChanged and reports true.
        KeyboardUtils.showKeyboard(holder.minEdit);
        holder.minEdit.requestFocus();
    }

    private void onMinFocusChanged(View v, boolean hasFocus) {
        if (hasFocus && listener != null) {
            listener.setFilterFocused(true);
        }
    }

    private static void focusMaxPrice(PriceRangeHolder holder, View v) {
        KeyboardUtils.showKeyboard(holder.maxEdit);
        holder.maxEdit.requestFocus();
    }

    private void onMaxFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (listener != null) {
                listener.setFilterFocused(true);
            }
        }
    }

    private void onFooterClick(View v) {
        if (listener != null) {
            listener.onFooterClick();
        }
    }

    // 子选项变动的回调
    private void onItemOptChanged(String typeId, String id) {
        // Flat and grouped child views report changes the same way, and both store the value under
        // the given typeId.
        putSelectedValue(typeId, id);
    }

    private void onGroupItemOptChanged(String typeId, String id) {
        putSelectedValue(typeId, id);
    }

    // ---------------- 工具方法 ----------------

    private void setSingleChecked(int position, boolean checked) {
        // Clearing first keeps at most one entry at 1, so at most one row is expanded.
        checkedStates.clear();
        // Stores the inverse of the previous state, where 1 means expanded. Example: row 3 is
        // expanded and row 5 is clicked, giving {5:1}; row 3 then has no entry, and isChecked
        // reads it as collapsed.
        checkedStates.put(position, checked ? 0 : 1);
        // Rebinds every row so that arrows, containers and summaries match the new state.
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        // Unknown positions are recorded as collapsed (0) on first read, so this getter changes
        // checkedStates.
        int index = checkedStates.indexOfKey(position);
        if (index < 0) {
            checkedStates.append(position, 0);
            return false;
        }
        return 1 == checkedStates.get(position);
    }

    private void ensureSelectedMap() {
        if (selectedValues == null) {
            selectedValues = new ArrayMap<>();
        }
    }

    // ---------------- 构建逻辑 ----------------
    private String getNameById(String id) {
        // Returns "" for an empty id, a null or empty map, or a missing key.
        if (!TextUtils.isEmpty(id) && idNameMap != null && !idNameMap.isEmpty()) {
            if (idNameMap.containsKey(id)) {
                return idNameMap.get(id);
            }
        }
        return "";
    }

    private void updateSubmitState() {
        if (listener != null) {
            // Confirm is enabled when any option has a non-empty value or any of the name, minimum
            // or maximum texts is non-empty.
            boolean enable = hasSelection()
                    || !TextUtils.isEmpty(nameInput)
                    || !TextUtils.isEmpty(minPrice)
                    || !TextUtils.isEmpty(maxPrice);
            listener.setConfirmEnabled(enable);
        }
    }

    private String buildPriceText() {
        // Examples: min "100" and max "500" give "100 - 500"; only min gives "100 以上"; only max
        // gives "500 以下"; neither gives "".
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            return "";
        }
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            return minPrice + " - " + maxPrice;
        }
        if (!TextUtils.isEmpty(minPrice)) {
            return minPrice + " 以上";
        }
        return maxPrice + " 以下";
    }

    /**
     * 根据 WishOptionBean 构建用于展示的文本描述。
     */
    private String buildSelectedText(WishOptionBean bean) {
        if (bean == null || selectedValues == null) return "";
        String typeId = bean.getTypeId();
        String name = getNameById(typeId);
        // A key equal to the typeId takes precedence, and "typeId:..." keys are read only when it
        // is absent.
        if (selectedValues.containsKey(typeId)) {
            String value = selectedValues.get(typeId);
            if (TextUtils.isEmpty(name)) return value;
            // Example: value "A" with label "B" gives "A,B"; an empty value gives just "B"; with
            // no label the value is returned alone.
            return TextUtils.isEmpty(value) ? name : (value + "," + name);
        }
        if (ListUtils.isEmpty(bean.getChildren())) {
            return "";
        }
        // 否则查找所有子项对应的 value
        List<String> values = new ArrayList<>();
        for (String key : selectedValues.keySet()) {
            // Splitting a key without ':' returns the whole key, so the contains check limits this
            // to combined keys. Example: typeId "7" with "7:1"->"X", "7:2"->"" and "8:1"->"Y"
            // collects only "X".
            String type = key.split(":")[0];
            if (key.contains(":") && TextUtils.equals(type, typeId)) {
                if (!TextUtils.isEmpty(selectedValues.get(key))) {
                    values.add(selectedValues.get(key));
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            return TextUtils.join(",", values);
        }
        // Joined values come first and the label last, so ["X","Z"] with label "B" gives "X,Z,B".
        return ListUtils.isEmpty(values) ? name : TextUtils.join(",", values) + "," + name;
    }

    // 更新 selectedValues 并刷新 UI 的工具方法
    private void putSelectedValue(String typeId, String value) {
        ensureSelectedMap();
        // An empty value keeps its key but is treated as unselected by hasSelection and
        // buildSelectedText.
        selectedValues.put(typeId, value);
        notifyDataSetChanged(); // 直接更新
        // Recomputed after the map change so the confirm button reflects the new selection.
        updateSubmitState();
    }

    /**
     * 清空所有选择
     */
    public void clearAll() {
        // The maps are the same instances passed to the setters, so the caller's maps are cleared
        // too.
        if (typeValuesMap != null) {
            typeValuesMap.clear();
        }
        if (idNameMap != null) {
            idNameMap.clear();
        }
        if (selectedValues != null) {
            selectedValues.clear();
        }
        // nameInput and the expansion state are left as they are, and nothing is rebound here, so
        // the list shows the cleared state only after a rebind.
        minPrice = "";
        maxPrice = "";
    }


    public String buildSelectionString() {
        List<String> selectedParams = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        // Walks every row, including row 0; only beans with children add entries in this loop.
        for (int i = 0; i < getItemCount(); i++) {
            WishOptionBean bean = getItem(i);
            // 如果有子选项，则检查其子选项是否被选中
            if (!ListUtils.isEmpty(bean.getChildren())) {
                // idList is reused for each bean, so it is emptied before collecting.
                idList.clear();
                for (WishOptionBean.WishChildOptionBean child : bean.getChildren()) {
                    // A child with its own children is a group, so its selected grandchildren are
                    // collected and the child's own flag is not read.
                    if (!ListUtils.isEmpty(child.getChildren())) {
                        // 分组模式，遍历当前分组的选中项
                        for (WishOptionBean.WishChildOptionBean item : child.getChildren()) {
                            if (item.isSelect()) {
                                idList.add(item.getId());
                            }
                        }
                    } else if (child.isSelect()) {
                        // 无下级选项，记录选中项 ID
                        idList.add(child.getId());

                    }
                }
                // 合并外部传入的同类型选项
                if (typeValuesMap != null && !ListUtils.isEmpty(
                        typeValuesMap.get(bean.getRealId()))) {
                    // Extra ids for this realId are appended after the selected ones and the entry
                    // is removed, so the final loop does not write it again and a later call no
                    // longer sees it.
                    idList.addAll(typeValuesMap.get(bean.getRealId()));
                    typeValuesMap.remove(bean.getRealId());
                }
                if (!ListUtils.isEmpty(idList)) {
                    // Example: realId "3" with ids "11" and "12" adds "3:11,12".
                    selectedParams.add(bean.getRealId() + ":" + TextUtils.join(",", idList));
                }
            }
        }

        // 处理价格范围选项
        if (!TextUtils.isEmpty(minPrice)) {
            selectedParams.add("12:" + minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            selectedParams.add("9:" + maxPrice);
        }

        // 添加其他保存的选项值
        if (typeValuesMap != null && !typeValuesMap.isEmpty()) {
            // Whatever was not merged above is appended last, in map order.
            for (String key : typeValuesMap.keySet()) {
                if (!ListUtils.isEmpty(typeValuesMap.get(key))) {
                    selectedParams.add(key + ":" + TextUtils.join(",", typeValuesMap.get(key)));
                }
            }
        }
        // Entries are joined by ';', for example "3:11,12;12:100;9:500"; with no entries the
        // result is "".
        return ListUtils.isEmpty(selectedParams) ? "" : TextUtils.join(";", selectedParams);
    }

    // 各种 ViewHolder 定义
    static class GroupOptionHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView nameText;
        public TextView valueText;
        public ImageView arrowIcon;
        /**
         * Holds the option views built by bindChildOptions; it is emptied and refilled on each
         * expanded bind.
         */
        public LinearLayout childContainer;

        public GroupOptionHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.linearLayout_itemGroup);
            nameText = itemView.findViewById(R.id.textViewWishOptName);
            valueText = itemView.findViewById(R.id.textViewWishOptDesc);
            arrowIcon = itemView.findViewById(R.id.imgViewWishOptMore);
            childContainer = itemView.findViewById(R.id.linearLayout_items);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        public LinearLayout footerLayout;

        public FooterHolder(View itemView) {
            super(itemView);
            footerLayout = itemView.findViewById(R.id.linearLayout_itemFooter);
            // The rounded gray background is set once when the holder is created, not on each
            // bind.
            footerLayout.setBackground(
                    AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xFFF5F5F5,
                            2, 0, Color.TRANSPARENT));
        }
    }

    static class PriceRangeHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView nameText;
        public TextView valueText;
        public ImageView arrowIcon;
        public LinearLayout childContainer;
        public FrameLayout minFrame;
        public EditText minEdit;
        public FrameLayout maxFrame;
        public EditText maxEdit;
        /**
         * Watchers are kept on the holder so that the next bind can remove them before adding new
         * ones.
         */
        public TextWatcher minWatcher;
        public TextWatcher maxWatcher;

        public PriceRangeHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.linearLayout_itemGroup);
            nameText = itemView.findViewById(R.id.textViewWishOptName);
            valueText = itemView.findViewById(R.id.textViewWishOptDesc);
            arrowIcon = itemView.findViewById(R.id.imgViewWishOptMore);
            // Holds the two price fields and is shown only while the row is expanded.
            childContainer = itemView.findViewById(R.id.linearLayout_price_range);
            minFrame = itemView.findViewById(R.id.frameLayout_min_price);
            minFrame.setBackground(
                    AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xFFF9F9F9,
                            4, 0, Color.TRANSPARENT));
            minEdit = itemView.findViewById(R.id.editText_min_price);
            SpannableString spannedHintMin = new SpannableString("最低价");
            // The hint gets an absolute 12dp size and the default typeface's style, independent of
            // the field's own text size.
            spannedHintMin.setSpan(new AbsoluteSizeSpan(12, true), 0, spannedHintMin.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedHintMin.setSpan(new StyleSpan(Typeface.DEFAULT.getStyle()), 0,
                    spannedHintMin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            minEdit.setHint(spannedHintMin);

            maxFrame = itemView.findViewById(R.id.frameLayout_max_price);
            maxFrame.setBackground(
                    AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xFFF9F9F9,
                            4, 0, Color.TRANSPARENT));
            maxEdit = itemView.findViewById(R.id.editText_max_price);
            SpannableString spannedHintMax = new SpannableString("最高价");
            spannedHintMax.setSpan(new AbsoluteSizeSpan(12, true), 0, spannedHintMax.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedHintMax.setSpan(new StyleSpan(Typeface.DEFAULT.getStyle()), 0,
                    spannedHintMax.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            maxEdit.setHint(spannedHintMax);
        }
    }

    static class EditOptionHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView nameText;
        public TextView valueText;
        public ImageView arrowIcon;
        public EditText inputEdit;
        public TextWatcher nameWatcher;

        public EditOptionHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.linearLayout_itemGroup);
            nameText = itemView.findViewById(R.id.textViewWishOptName);
            valueText = itemView.findViewById(R.id.textViewWishOptDesc);
            arrowIcon = itemView.findViewById(R.id.imgViewWishOptMore);
            inputEdit = itemView.findViewById(R.id.editTextName);
            // setFilters replaces any filters from the layout, so the 30-unit NameLengthFilter
            // with toast is the only filter.
            inputEdit.setFilters(new InputFilter[]{new NameLengthFilter(true)});
            inputEdit.setBackground(
                    AndroidUtil.createRoundedRectDrawable(AppApplication.getInstance(), 0xFFF9F9F9,
                            4, 0, Color.TRANSPARENT));
            // Returning true consumes every editor action, so the keyboard's action key is not
            // handled further.
            inputEdit.setOnEditorActionListener(
                    (textView, actionId, keyEvent) -> true);

            SpannableString spannedHint = new SpannableString(
                    "请输入心愿单名称（eg.95新Louis Vuitton 老花)");
            spannedHint.setSpan(new AbsoluteSizeSpan(12, true), 0, spannedHint.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedHint.setSpan(new StyleSpan(Typeface.DEFAULT.getStyle()), 0, spannedHint.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.setHint(spannedHint);
        }
    }

    public interface ItemOptListener {
        /**
         * Set on WishSelectOptionView in bindChildOptions, and its calls reach putSelectedValue.
         */
        void onOptionChanged(String typeId, String id);
    }

    public interface GroupItemOptListener {
        /**
         * Set on each WishSelectGroupOptionView, and its calls also reach putSelectedValue.
         */
        void onOptionChanged(String typeId, String id);
    }
}
