/*
 * Shows the signed-in user's delivery addresses, fetched from the server each time the screen
 * resumes, and lets every row set itself as default, be deleted, or open the editor. Control runs
 * from onResume into loadAddress, whose callback swaps in the new addressList and refreshes
 * AddressAdapter, which reads that same field by position. Row actions call setDefault or
 * deleteAddress, and both reload the whole list on success instead of changing it locally. When
 * mPage is non-empty the screen works as a picker and returns the tapped address to its caller.
 * Edits launched through modifyAddress come back through onResult with the row index.
 */
package com.veldelor.goods;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.Address;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_address)
public class AddressActivity extends BaseActivity {
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end events
     * pair up under one string.
     */
    private final String mPageName = "AddressActivity";
    @ViewById
    Toolbar toolbar;
    @ViewById
    Button btnCheck;

     /**
      * When non-empty (by StringUtils.isEmpty), row taps return the address to the caller instead
      * of opening the editor.
      */
     @Extra
     String mPage;

     /**
      * Forwarded unchanged to every AddressOperateActivity launch; when non-empty, getView hides
      * each row's edit link.
      */
     @Extra
     String mType;
    @ViewById
    View emptyView;
    @ViewById
    ListView mListView;
    @ViewById
    TextView tvAdd;
    /**
     * loadAddress replaces this reference rather than filling it, which works because the adapter
     * reads the field on every call; indexes into it are the row positions used by setDefault,
     * deleteAddress and modifyAddress.
     */
    private List<Address> addressList = new ArrayList<Address>();

    private AddressAdapter addressAdapter;
    /**
     * Request code shared by the startForResult in modifyAddress and the onResult handler, so the
     * two must stay equal.
     */
    private static final int MODIFY_ADDRESS = 0X0A;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter starts over an empty list; rows appear once the load started in onResume
        // returns.
        addressAdapter=new AddressAdapter();
        mListView.setAdapter(addressAdapter);
    }
    @Click
    void tvAdd(){
        // Opening the editor without mAddress puts it in add mode; btnCheck does the same from the
        // empty state, and the new entry shows up through the reload in onResume.
        AddressOperateActivity_.intent(this).mType(mType).start();
    }

    @Click
    void btnCheck() {
        AddressOperateActivity_.intent(this).mType(mType).start();
    }

    @ItemClick
    void mListViewItemClicked(Address address){
        // In picker mode the tapped Address goes back under "address" with RESULT_OK and this
        // screen closes; otherwise the row opens in the editor without poi and not for a result.
        if(!StringUtils.isEmpty(mPage)){
            Intent intent=new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            AddressOperateActivity_.intent(this).mAddress(address).mType(mType).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is what makes additions, edits and deletions made in the
        // editor visible here.
        loadAddress();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @OnActivityResult(MODIFY_ADDRESS)
    void onResult(Intent data){
        if(data!=null){
            // -1 is the "no position" default; both a position and an address must arrive before
            // the list is touched.
            int poi=data.getIntExtra("poi",-1);
            Address address = (Address) data.getSerializableExtra("address");
            if (poi != -1 && address != null) {
                // Remove then insert at the same index replaces in place: with poi 2 in a
                // five-item list, the edited address becomes element 2 and the size stays five.
                this.addressList.remove(poi);
                this.addressList.add(poi, address);
                addressAdapter.notifyDataSetChanged();
            }
        }

    }

    private void loadAddress(){
        showProgressBar(true, R.string.dialog_loading);
        HttpClient.listAddress(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), new HttpClient.IMessageResponse<List<Address>>() {
            @Override
            public void onData(List<Address> data) {
                showProgressBar(false);
                // A null result is treated as having no addresses: the empty view and btnCheck
                // show, the list and tvAdd hide, and addressList keeps its previous contents.
                if (data == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    btnCheck.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                } else {
                    addressList = data;
                    emptyView.setVisibility(View.GONE);
                    btnCheck.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.VISIBLE);
                }
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errCode);
            }
        });
    }
    /**
     * The position comes from a bound row and indexes addressList, so it must still match the
     * list; success reloads everything so the server's isDefault flags repaint each row.
     */
    private void setDefault(Integer position){
        Address address=addressList.get(position);
        HttpClient.setDefault(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), String.valueOf(address.id), new HttpClient.IMessageResponse<String>() {
            @Override
            public void onData(String data) {
                showProgressBar(false);
                loadAddress();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errCode);
            }
        });
    }
    /**
     * Deletes by the server id of the row's address and then reloads, rather than removing the
     * element locally.
     */
    private void deleteAddress(Integer position){
        Address address=addressList.get(position);
        HttpClient.delAddress(Utils.getDeviceId(this), String.valueOf(MyApplication.sUser.id), String.valueOf(address.id), new HttpClient.IMessageResponse<String>() {
            @Override
            public void onData(String data) {
                showProgressBar(false);
                loadAddress();

            }

            @Override
            public void onError(String errCode, String errMsg) {
                showProgressBar(false);
                showErrorMsgMiddle(errCode);
            }
        });
    }
    /**
     * The row index travels as poi so the editor can send it back with the changed address to
     * onResult.
     */
    private void modifyAddress(Integer position){
        Address address=addressList.get(position);
        AddressOperateActivity_.intent(this).mAddress(address).poi(position).mType(mType).startForResult(MODIFY_ADDRESS);
    }
    private class AddressAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int i) {
            return addressList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // listeners are bound to its current position.
            View itemView = View.inflate(AddressActivity.this, R.layout.address_item, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            TextView tvMobile = (TextView) itemView.findViewById(R.id.tvMobile);
            TextView tvProvince = (TextView) itemView.findViewById(R.id.tvProvince);
            TextView tvCity = (TextView) itemView.findViewById(R.id.tvCity);
            TextView tvDistrict = (TextView) itemView.findViewById(R.id.tvDistrict);
            TextView tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            TextView tvDefault=(TextView)itemView.findViewById(R.id.tvDefault);
            final ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            TextView tvEdit= (TextView) itemView.findViewById(R.id.tvEdit);
            ImageView ivDel=(ImageView)itemView.findViewById(R.id.ivDel);
            Address address = addressList.get(position);
            tvName.setText(address.consignee);
            tvMobile.setText(address.phone);
            tvProvince.setText(address.province.getName());
            tvCity.setText(address.city.getName());
            // The district shows blank when it is missing or its name is "0"; for example a
            // district named "0" yields an empty label.
            tvDistrict.setText(address.district == null || address.district.getName().equals("0")?"":address.district.getName());
            tvAddress.setText(address.address);
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefault(position);
                }
            });
            tvDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefault(position);
                }
            });
            // Only isDefault equal to 1 gets the highlighted background and icon; any other value
            // draws the normal look.
            if(1==address. isDefault){
                itemView.setBackgroundResource(R.drawable.bg_address_selected);
                ivIcon.setImageResource(R.drawable.default_selected);
            }else{
                itemView.setBackgroundResource(R.drawable.bg_address_normal);
                ivIcon.setImageResource(R.drawable.default_normal);
            }
            if(StringUtils.isEmpty(mType)){
                tvEdit.setVisibility(View.VISIBLE);
            }else{
                tvEdit.setVisibility(View.GONE);
            }
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteAddress(position);
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifyAddress(position);
                }
            });
            return itemView;
        }
    }
}
