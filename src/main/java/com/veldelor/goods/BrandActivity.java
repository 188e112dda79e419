/*
 * Shows a searchable brand list grouped by the first letter of each name's pinyin. init loads
 * brands from UserManager, turns each into a SortModel with a sort letter, sorts them with
 * PinyinComparator and hands them to SortAdapter. Touching a letter in the side bar jumps the list
 * to that letter's rows. Typing in mEditText refilters the same source list, swaps the adapter's
 * data and hides the side bar while a filter is active. Umeng page timing starts in onResume and
 * ends in onPause under one page name.
 */
package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.adapter.SortAdapter;
import com.veldelor.goods.bean.Brand;
import com.veldelor.goods.bean.SortModel;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.util.CharacterParser;
import com.veldelor.goods.util.PinyinComparator;
import com.veldelor.goods.widget.ClearEditText;
import com.veldelor.goods.widget.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_brand)
public class BrandActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;

    @ViewById
    ClearEditText mEditText;
    @ViewById
    TextView tvTitle;
    @ViewById
    SideBar mSideBar;
    @ViewById
    TextView mDialog;
    @ViewById
    ListView mListView;
    @ViewById
    TextView mTextView;


    private SortAdapter adapter;
    private CharacterParser characterParser;

    /**
     * Full sorted brand list, built once in init. Every filter pass reads from it, and an empty
     * filter shows it directly.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        tvTitle.setText(R.string.brand_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // row has that section, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });

        List<Brand> brandList = UserManager.getBrand(this);
        SourceDateList = filledData(brandList);
        // Sorted once here so the adapter starts with its rows in comparator order.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        mListView.setAdapter(adapter);
    }

    @TextChange(R.id.mEditText)
    void onTextChangesOnMEditText(CharSequence text) {
        // An empty box means the full list is shown, so the letter index is useful again; any
        // typed text hides it.
        if (TextUtils.isEmpty(text)) {
            mSideBar.setVisibility(View.VISIBLE);

        } else {
            mSideBar.setVisibility(View.GONE);
        }
        filterData(text.toString());
    }

    /**
     * The same name goes to onPageStart and onPageEnd so the two calls pair up.
     */
    private final String mPageName = "BrandActivity";
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private List<SortModel> filledData(List<Brand> data) {
        List<SortModel> mSortList = new ArrayList<>();

        for (Brand brand : data) {
            SortModel sortModel = new SortModel();
            sortModel.setName(brand.getName());

            String pinyin = characterParser.getSelling(brand.getName());
            // Takes the first pinyin character in upper case, so getSelling must return at least
            // one character. For example, pinyin "nike" gives "N", while pinyin starting with "3"
            // fails the A-Z test and gets "#".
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

    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // The empty filter reuses SourceDateList itself rather than a copy, so the sort below
            // reorders the source list in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String pinyin = characterParser.getSelling(name);
                pinyin = pinyin.toLowerCase();
                // The filter is lowered before matching. For example, typing "Ad" keeps a brand
                // whose lowered pinyin starts with "ad" or whose name contains "ad".
                filterStr = filterStr.toLowerCase();
                if (name.indexOf(filterStr) != -1 || pinyin.startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, pinyinComparator);

        // mTextView is shown only when nothing matched.
        if (filterDateList.size() == 0) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }

        adapter.updateListView(filterDateList);
    }


}
