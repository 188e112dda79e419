/*
 * Lets the user book the sending of items: choose SF courier pickup or self-mail, pick a return
 * address, and submit. Products come from the launch bundle, or from an existing appointment when
 * one is passed. Opening the page starts two independent requests. OrderApi supplies the rule
 * texts for the tabs. The launch config callback creates the two content fragments, shows the
 * products and runs a background first-visit check that builds the return-address fragment. Tab
 * changes switch frame visibility, expressType and the rule text. The confirm button hands the
 * return address and cart ids to the selected tab's form and records a tracking event.
 */
package com.veldelor.goods.ui.activity.express;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.AppointInfoBean;
import com.veldelor.goods.bean.LaunchConfigData;
import com.veldelor.goods.bean.NewAddressBean;
import com.veldelor.goods.bean.OrderExpressDescBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.fragment.AddressNewFragment;
import com.veldelor.goods.util.ListUtils;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask2;
import click.ViewClickHelper;
import click.ClickCallback;
import api.OrderApi;
import track.ExpressTrack;

public class CBCOrderPickUPActivity extends LoadDataBaseActivity implements
        ExpressTabView.OnTabChangeListener, AddressErrorCallback{
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private NestedScrollView ns_scroll;
    private WaitSendOutProductsView v_wait_send_products;

    /**
     * Both content fragments are created together in bingData and stay alive. Only the selected
     * tab's frame is visible, and sendDeliver hands the order to whichever one matches
     * expressType.
     */
    private SFExpressContentFragment sfExpressContentFragment;
    private SelfExpressContentFragment selfExpressContentFragment;
    private FrameLayout fl_express_content;
    private FrameLayout fl_self_content;
    private RecyclerView rl_list;
    private TextView tv_return_address_desc;
    private ExpressTabView v_express_tab;
    private TextView tv_confirm_select;

    /**
     * Created only after the first-open check finishes; until then sendDeliver asks the user to
     * pick a return address.
     */
    private AddressNewFragment returnAddress;
    private static final  int  TYPE_SF_EXPRESS = 0;
    private static final  int  TYPE_SELF_MAIL = 1;
    //选择的寄件方式
    private int expressType = TYPE_SF_EXPRESS;
    //填单需要的产品信息
    private List<PackSellCreateBean.Product> products = null;

    /**
     * Non-null when an existing appointment is reopened. It then supplies the products, the
     * prefilled sender address and the appointment id.
     */
    private AppointInfoBean appointInfo = null;
    private ConfigViewModel mConfigViewModel;


    //页面描述
    private OrderExpressDescBean orderExpressDesc;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            products= (List<PackSellCreateBean.Product>) getParam().getSerializable("productList");

            appointInfo= (AppointInfoBean) getParam().getSerializable("appointInfo");
        }
        // An appointment's own items take precedence over any product list also passed in the
        // bundle.
        if (appointInfo != null) {
            products= appointInfo.getItems();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cbc_order_pickup;
    }

    /**
     * Joins cart ids, not product ids, with commas: cart ids 5 and 9 give "5,9", and a null or
     * empty list gives an empty string.
     */
    public String getProductIds() {
        if (ListUtils.isEmpty(products)) return "";
        List<String> items = new ArrayList<>(products.size());
        for (PackSellCreateBean.Product product : products) {
            items.add(String.valueOf(product.getCartId()));
        }
        return TextUtils.join(",", items);
    }

    /**
     * Returns the same cart ids as a list for the submit calls. It gives an empty list rather than
     * null when there are no products.
     */
    public List<String> getProductList() {
        List<String> items = new ArrayList<>();
        if (!ListUtils.isEmpty(products)) {
            for (PackSellCreateBean.Product product : products) {
                items.add(String.valueOf(product.getCartId()));
            }
        }
        return items;
    }

    @Override
    public void initView() {
        super.initView();
        initViewModel();
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title= (TextView) findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("预约寄件");

        ns_scroll = (NestedScrollView) findView(R.id.ns_scroll);
        rl_list = (RecyclerView) findView(R.id.rl_list);


        // The item_view click is routed through ViewClickHelper, not through this activity's
        // onClick.
        new ViewClickHelper().bindClick(findView(R.id.item_view), new ClickCallback() {
            @Override
            public void onClick() {
                ViewClickHelper.Companion.onViewClick(CBCOrderPickUPActivity.this);
            }
        });

        v_wait_send_products = (WaitSendOutProductsView) findView(R.id.v_wait_send_products);
        v_express_tab= (ExpressTabView) findView(R.id.v_express_tab);
        tv_confirm_select= (TextView) findView(R.id.tv_confirm_select);
        tv_confirm_select.setOnClickListener(this);
        v_express_tab.setOnTabChangeListener(this);

        fl_express_content= (FrameLayout) findView(R.id.fl_express_content);
        fl_self_content= (FrameLayout) findView(R.id.fl_self_content);
        tv_return_address_desc= (TextView) findView(R.id.tv_return_address_desc);

        //获取config
        upCnfigData();
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isFirst) {
        // The rule texts load independently of the config; setOrderExpressDesc applies whichever
        // tab is selected when the response lands.
        OrderApi.getInstance().getOrderExpressDesc(new HttpCallback<OrderExpressDescBean>(this) {
            @Override
            public void onError(Result<OrderExpressDescBean> result) {
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<OrderExpressDescBean> result) {
                orderExpressDesc= result.getData();
                setOrderExpressDesc();
                setLoadViewSuccess();
            }
        });
    }

    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);
        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                // Only error code 1000 puts the page into its failure state; other server errors
                // are ignored here.
                if (errorMessage.getCode() == 1000) {
                    setLoadViewFail();
                }
            }
        });
        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                setLoadViewFail();
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    private void upCnfigData() {
        //更新config
        mConfigViewModel.appLaunchConfig(null).observe(this, new Observer<LaunchConfigData>() {
            @Override
            public void onChanged(LaunchConfigData bean) {
                BaseConfig baseConfig = bean.getInitConfig();
                // A missing config is reported but does not block the page: bingData still runs,
                // so the forms appear either way.
                if (baseConfig == null) {
                    StatisticsHelper.reportError("顺丰寄出获取baseConfig为空");
                } else {
                    // The config is saved and applied before bingData builds the forms.
                    UserManager.saveConfig(baseConfig);
                    UserManager.applyConfig(baseConfig);
                }
                bingData();
            }
        });
    }


    /**
     * 查询config成功绑定具体数据
     */
    private void bingData() {
        //3.初始化
        AddressBean addressBean=null;
        // For a new booking there is no appointment, so the SF form gets a null address and the
        // self-mail form an appointment id of 0.
        if(appointInfo!=null){
            addressBean=appointInfo.toAddressBean();
        }
        long appointId=0;
        if(appointInfo!=null){
           appointId=appointInfo.getAppointId();
        }
        //1.初始化sf寄出
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_express_content, sfExpressContentFragment= SFExpressContentFragment.newInstance(addressBean,appointInfo,getProductIds()))
                .replace(R.id.fl_self_content, selfExpressContentFragment= SelfExpressContentFragment.newInstance(appointId,getProductIds()))
                .commitNowAllowingStateLoss();
        // Either form reports address failures to onAddressErrorCall, which reloads the return
        // address.
        sfExpressContentFragment.setOnAddressErrorCall(this);
        selfExpressContentFragment.setOnAddressErrorCall(this);

        //4.产品列表
        setValue();

        //判断是否是第一次打开CBC寄件页面
        checkIsFirstOpenThisPage();
    }




    private void checkIsFirstOpenThisPage() {
        // 判断是否是第一次打开CBC寄件页面
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                // The flag is read before it is overwritten; reversing the two steps would make
                // every visit look like a repeat. Only an empty value, meaning the key was never
                // written, counts as a first open.
                String boolStr = CacheManager.getInstance().getString("fistOpenCBCDeliver");
                //修改缓存
                CacheManager.getInstance().putString("fistOpenCBCDeliver","noFist");
                //顺序非常重要,先判读，然后修改缓存成非第一次
                return TextUtils.isEmpty(boolStr);
            }

            @Override
            public void onExeFinish(boolean isFirst) {
                // The third argument is the negation of isFirst: a first visit passes false and
                // later visits pass true.
                returnAddress= AddressNewFragment.newInstance("辨别不达标退回地址",false,!isFirst);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_return_address_content, returnAddress)
                        .commitNowAllowingStateLoss();
                // The scene is set after commitNow, so the fragment is already attached when it
                // receives it.
                returnAddress.setScene("3");

            }
        });
    }

    private void setOrderExpressDesc() {
        // At least two rule groups are needed, because index 0 describes the SF tab and index 1
        // the self-mail tab. With fewer groups, or before the response arrives, the tip and the
        // list stay unchanged.
        if(orderExpressDesc==null|| orderExpressDesc.getRules()==null|| orderExpressDesc.getRules().size()<2){
            return;
        }
        //面单上门 和自送上门
        if(expressType== TYPE_SF_EXPRESS){
            tv_return_address_desc.setText(orderExpressDesc.getRules().get(0).getTips());
            RuleAdapter mRuleAdapter = new RuleAdapter(orderExpressDesc.getRules().get(0).getRule());
            // A new layout manager and adapter are set on every call, replacing the previous tab's
            // rules.
            rl_list.setLayoutManager(new LinearLayoutManager(this));
            rl_list.setAdapter(mRuleAdapter);
        }else{
            tv_return_address_desc.setText(orderExpressDesc.getRules().get(1).getTips());
            RuleAdapter mRuleAdapter = new RuleAdapter(orderExpressDesc.getRules().get(1).getRule());
            rl_list.setLayoutManager(new LinearLayoutManager(this));
            rl_list.setAdapter(mRuleAdapter);
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the self-mail form, and only once bingData has created it.
        if (selfExpressContentFragment != null) {
            selfExpressContentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onAddressErrorCall(String msg) {
        // The message text is not used; the return address fragment just reloads its default,
        // called with -1L.
        if (returnAddress != null) {
            returnAddress.loadDefaultAddress(-1L, true);
        }
    }

    private void setValue() {
        // Shows the list that beforeInitView resolved, which may be null.
        v_wait_send_products.setProducts(products);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left :
                ActivityStack.getInstance().finishActivity(CBCOrderPickUPActivity.this);
                break;
            case R.id.tv_confirm_select :
                //提交填单
                sendDeliver();
                break;
            default:
                break;
        }
    }

    private void sendDeliver() {
        AddressBean addressBean = null;
        if(returnAddress != null) {
            addressBean = returnAddress.getAddressBean();
        }
        // Submitting stops here until a return address has been chosen.
        if (addressBean==null) {
            makeToast("请选择退回地址");
            return;
        }
        // The chosen return address is flattened into a NewAddressBean: its id, region names,
        // detail, phone and consignee, plus the fixed string "100".
        NewAddressBean newAddressBean=new NewAddressBean(addressBean.getId(),addressBean.getCity().getName(),
                addressBean.getProvince().getName(),addressBean.getDistrict().getName(),
                addressBean.getAddressDetailNew(),addressBean.getPhone(),addressBean.getConsignee(),"100");
        // The selected tab decides the handler. The SF form also receives the appointment id (0
        // for a new booking), while the self-mail form gets only the address and the cart ids.
        if(expressType==TYPE_SF_EXPRESS){
            long appointId = 0;
            if (appointInfo != null) {
                appointId = appointInfo.getAppointId();
            }
             sfExpressContentFragment.commitDeliver(newAddressBean,getProductList(), appointId);
        }else{
            selfExpressContentFragment.commitSelfExpressInfo(newAddressBean,getProductList());
        }
        // 埋点上报
        List<String> productIds = getProductList();
        String activeResult = "";
        if(productIds != null && !productIds.isEmpty()) {
            activeResult = String.join(",", productIds);
        }
        ExpressTrack.INSTANCE.trackSubmitDeliver(activeResult, expressType + "");
    }








    /**
     * tab页签点击结果
     * @param tabType 0 面单上门  1 自送上门
     */
    @Override
    public void onTabChange(int tabType) {
        // Tab 0 shows the SF form and tab 1 the self-mail form. Both fragments stay attached, so
        // switching only changes visibility, and any other value changes nothing.
        switch (tabType) {
            case 0 :
                fl_express_content.setVisibility(View.VISIBLE);
                fl_self_content.setVisibility(View.GONE);
                expressType=TYPE_SF_EXPRESS;
                setOrderExpressDesc();

                break;
            case 1:
                fl_express_content.setVisibility(View.GONE);
                fl_self_content.setVisibility(View.VISIBLE);
                expressType=TYPE_SELF_MAIL;
                setOrderExpressDesc();
                break;
            default:
                break;
        }
    }
}
