/*
 * Collects or edits a consignee name, phone, street address and province/city/district region,
 * then creates or updates that address on the server. Region choice uses a popup with three
 * cascading WheelViews fed from the locally stored region tree: a province change rebuilds the
 * city wheel, which rebuilds the district wheel, and each step sets currentProvince, currentCity
 * and currentDistrict. Confirming the popup writes the chosen names into tvDeliver, while saveBtn
 * validates the form, copies it into mAddress and picks generateAddress or modifyAddress by its
 * id. init must call initData before initWheelView because the province adapter is built from
 * provinceList. The dim layer behind the popup is driven through backgroundAlpha on show, cancel,
 * confirm and dismiss.
 */
package com.veldelor.goods;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.adapter.ArrayWheelAdapter;
import com.veldelor.goods.bean.Address;
import com.veldelor.goods.bean.Region;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.PatternUtil;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.OnWheelChangedListener;
import com.veldelor.goods.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_address_operate)
public class AddressOperateActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private final String mPageName = "AddressOperateActivity";
    @ViewById
    Toolbar toolbar;

    /**
     * Null means add mode; in edit mode its region ids preselect the wheels and saveBtn writes the
     * form back into this same object before sending it.
     */
    @Extra
    Address mAddress;

    @Extra
    String mType;

    @ViewById
    TextView tvTitle;

    @ViewById
    EditText etName;

    @ViewById
    EditText etPhone;

    @ViewById
    View popWindowRelative;

    @ViewById
    EditText etAddress;

    @ViewById
    TextView tvDeliver;

    /**
     * Row index from AddressActivity, only echoed back by toList.
     */
    @Extra
    int poi;

    @ViewById
    Button saveBtn;
    /**
     * Built once in initWheelView around the three wheels and the cancel and confirm links.
     */
    private PopupWindow popupAddress;
    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mDistrict;
    /**
     * provinceList comes from storage; cityList and districtList are reassigned to the children of
     * the current selection by loadCityData and loadDistrictData on every cascade step.
     */
    private List<Region> provinceList;
    private List<Region> cityList;
    private List<Region> districtList;
    /**
     * Seeded from mAddress in edit mode, then overwritten by the wheel cascade; both saveBtn and
     * the confirm link validate them.
     */
    private Region currentProvince;
    private Region currentCity;
    private Region currentDistrict;
    /**
     * Province wheel adapter; updateProvince replaces it, while updateCity and updateDistrict use
     * local adapters.
     */
    private ArrayWheelAdapter wheelViewAdapter;
    private TextView tvCancel;
    private TextView tvConfirm;

    @AfterViews
    void init() {
        Utils.bus.register(this);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        if (mAddress != null) {
            tvTitle.setText(R.string.title_address_edit_text);
        } else {
            tvTitle.setText(R.string.title_address_add_text);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // initData must run before initWheelView, since the province adapter is built from
        // provinceList.
        initData();
        // The dim layer behind the picker is at alpha 0 while the popup is closed.
        backgroundAlpha(0);
        initWheelView();
    }



    @Click
    void tvDeliver(){
        // Each opening rebuilds the wheels through updateProvince, so selections reset to the
        // stored address in edit mode or to the first items in add mode, and the current* fields
        // follow even if the picker is then cancelled.
        popupAddress.showAtLocation(tvDeliver, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        updateProvince();
        // 150 of 255 dims the screen behind the popup.
        backgroundAlpha(150);
    }

    @Click
    void saveBtn() {
        // Checks run in order: name, phone pattern, street text with region text and province and
        // city, then district; the first failure shows its toast and stops the save.
        if (TextUtils.isEmpty(etName.getText())) {
            showMiddleToast(R.string.input_shou_huo_ren_empty);
            return;
        }
        if (!PatternUtil.matchMobile(etPhone.getText().toString())) {
            showMiddleToast(R.string.input_phone_invalidate);
            return;
        }
        if (TextUtils.isEmpty(etAddress.getText()) || TextUtils.isEmpty(tvDeliver.getText()) || currentProvince == null || currentCity == null) {
            showMiddleToast(R.string.input_address_empty);
            return;
        }
        // A district is required only when the city has a child list: a city whose getChildList()
        // is null passes with currentDistrict null.
        if (currentDistrict == null && currentCity.getChildList() != null) {
            showMiddleToast(R.string.input_address_empty);
            return;
        }
        if (mAddress == null) {
            mAddress = new Address();
        }
        mAddress.consignee = etName.getText().toString().trim();
        mAddress.phone = etPhone.getText().toString().trim();
        mAddress.province = currentProvince;
        mAddress.city = currentCity;
        mAddress.district = currentDistrict;
        // Every save marks the address as default.
        mAddress.isDefault=1;
        mAddress.address = etAddress.getText().toString().trim();
        // An id of 0 is treated as not yet stored on the server, so the address is created; any
        // other id is updated.
        if(mAddress.id==0){
            generateAddress();

        }else {
            modifyAddress();
        }
    }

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

    void initWheelView() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.address_popupwindow, null);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
        mProvince = (WheelView) contentView.findViewById(R.id.idProvince);
        mCity = (WheelView) contentView.findViewById(R.id.idCity);
        mDistrict = (WheelView) contentView.findViewById(R.id.idDistrict);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Gives the province wheel an adapter up front; the cascade to city and district only runs
        // when the popup opens.
        wheelViewAdapter = new ArrayWheelAdapter(this, provinceList.toArray());
        wheelViewAdapter.setTextSize(17);
        mProvince.setViewAdapter(wheelViewAdapter);
        // 添加change事件
        mProvince.addChangingListener(this);
        // 添加change事件
        mCity.addChangingListener(this);

        mDistrict.addChangingListener(this);

        // 初始化弹出窗口
        popupAddress = getPopWindowByView(contentView);
    }



    /**
     * Region data comes from local storage, and a missing list becomes empty. Edit mode assumes
     * the address has non-null province and city.
     */
    private void initData() {
        provinceList = UserManager.getRegion(this);
        if (provinceList == null) {
            provinceList = new ArrayList<Region>();
        }
        if (mAddress != null) {
            etName.setText(mAddress.consignee);
            etPhone.setText(mAddress.phone);
            // Names are joined with two spaces, the same format the confirm link writes, and the
            // district part is dropped when absent.
            tvDeliver.setText(mAddress.province.getName() + "  " + mAddress.city.getName() + (mAddress.district == null ? "" : "  " + mAddress.district.getName()));
            etAddress.setText(mAddress.address);
            currentProvince = mAddress.province;
            currentCity = mAddress.city;
            currentDistrict = mAddress.district;
        }

    }
    /**
     * A null province yields an empty city list; otherwise the province's child list is used as
     * returned.
     */
    private void loadCityData(Region province) {

        if (province != null) {
            cityList = province.getChildList();
        } else {
            cityList = new ArrayList<Region>();
        }
    }


    /**
     * Unlike loadCityData, this also maps a null child list to an empty list, leaving the district
     * wheel empty so updateDistrict clears currentDistrict.
     */
    private void loadDistrictData(Region city) {
        if (city != null && city.getChildList() != null) {
            districtList = city.getChildList();
        } else {
            districtList = new ArrayList<Region>();
        }
    }

    /**
     * Sets the alpha (0 transparent to 255 opaque) of popWindowRelative's background drawable,
     * which serves as the dim layer.
     */
    private void backgroundAlpha(int bgAlpha) {
        popWindowRelative.getBackground().setAlpha(bgAlpha);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // A province change cascades through city to district; a city change rebuilds districts; a
        // district change only reselects currentDistrict.
        if (wheel == mProvince) {
            updateCity();
        } else if (wheel == mCity) {
            updateDistrict();
        }else if(wheel==mDistrict){
            currentDistrict=districtList.get(mDistrict.getCurrentItem());
        }
    }

    private PopupWindow getPopWindowByView(View view) {
        PopupWindow popupType = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus; the dismiss listener resets the dim layer
        // however it closes.
        popupType.setFocusable(true);
        popupType.setBackgroundDrawable(new BitmapDrawable());
        popupType.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupType.setOnDismissListener(new popupDismissListener());
        return popupType;
    }

    private final class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Covers dismissals that bypass the cancel and confirm links, such as the back key.
            backgroundAlpha(0);

        }
    }
    private void updateProvince() {
        wheelViewAdapter = new ArrayWheelAdapter(this, provinceList
                .toArray());
        wheelViewAdapter.setTextSize(17);
        mProvince.setViewAdapter(wheelViewAdapter);
        if(mAddress!=null){
            // Linear scan by id; if no province matches, setCurrentItem is not called and the
            // wheel keeps its index.
            for (int i=0;i<provinceList.toArray().length;i++){
                Region provice= (Region) provinceList.toArray()[i];
                if(provice.getId().equals(mAddress.province.getId())){
                    mProvince.setCurrentItem(i);
                    break;
                }
            }
        }else{
            mProvince.setCurrentItem(0);
        }

        updateCity();
    }

    private void updateCity() {

        int pCurrent = mProvince.getCurrentItem();
        // The empty check avoids indexing an empty list; empty stored regions leave
        // currentProvince null, which confirm and save both reject.
        currentProvince = provinceList.isEmpty() ? null : provinceList.get(pCurrent);
        loadCityData(currentProvince);
        ArrayWheelAdapter wheelViewAdapter = new ArrayWheelAdapter(this, cityList
                .toArray());
        wheelViewAdapter.setTextSize(17);
        mCity.setViewAdapter(wheelViewAdapter);
        // In edit mode the stored city is matched by id in the newly loaded list; after switching
        // to a different province nothing matches and setCurrentItem is not called.
        if (mAddress != null) {
            for (int i = 0; i < cityList.toArray().length; i++) {
                Region city = (Region) cityList.toArray()[i];
                if (city.getId().equals(mAddress.city.getId())) {
                    mCity.setCurrentItem(i);
                    break;
                }
            }
        }else{
            mCity.setCurrentItem(0);
        }
        updateDistrict();
    }

    private void updateDistrict() {
        int pCurrent = mCity.getCurrentItem();
        // Same empty guard as updateCity: an empty city list leaves currentCity null.
        currentCity = cityList.isEmpty() ? null : cityList.get(pCurrent);
        loadDistrictData(currentCity);
        ArrayWheelAdapter wheelViewAdapter = new ArrayWheelAdapter(this, districtList
                .toArray());
        wheelViewAdapter.setTextSize(17);
        mDistrict.setViewAdapter(wheelViewAdapter);
        // Matching only happens when the stored address has a district; otherwise the first
        // district is selected.
        if(mAddress!=null && mAddress.district!=null){
            for (int i=0;i<districtList.toArray().length;i++){
                Region district= (Region) districtList.toArray()[i];
                if(district.getId().equals(mAddress.district.getId())){
                    mDistrict.setCurrentItem(i);
                    break;
                }
            }
        }else{
            mDistrict.setCurrentItem(0);
        }
        // currentDistrict is taken from the wheel when the city has districts; otherwise it is
        // cleared.
        if (!DataUtil.isEmpty(districtList)) {
            currentDistrict = districtList.get(mDistrict.getCurrentItem());
        } else {
            currentDistrict = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                popupAddress.dismiss();
                backgroundAlpha(0);

                break;

            case R.id.tvConfirm:
                // Example: province and city are set but the city has a district list and no
                // district is selected, so the district toast shows and the popup stays open.
                if (currentProvince == null) {
                    showMiddleToast(R.string.province_empty_text);
                    return;
                }
                if (currentCity == null) {
                    showMiddleToast(R.string.city_empty_text);
                    return;
                }
                if (currentDistrict == null && currentCity.getChildList() != null) {
                    showMiddleToast(R.string.district_empty_text);
                    return;
                }
                // Two-space separators match the format initData writes for a stored address.
                if (currentDistrict == null) {
                    tvDeliver.setText(currentProvince.getName() + "  " + currentCity.getName());
                } else {
                    tvDeliver.setText(currentProvince.getName() + "  " + currentCity.getName() + "  " + currentDistrict.getName());
                }

                popupAddress.dismiss();
                backgroundAlpha(0);

                break;
            default:
                break;
        }
    }
    /**
     * Puts poi and mAddress under "poi" and "address", the keys AddressActivity.onResult reads,
     * and sets RESULT_OK without finishing.
     */
    void toList(){
        Intent it=new Intent();
        it.putExtra("poi",poi);
        it.putExtra("address",mAddress);
        setResult(RESULT_OK,it);
    }
    private void generateAddress(){

        // On success the screen closes and AddressActivity reloads on resume; on error it stays
        // open with the form intact for another try.
        showProgressBar(true, R.string.dialog_address);
        HttpClient.generateAddress(Utils.getDeviceId(this), String.valueOf(MyApplication. sUser.id), mAddress, new HttpClient.IMessageResponse<String>() {
            @Override
            public void onData(String data) {
                showProgressBar(false);
               finish();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errCode);
            }
        });
    }
    private void modifyAddress(){

        // Sends the edited mAddress, which keeps its server id, and closes on success the same way
        // generateAddress does.
        showProgressBar(true, R.string.dialog_address);
        HttpClient.modifyAddress(Utils.getDeviceId(this), String.valueOf(MyApplication. sUser.id),mAddress, new HttpClient.IMessageResponse<String>() {
            @Override
            public void onData(String data) {
                showProgressBar(false);
                finish();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errCode);
            }
        });
    }
}
