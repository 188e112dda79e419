/*
 * Shows a scanner screen that takes code text from live camera decoding (handleDecodeResult) or
 * from an album photo. For the album path, onActivityResult passes the picked file to
 * decodeQRCode, and the QrImageDecoder reports back through onQcrImgResult. Both paths end in
 * resQrStr, which acts on the text according to mType, read from the "type" extra. Type 2 sends
 * the text to ScanItViewModel, whose result observer opens the returned route. Type 3 opens a page
 * itself, and any other type returns the text to the caller. onCreate must set up the view model
 * and decoder and read mType before bindTextView, which branches on it.
 */
package com.veldelor.goods.ui.activity.scancode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import toast.ToastUtil;

import cn.bingoogolapple.qrcode.core.ProcessDataTask;
import cn.bingoogolapple.qrcode.core.ScanResult;

import com.google.zxing.Result;
import com.lzy.imagepicker.bean.ImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.ScanItResultInfo;
import com.veldelor.goods.mvvm.viewmodel.ScanItViewModel;
import com.veldelor.goods.ui.activity.SearchProductResultActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PhotoUtils;
import com.zxing.activity.CaptureActivity;

import qrimage.QrImageCallback;
import qrimage.QrImageDecoder;

import java.util.ArrayList;

public class ZhierCaptureActivity extends CaptureActivity implements QrImageCallback {

    /**
     * Kept so onDestroy can cancel an album-image decode that is still running.
     */
    private ProcessDataTask mProcessDataTask;
    private QrImageDecoder mZXingQcrImg;
    /**
     * Defaults to 11, both here and when the starting intent carries no "type" extra.
     */
    private int mType = 11;
    private ScanItViewModel mScanItViewModel;

    @Override
    public void initActivity() {

    }

    /**
     * Observers are tied to this activity's lifecycle. Errors and exceptions only show a toast. A
     * result with a non-empty router opens that route and closes the scanner, while an empty
     * router leaves the scanner open.
     */
    private void initViewModel() {
        mScanItViewModel = new ViewModelProvider(this).get(ScanItViewModel.class);
        mScanItViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtil.show(errorMessage.getMsg());
            }
        });

        mScanItViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtil.show(e.getMessage());
            }
        });

        mScanItViewModel.getResult().observe(this, new Observer<ScanItResultInfo>() {
            @Override
            public void onChanged(ScanItResultInfo resultInfo) {
                if (!TextUtils.isEmpty(resultInfo.getRouter())) {
                    ActivityRouter.open(ZhierCaptureActivity.this, resultInfo.getRouter());
                    finish();
                }
            }
        });
    }

    /**
     * 按业务类型处理扫码内容
     *
     * @param qrStr 扫码出来的内容
     */
    private void resQrStr(String qrStr) {
        // Type 2 does not finish here; the scanner closes only when the view model's result
        // observer receives a non-empty router.
        if (mType == 2) {
            mScanItViewModel.scanQrcode(qrStr);
        } else if (mType == 3) {

            // Checked in order: any "http" prefix (https too) opens a web page, a "zhier" prefix
            // is opened as a route, and any other text becomes a product search keyword passed in
            // a Bundle under "param".
            if (qrStr.startsWith("http")) {
                WebLoadActivity.Companion.startWithUrl(this, qrStr);
            } else if (qrStr.startsWith("zhier")) {
                ActivityRouter.open(this, qrStr);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("key", qrStr);
                Intent intent = new Intent(ZhierCaptureActivity.this, SearchProductResultActivity.class);
                intent.putExtra("param", bundle);
                startActivity(intent);
            }

            // Each of the three type-3 branches closes the scanner after launching its target.
            finish();
        } else {
            // Every other type, including the default 11, hands the raw text back under "result"
            // to the caller that started this screen for a result.
            Intent intent = new Intent();
            intent.putExtra("result", qrStr);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Starts the scanner for a result with request code 1001. The type chosen here decides both
     * the header texts and how the scanned text is handled.
     */
    public static void startIntent(Activity activity, int type) {
        Intent intent = new Intent(activity, ZhierCaptureActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1001);
    }

    public static void startIntent(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getContext(), ZhierCaptureActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Replaces the stored task reference, so only the most recent decode can be cancelled in
     * onDestroy.
     */
    public void decodeQRCode(String path) {
        mProcessDataTask = new ProcessDataTask(path, mZXingQcrImg).perform();
    }

    @Override
    public void handleDecodeResult(Result result, Bundle bundle) {
        // Empty decoded text shows a toast and keeps the scanner open.
        String result_QrStr = result.getText();
        if (TextUtils.isEmpty(result_QrStr)) {
            Toast.makeText(this, "照片中未发现二维码/条形码", Toast.LENGTH_SHORT).show();
            return;
        }
        resQrStr(result_QrStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request/result pair 100/1004 is handled. Null data or an empty
        // "extra_result_items" list is ignored; otherwise only the first picked image is decoded.
        if (requestCode == 100 && resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (ListUtils.isEmpty(images)) {
                    return;
                }
                decodeQRCode(images.get(0).path);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 初始化 mScanItViewModel
        initViewModel();
        // The decoder receives this activity as its callback and must exist before decodeQRCode
        // can run.
        mZXingQcrImg = new QrImageDecoder(this);
        PhotoUtils.init(this, false);
        if (getIntent() != null) {
            // Must run before bindTextView, which chooses texts and buttons from mType.
            mType = getIntent().getIntExtra("type", 11);
        }
        bindTextView();
    }

    private void bindTextView() {
        // Only types 11 and 2 show the right header button, which opens the photo album.
        if (mType == 11 || mType == 2) {
            tv_header_right.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    PhotoUtils.openAlbum(ZhierCaptureActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            tv_header_right.setVisibility(View.VISIBLE);
            tv_header_title.setText("扫描二维码");
            tv_tip.setText("请将商品二维码对准框内即可自动扫描");
        } else if (mType == 3) {
            tv_header_right.setVisibility(View.GONE);
            tv_header_title.setText("扫一扫");
            tv_tip.setText("请将二维码/条码对准框内即可自动扫描");
        } else {
            tv_header_right.setVisibility(View.GONE);
            tv_header_title.setText("扫描快递单号");
            tv_tip.setText("请把条码对准框内即可自动扫描");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProcessDataTask != null) {
            mProcessDataTask.cancelTask();
        }
    }

    @Override
    public void onQcrImgResult(ScanResult qrResult) {
        // Album results go through the same type-based handling as camera results.
        resQrStr(qrResult.result);
    }

}
