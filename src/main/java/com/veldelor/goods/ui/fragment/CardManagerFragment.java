/*
 * Shows the user's saved payout accounts (bank cards and Alipay-type entries) in a list, and lets
 * the user add, edit, delete or set a default account, or, when opened with SELECT_PAY, pick one
 * and hand it back to the calling activity. Two requests start together, one for the user's
 * accounts and one for bank type metadata held in AppGlobals.bankConfig, and both report through
 * the handler, which only fills the list once both are present. Changes made in the editor screens
 * come back as EventBus events that edit the banks list in place; needUpdate then makes onResume
 * refresh the adapter once. The fragment registers with EventBus before its views are built and
 * unregisters in onDestroy.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.app.BankConfig;
import com.veldelor.goods.bean.BankTypeBean;
import com.veldelor.goods.bean.EventBankSetDefault;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.ui.activity.AddEditAliPayActivity;
import com.veldelor.goods.ui.activity.AddEditCardPayActivity;
import com.veldelor.goods.ui.adapter.CardPayListAdapter;
import com.veldelor.goods.ui.widget.dialog.SelectCardDialog;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.util.ListUtils;

import event.BankAddEvent;
import event.BankUpdateEvent;
import event.BankDeleteEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.veldelor.goods.httpService.BankService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardManagerFragment extends LoadDataBaseFragment {
    private ListView list_card;
    private TextView tv_add_card;
    private CardPayListAdapter cardPayListAdapter = null;
    private List<BankBean> banks = null;
    private int op = 0;
    /**
     * Message 1 is sent by each load path; the list is filled only when both banks and bankConfig
     * are set, so whichever request finishes second fills it. For example, if the accounts arrive
     * first, that message is ignored, and the later bank-type message shows them.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (banks != null && AppGlobals.bankConfig != null) {
                    cardPayListAdapter.setItems(banks);
                    if (ListUtils.isEmpty(banks)) {
                        setLoadViewEmpty();
                    } else {
                        setLoadViewSuccess();
                    }
                }
            }
        }
    };

    /**
     * Set to 1 by BankAddEvent and 2 by BankUpdateEvent; onResume treats any positive value the
     * same and resets it to 0.
     */
    private int needUpdate = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fgm_card_manager;
    }

    public static final int SELECT_PAY = 0X01;

    /**
     * op is kept in the field and in the arguments bundle, so it survives recreation.
     */
    public static CardManagerFragment newInstance(int op) {

        Bundle args = new Bundle();
        args.putInt("op", op);
        CardManagerFragment fragment = new CardManagerFragment();
        fragment.setArguments(args);
        fragment.op = op;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Restores op from the arguments, falling back to the field value when the key is
            // absent.
            op = getArguments().getInt("op", op);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText(getString(R.string.empty_bank));
        list_card = (ListView) rootView.findViewById(R.id.list_card);
        tv_add_card = (TextView) rootView.findViewById(R.id.tv_add_card);

        tv_add_card.setOnClickListener(this);
        cardPayListAdapter = new CardPayListAdapter(list_card);
        list_card.setAdapter(cardPayListAdapter);
        list_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In normal mode a tap opens the matching editor with op 2, the position and the
                // bean; type 2 chooses the Alipay editor, any other type the card editor.
                if (op != SELECT_PAY) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("op", 2);
                    bundle.putInt("poi", position);
                    bundle.putSerializable("bank", banks.get(position));
                    gotoActivityWithBundle((2 == banks.get(position).getType())
                            ? AddEditAliPayActivity.class : AddEditCardPayActivity.class, bundle);
                } else {
                    // In select mode the tapped bean and its type are returned as the activity
                    // result with RESULT_OK, and the host activity is finished.
                    Intent intent = new Intent();
                    intent.putExtra("bank", banks.get(position));
                    intent.putExtra("payType", banks.get(position).getType());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    AppManager.getInstance().finishActivity(getActivity());
                }
            }
        });
        cardPayListAdapter.setListener(new CardPayListAdapter.OnListener() {
            @Override
            public void onEdit(int poi, BankBean bankBean) {
                Bundle bundle = new Bundle();
                bundle.putInt("op", 2);
                bundle.putInt("poi", poi);
                bundle.putSerializable("bank", bankBean);
                gotoActivityWithBundle((2 == bankBean.getType())
                        ? AddEditAliPayActivity.class : AddEditCardPayActivity.class, bundle);
            }

            @Override
            public void onDelete(final int poi, final BankBean bankBean) {
                showCommonRemind(null, "确定删除该账户？", "再想想", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteBank(poi, bankBean);
                    }
                });
            }

            @Override
            public void onSetDefault(int poi, BankBean bankBean) {
                // Tapping an entry that is already the default sends no request.
                if (bankBean.getIsDefault() == 0) {
                    setDefaultBank(poi, bankBean);
                }
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Both requests run in parallel, and neither waits for the other; the handler joins their
        // results.
        loadAddBanks();
        loadBankTypes();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_card) {
            showSelectDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private boolean isDeleting = false;

    //删除银行
    private void deleteBank(final int poi, final BankBean bankBean) {
        // Blocks a second delete request while one is in flight; the flag is cleared in both the
        // error and success callbacks.
        if (isDeleting)
            return;
        isDeleting = true;
        showProcessDialog();
        BankService.getInstance().deleteBank(bankBean.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isDeleting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                isDeleting = false;
                hideProcessDialog();
                makeToast("删除成功");
                // Removes by index, so poi must still match the entry's position in banks; the
                // removed bean is sent to other subscribers in BankDeleteEvent.
                BankBean deleteItem = banks.remove(poi);
                cardPayListAdapter.notifyDataSetChanged();
                if (!ListUtils.isEmpty(banks)) {
                    setLoadViewSuccess();
                } else {
                    setLoadViewEmpty();
                }
                EventBus.getDefault().post(new BankDeleteEvent(deleteItem));
            }
        });
    }

    //设置默认银行
    private boolean isSetting = false;

    /**
     * Same in-flight guard as deleteBank, using its own flag, so a delete and a set-default
     * request can run at the same time.
     */
    private void setDefaultBank(final int poi, final BankBean bankBean) {
        if (isSetting)
            return;
        isSetting = true;
        showProcessDialog();
        BankService.getInstance().setDefaultBank(bankBean.getId(), bankBean.getType(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isSetting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                isSetting = false;
                hideProcessDialog();
                // Only the entry whose id matches the chosen bean gets isDefault 1, and every
                // other entry is cleared to 0, so the list has a single default after success.
                for (BankBean item : banks) {
                    item.setIsDefault(item.getId() == bankBean.getId() ? 1 : 0);
                }
                cardPayListAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBankSetDefault(bankBean));
            }
        });
    }

    //获取已添加的银行到详情
    private void loadAddBanks() {
        BankService.getInstance().getAddAllBanks(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                // Stores the accounts and signals the handler, which shows them only once
                // bankConfig is also available.
                banks = (List<BankBean>) resultObject.getData();
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void loadBankTypes() {
        // Bank types are requested only when no config is held or it has no banks; otherwise the
        // handler is signalled right away.
        if (AppGlobals.bankConfig == null || ListUtils.isEmpty(AppGlobals.bankConfig.getBanks())) {
            BankService.getInstance().getAllBank(new HttpCallback<ResultObject>(this) {
                @Override
                public void error(ErrorBean error) {
                    makeToast(error.getMsg());
                    setLoadViewFail();
                }

                @Override
                public void success(ResultObject resultObject) {
                    List<BankTypeBean> bankTypes = (List<BankTypeBean>) resultObject.getData();
                    saveBanks(bankTypes);
                }

                @Override
                public void onGetDataFromCache(ResultObject resultObject) {
                    // When the response comes from the cache, its data is already a BankConfig, so
                    // it is assigned directly instead of being rebuilt.
                    AppGlobals.bankConfig = (BankConfig) resultObject.getData();
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private void saveBanks(final List<BankTypeBean> bankTypes) {
        // Builds the config off the calling thread and then signals the handler instead of
        // touching views from the Runnable; the config is written to the cache under "bankTypes"
        // after the handler is signalled.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BankConfig bankConfig = new BankConfig();
                bankConfig.setBanks(bankTypes);
                HashMap<String, BankTypeBean> banksMap = new HashMap<>();
                for (BankTypeBean bank : bankTypes) {
                    // Keys are the bank id turned into a string, so bankId 3 is stored under "3";
                    // if two entries share an id, the later one replaces the earlier.
                    banksMap.put(bank.getBankId() + "", bank);
                }
                bankConfig.setBankMap(banksMap);
                AppGlobals.bankConfig = bankConfig;
                handler.sendEmptyMessage(1);
                CacheManager.getInstance().putCache("bankTypes", bankConfig);
            }
        });
    }

    private SelectCardDialog mSelectCardDialog;

    /**
     * The dialog is created once and reused, and show is skipped if it is already visible.
     */
    private void showSelectDialog() {
        if (mSelectCardDialog == null) {
            mSelectCardDialog = new SelectCardDialog(getActivity());
            mSelectCardDialog.setOnSelectCardListener(mOnSelectCardListener);
        }
        if (!mSelectCardDialog.isShowing()) {
            mSelectCardDialog.show();
        }
    }

    /**
     * Requires showSelectDialog to have run first, since mSelectCardDialog is only created there.
     */
    private void dismissSelectDialog() {
        if (mSelectCardDialog.isShowing()) {
            mSelectCardDialog.dismiss();
        }
    }

    private final SelectCardDialog.OnSelectCardListener mOnSelectCardListener = new SelectCardDialog.OnSelectCardListener() {
        @Override
        public void onSelectBank() {
            Bundle bundle = new Bundle();
            // op 1 opens the editor without a bean or position, unlike the op 2 edit path.
            bundle.putInt("op", 1);
            gotoActivityWithBundle(AddEditCardPayActivity.class, bundle);
        }

        @Override
        public void onSelectAli() {
            Bundle bundle = new Bundle();
            bundle.putInt("op", 1);
            gotoActivityWithBundle(AddEditAliPayActivity.class, bundle);
        }
    };

    @Subscribe
    public void onEventMainThread(BankAddEvent event) {
        needUpdate = 1;
        if(banks == null) {
            banks = new ArrayList<>();
        }
        // Creates the list if the account request has not yet filled it, then appends the new
        // bean; the adapter is refreshed later in onResume.
        banks.add(event.getBank());
    }

    @Subscribe
    public void onEventMainThread(BankUpdateEvent event) {
        needUpdate = 2;
        // Removing and reinserting at the same index replaces the entry while keeping the list
        // order.
        banks.remove(event.getPosition());
        banks.add(event.getPosition(), event.getBank());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the queued event changes once when the screen returns, then shows the empty or
        // success state based on the resulting list.
        if (needUpdate > 0) {
            needUpdate = 0;
            cardPayListAdapter.setItems(banks);
            cardPayListAdapter.notifyDataSetChanged();
            if (ListUtils.isEmpty(banks)) {
                setLoadViewEmpty();
            } else {
                setLoadViewSuccess();
            }
        }
    }
}
