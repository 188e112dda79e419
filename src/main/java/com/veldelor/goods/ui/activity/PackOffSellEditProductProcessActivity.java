/*
 * Walks the user through creating a new pack-off sell product in three steps inside one activity:
 * pick a clothing type, pick a brand, then take photos. Each step is a fragment created on its
 * first visit and afterwards only hidden and shown, so its state survives stepping back. Each
 * fragment's callback stores its choice and moves forward. Back and the close icon step back one
 * fragment and leave the activity from step 0. Confirming photos starts up to two parallel
 * uploads. Once the needed urls are known, createProduct posts the type, brand and urls,
 * broadcasts OrderRefreshEvent and closes. loadData separately fetches the brand list and caches
 * it in the background.
 */
package com.veldelor.goods.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandsBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.db.CommonDBHelper;
import event.OrderRefreshEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import api.BrandApi;
import network.PackSellApi;
import com.veldelor.goods.ui.fragment.PackOffSellEditProductChoiceBrandFragment;
import com.veldelor.goods.ui.fragment.PackOffSellEditProductChoiceTypeFragment;
import com.veldelor.goods.ui.fragment.PackOffSellEditProductTakePhotoFragment;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.StringUtils;
import com.veldelor.goods.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackOffSellEditProductProcessActivity extends BaseSlideActivity {
    private ImageView closeIcon;
    private ImageView helpIcon;

    /**
     * Created lazily by showStep and then reused. currentFragment is the visible one and is hidden
     * before the next step is shown.
     */
    private PackOffSellEditProductChoiceTypeFragment typeFragment;
    private PackOffSellEditProductChoiceBrandFragment brandFragment;
    private PackOffSellEditProductTakePhotoFragment photoFragment;
    private Fragment currentFragment;

    private FragmentManager fragmentManager = null;
    /**
     * Suppresses slide animations for the first transaction, so the first fragment appears without
     * sliding in.
     */
    private boolean isFirstStep = true;

    /**
     * Sent unchanged as the last field of createProduct.
     */
    private String productType;
    /**
     * Index of the visible step, from 0 to 2. goBack decrements it.
     */
    private int step;

    private ClothingTypeBean clothingType;
    private BrandBean selectedBrand;

    /**
     * Front photo and optional detail photo from the photo step. detailPhotoFile may be null.
     */
    private File photoFile;
    private File detailPhotoFile;

    /**
     * Upload results. They are reset to null whenever photos are confirmed, so urls from an
     * earlier round are not reused.
     */
    private String photoUrl;
    private String detailPhotoUrl;

    /**
     * Blocks a second upload round while one is running. It is cleared on any upload or create
     * error and on create success.
     */
    private boolean isUploading = false;

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from AppManager, plays the slide-down exit animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void beforeInitView() {
        fragmentManager = getFragmentManager();
    }

    @Override
    public void initViews() {
        closeIcon = findView(R.id.iv_header_left, ImageView.class);
        closeIcon.setImageResource(R.mipmap.img_close);

        helpIcon = findView(R.id.iv_header_right, ImageView.class);
        helpIcon.setImageResource(R.mipmap.img_quesiont_mark_icon_big);
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(this);

        closeIcon.setOnClickListener(this);

        // The first step runs while isFirstStep is still true, so it has no slide animation.
        showStep(0, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_edit_product_process_layout;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_header_left) {
            goBack();

        } else if (i == R.id.iv_header_right) {
            gotoWeb(AppUrls.HELP, "");
            trackEvent("Event_ClickHelp");
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        trackEvent("Event_ClickBack");
        // For example, on the photo step (2) back shows the brand step (1) with the backward
        // slide, while on step 0 it closes the activity.
        if (step > 0) {
            showStep(--step, false);
        } else {
            AppManager.getInstance().finishActivity(this);
        }
    }

    // Shows the fragment for the given step: 0 type, 1 brand, 2 photos
    private void showStep(int currentStep, boolean forward) {
        this.step = currentStep;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isFirstStep) {
            if (forward) {
                // Forward steps slide the new fragment in from the right and the old one out to
                // the left. The backward branch mirrors this.
                transaction.setCustomAnimations(R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out, R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out);
            } else {
                transaction.setCustomAnimations(R.animator.fragment_slide_left_in, R.animator.fragment_slide_right_out, R.animator.fragment_slide_right_in, R.animator.fragment_slide_left_out);
            }
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        switch (currentStep) {
            case 0:
                if (typeFragment == null) {
                    typeFragment = PackOffSellEditProductChoiceTypeFragment.newInstance(new PackOffSellEditProductChoiceTypeFragment.OnTypeSelectedListener() {
                        @Override
                        public void onTypeSelected(ClothingTypeBean type) {
                            trackEvent("Event_ClickNext");
                            clothingType = type;
                            // The captured currentStep is always 0 here, so this always moves to
                            // step 1. Later type changes are pushed into brand and photo fragments
                            // that were already built with an earlier type.
                            showStep(currentStep + 1, true);

                            if (brandFragment != null) {
                                brandFragment.setCategoryId(clothingType.getId());
                            }
                            if (photoFragment != null) {
                                photoFragment.setClothingType(clothingType);
                            }
                        }
                    });
                    transaction.add(R.id.container, typeFragment);
                } else {
                    transaction.show(typeFragment);
                }
                currentFragment = typeFragment;
                break;
            case 1:
                if (brandFragment == null) {
                    // clothingType is already set here, because step 1 can only be reached from
                    // the type callback.
                    brandFragment = PackOffSellEditProductChoiceBrandFragment.newInstance(clothingType.getId(), new PackOffSellEditProductChoiceBrandFragment.OnBrandSelectListener() {
                        @Override
                        public void onBrandSelected(BrandBean brand) {
                            trackEvent("Event_ClickNext");
                            showStep(currentStep + 1, true);
                            // Stored for createProduct, which runs only after the photo step's
                            // callback.
                            selectedBrand = brand;
                        }
                    });
                    transaction.add(R.id.container, brandFragment);
                } else {
                    transaction.show(brandFragment);
                }
                currentFragment = brandFragment;
                break;
            case 2:
                if (photoFragment == null) {
                    photoFragment = PackOffSellEditProductTakePhotoFragment.newInstance(clothingType, new PackOffSellEditProductTakePhotoFragment.OnPhotosTakenListener() {
                        @Override
                        public void onPhotosTaken(File frontFile, File backFile) {
                            trackEvent("Event_ClickConfirm");
                            photoFile = frontFile;
                            detailPhotoFile = backFile;
                            // Cleared so that createProduct waits for urls from this round only.
                            photoUrl = null;
                            detailPhotoUrl = null;
                            uploadPhotos();
                        }
                    });
                    transaction.add(R.id.container, photoFragment);
                } else {
                    transaction.show(photoFragment);
                }
                currentFragment = photoFragment;
                break;
            default:
                break;
        }
        isFirstStep = false;
        // Allows the switch even after the activity's state has been saved.
        transaction.commitAllowingStateLoss();
        // Step 0 shows a close icon and later steps show a back arrow, matching what goBack does.
        closeIcon.setImageResource(currentStep == 0 ? R.mipmap.img_close : R.mipmap.img_back_normal_gray);
    }

    @Override
    protected boolean enableSlide() {
        return true;
    }

    protected boolean blocksSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 100 and 101 are forwarded to the photo fragment. Other codes stop at
        // the super call.
        if (photoFragment != null && (requestCode == 100 || requestCode == 101)) {
            photoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Uploads both photos in parallel; the product is created once every required url is known
    private void uploadPhotos() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        showProcessDialog();
        PackSellApi.getInstance().uploadImage(photoFile, new HttpCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                ReturnStringBean resultBean = (ReturnStringBean) resultObject.getData();
                photoUrl = resultBean.getUrl();
                // Whichever upload finishes second triggers createProduct. Without a detail photo
                // the front result creates the product at once; otherwise it waits until
                // detailPhotoUrl is filled.
                if (detailPhotoFile == null) {
                    createProduct(photoUrl, detailPhotoUrl);
                } else {
                    if (!TextUtils.isEmpty(detailPhotoUrl)) {
                        createProduct(photoUrl, detailPhotoUrl);
                    }
                }
            }

            @Override
            public void handleError(ErrorBean error) {
                // Resetting isUploading lets a new confirm start a fresh round.
                hideProcessDialog();
                isUploading = false;
            }
        });
        // Without a detail file only the front upload runs.
        if (detailPhotoFile == null) {
            return;
        }
        PackSellApi.getInstance().uploadImage(detailPhotoFile, new HttpCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                ReturnStringBean resultBean = (ReturnStringBean) resultObject.getData();
                detailPhotoUrl = resultBean.getUrl();
                // This creates the product only if the front url is already in; otherwise the
                // front callback does it.
                if (!TextUtils.isEmpty(photoUrl)) {
                    createProduct(photoUrl, detailPhotoUrl);
                }
            }

            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                isUploading = false;
            }
        });
    }

    /**
     * Urls are joined front first, then detail. The detail url is left out when empty. On success
     * it posts OrderRefreshEvent so listeners can reload, then closes.
     */
    private void createProduct(String photoUrl, String detailPhotoUrl) {
        List<String> imgList = new ArrayList<>();
        imgList.add(photoUrl);
        if (!TextUtils.isEmpty(detailPhotoUrl)) {
            imgList.add(detailPhotoUrl);
        }
        // Example: front "a" and detail "b" give the list [a, b], and an empty detail gives just
        // [a].
        String photoUrls = StringUtils.join(imgList);
        PackSellApi.getInstance().createProduct(clothingType.getId(), selectedBrand.getId(), selectedBrand.getExtName(), photoUrls, productType, new HttpCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                isUploading = false;
                hideProcessDialog();
                makeToast("创建成功");
                // Posted before finishing, so subscribers learn of the new product even though
                // this screen closes.
                EventBus.getDefault().post(new OrderRefreshEvent());
                AppManager.getInstance().finishActivity(PackOffSellEditProductProcessActivity.this);
            }

            @Override
            public void handleError(ErrorBean error) {
                isUploading = false;
                hideProcessDialog();
                // The server's error message is shown and the activity stays open, so confirming
                // again retries the whole upload.
                makeToast(error.getMsg());
            }
        });
    }

    /**
     * Refreshes the brand list. A missing or empty list is ignored and the cache is left as it is.
     */
    @Override
    public void loadData(boolean isRefresh) {
        BrandApi.getInstance().getBrands(new HttpCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject resultObject) {
                BrandsBean brandsBean = (BrandsBean) resultObject.getData();
                if (brandsBean == null || ListUtils.isEmpty(brandsBean.getList())) {

                } else {
                    cacheBrands(brandsBean);
                }
            }

            @Override
            public void onError(ErrorBean error) {

            }
        });
    }

    /**
     * Runs off the main thread. It stores the list's timestamp under "brandUpdateTime" and saves
     * the brands to the database.
     */
    private void cacheBrands(final BrandsBean brandsBean) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().put("brandUpdateTime", brandsBean.getTimestamp());
                CommonDBHelper.saveBrands(brandsBean.getList());
            }
        });
    }
}
