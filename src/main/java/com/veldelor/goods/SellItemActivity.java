/*
 * Lets the user pick a brand and a two-level category and returns them to the caller as a
 * BuybackItem. Brand and category data are loaded from UserManager in init. Brand names become
 * SortModel entries keyed by the first pinyin letter, are kept sorted with PinyinComparator, and
 * are filtered live as the user types into mEditText. Categories are chosen in a popup with two
 * WheelViews: onChanged and updateDetails keep currentFatherCategory and currentCategory in step
 * with the parent and child wheels. tvCommit requires a brand text and a confirmed category, then
 * sets the item as the "item" extra of the result.
 */
package com.veldelor.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.adapter.ArrayWheelAdapter;
import com.veldelor.goods.adapter.SortAdapter;
import com.veldelor.goods.bean.Brand;
import com.veldelor.goods.bean.BuybackItem;
import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.util.CharacterParser;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.PinyinComparator;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.ClearEditText;
import com.veldelor.goods.widget.OnWheelChangedListener;
import com.veldelor.goods.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sell_item)
public class SellItemActivity extends BaseActivity implements OnWheelChangedListener {
    @ViewById
    Toolbar toolbar;

    @ViewById
    ClearEditText mEditText;

    @ViewById
    TextView tvCategory;

    @ViewById
    TextView tvCommit;

    @ViewById
    View popWindowRelative;

    @ViewById
    ListView mListView;

    /**
     * Top-level categories loaded from UserManager; each one's getChildList feeds the child wheel.
     */
    private List<Category> categories;
    private List<Category> detailList;
    private List<Brand> brandList;

    private WheelView mCategoryList;
    private WheelView mCategoryDetail;
    /**
     * Selection mirrored from the wheels; currentCategory is null when the selected parent has no
     * children, and both commit and popup confirm refuse to proceed in that state.
     */
    private Category currentFatherCategory;
    private Category currentCategory;
    private PopupWindow popupCategory;

    private final String mPageName = "SellItemActivity";
    private CharacterParser characterParser;
    /**
     * Full brand list built once from brandList and sorted; filterData always filters from this
     * list, never from the previously filtered one.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;

    @AfterViews
    void init() {
        // Registration on the shared bus is undone in onDestroy.
        Utils.bus.register(this);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both lists must be loaded before initEditView and initPopupView, which read them
        // immediately.
        brandList = UserManager.getBrand(this);
        categories = UserManager.getCategoryList(this);
        initEditView();
        initPopupView();
    }

    @Click
    void tvCategory() {
        // The suggestion list is hidden so it does not overlap the popup.
        mListView.setVisibility(View.GONE);
        popupCategory.showAtLocation(tvCategory, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the backdrop to alpha 150 of 255 while the popup is open; every dismissal path sets
        // it back to 0.
        backgroundAlpha(150);
    }

    @Click
    void tvCommit() {
        // The brand may be free text not in brandList; only its non-emptiness and a confirmed
        // category are required.
        if (!TextUtils.isEmpty(tvCategory.getText()) && currentCategory != null
                && !TextUtils.isEmpty(mEditText.getText())) {
            BuybackItem item = new BuybackItem();
            // Every brand is scanned, so with duplicate names the last match sets the grade; with
            // no match the grade keeps BuybackItem's default.
            for (Brand brand : brandList) {
                if (brand.getName().equals(mEditText.getText().toString().trim())) {
                    item.grade = brand.getGrade();
                }
            }
            item.brand = mEditText.getText().toString().trim();
            item.type = currentFatherCategory;
            item.category = currentCategory;
            Intent intent = new Intent();
            // putExtra with an object only compiles for Serializable or Parcelable types, which
            // BuybackItem must therefore be.
            intent.putExtra("item", item);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showMiddleToast(R.string.input_empty);
        }
    }

    /**
     * setText fires the TextWatcher, whose beforeTextChanged shows the list again, so hiding it
     * has to come after the text is set.
     */
    @ItemClick
    void mListViewItemClicked(SortModel sortModel) {
        mEditText.setText(sortModel.getName());
        mListView.setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    private void initEditView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        SourceDateList = filledData(brandList);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        mListView.setAdapter(adapter);
        // Done on the keyboard hides it and hands focus to the category field; returning false
        // leaves the action to default handling too.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                tvCategory.requestFocus();
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Converts brands into sortable rows, tagging each with its first pinyin letter uppercased, or
     * "#" when that letter is not A to Z. A pinyin starting "x" gets "X", and one starting "3"
     * gets "#". Each name must yield at least one pinyin character for substring(0, 1).
     */
    private List<SortModel> filledData(List<Brand> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (Brand brand : data) {
            SortModel sortModel = new SortModel();
            sortModel.setName(brand.getName());
            String pinyin = characterParser.getSelling(brand.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * An empty filter restores the whole list, which is then sorted again in place and handed to
     * the adapter.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String pinyin = characterParser.getSelling(name).toLowerCase();
                String str = filterStr.toLowerCase();
                // A brand matches when its name contains the lowercased filter or its lowercased
                // pinyin starts with it; a brand whose pinyin is "xiaomi" matches "xiao" but not
                // "aomi".
                if (name.indexOf(str) != -1 || pinyin.startsWith(str)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    private void initPopupView() {
        // Backdrop starts fully transparent until the popup is first shown.
        backgroundAlpha(0);
        View categoryView = LayoutInflater.from(this).inflate(R.layout.sell_categories_popupwindow,
                null);
        mCategoryList = (WheelView) categoryView.findViewById(R.id.idCategory);
        ArrayWheelAdapter<Object> wheelViewAdapter = new ArrayWheelAdapter<Object>(this,
                categories.toArray());
        wheelViewAdapter.setTextSize(17);
        mCategoryList.setViewAdapter(wheelViewAdapter);
        mCategoryList.addChangingListener(this);
        mCategoryDetail = (WheelView) categoryView.findViewById(R.id.idCategoryDetail);
        // Both wheels report to onChanged, which tells them apart by reference.
        mCategoryDetail.addChangingListener(this);
        TextView tvCancel = (TextView) categoryView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCategory.dismiss();
                backgroundAlpha(0);
            }
        });
        TextView tvConfirm = (TextView) categoryView.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused while the selected parent has no children, so tvCategory only
                // ever shows a real child category name.
                if (currentCategory == null) {
                    showMiddleToast(R.string.hint_category);
                } else {
                    tvCategory.setText(currentCategory.getName());
                    popupCategory.dismiss();
                    backgroundAlpha(0);
                }
            }
        });
        popupCategory = getPopWindowByView(categoryView);
        // Fills the child wheel for the initially selected parent, so currentCategory is set
        // before the user touches a wheel.
        updateDetails();
    }

    /**
     * Drawable alpha runs from 0 (transparent) to 255 (opaque); this tints the overlay behind the
     * popup.
     */
    private void backgroundAlpha(int bgAlpha) {
        popWindowRelative.getBackground().setAlpha(bgAlpha);
    }

    private PopupWindow getPopWindowByView(View contentView) {
        PopupWindow popupType = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Focusable with a background set, so a touch outside or the back key dismisses the popup
        // and the popup can receive key input.
        popupType.setFocusable(true);
        popupType.setBackgroundDrawable(new BitmapDrawable());
        popupType.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the cancel and confirm buttons, so the backdrop never
        // stays dimmed.
        popupType.setOnDismissListener(new popupDismissListener());
        return popupType;
    }

    /**
     * Rebuilds the child wheel for the selected parent. currentCategory is cleared when that
     * parent has no children.
     */
    private void updateDetails() {
        // Requires a non-empty categories list; the parent wheel's current index selects the
        // parent.
        int pCurrent = mCategoryList.getCurrentItem();
        currentFatherCategory = categories.get(pCurrent);
        detailList = currentFatherCategory.getChildList();
        ArrayWheelAdapter<Object> wheelViewAdapter = new ArrayWheelAdapter<Object>(this,
                detailList.toArray());
        wheelViewAdapter.setTextSize(17);
        mCategoryDetail.setViewAdapter(wheelViewAdapter);
        if (!DataUtil.isEmpty(detailList)) {
            // Takes whatever index the child wheel currently holds after its adapter is replaced.
            currentCategory = detailList.get(mCategoryDetail.getCurrentItem());
        } else {
            currentCategory = null;
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        Utils.bus.unregister(this);
    }

    /**
     * A parent change rebuilds the child wheel and its selection; a child change only updates
     * currentCategory from the current detailList.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mCategoryList) {
            updateDetails();
        } else if (wheel == mCategoryDetail) {
            currentCategory = detailList.get(mCategoryDetail.getCurrentItem());
        }
    }

    /**
     * Restores the transparent backdrop whenever the category popup closes for any reason.
     */
    private final class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(0);
        }
    }
}
