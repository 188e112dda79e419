/*
 * Lets the user fill an ordered list of photo slots (SellTypeImageBean) from the device gallery.
 * loadData asks for storage permission, then getPhoneImg reads JPEG and PNG paths from MediaStore
 * on a worker thread, groups them by folder and hands them to handleMessage through mHandler to
 * fill the grid. Tapping a grid photo opens SellPhotoCropActivity; its result, or a camera pick,
 * goes through cropAndShowImg, which writes a path into the bean whose id is selectImgId, posts a
 * TypeImageEvent, advances to the next empty slot and, once every slot has a path, opens
 * SellPhotoPickCompleteActivity. The slot beans are changed in place and shared with the strip
 * adapter. EventBus keeps other pages in step, and this page ignores events of type TYPE_SELECT
 * because it posts those itself.
 */
package com.veldelor.goods.ui.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PhotoPickBean;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.activity.SellPhotoCropActivity;
import com.veldelor.goods.ui.activity.SellPhotoPickActivity;
import com.veldelor.goods.ui.activity.SellPhotoPickCompleteActivity;
import com.veldelor.goods.ui.adapter.SellPickPhotoGridAdapter;
import com.veldelor.goods.ui.adapter.SellTypeImgListAdapter;
import com.veldelor.goods.ui.widget.GridSpacingDecoration;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ImageFileUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.ThreadUtil;

import app.media2.ImageUtils;
import popup.PhotoPickPopup;
import toast.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CategoryChangeEvent;
import event.TypeImageEvent;

/**
 * Implements Handler.Callback so the gallery worker thread can deliver its results to
 * handleMessage through mHandler instead of touching views itself.
 */
public class SellPhotoPickFragment extends LoadDataBaseFragment implements Handler.Callback {

    /**
     * Set in initView by casting the host activity. It supplies the ContentResolver for the
     * gallery query and receives the close and complete calls.
     */
    private SellPhotoPickActivity parentActivity;
    private FrameLayout fl_title_layout;
    private HorizontalScrollView scrollView;
    private LinearListView typeImgListView;
    private SellTypeImgListAdapter typeImgListAdapter;
    private ImageView iv_sample_img;
    private TextView tv_album, tv_desc, nextStep;
    private PhotoPickPopup photoPickListPopup;

    private int screenWidth;
    /**
     * Filled by the worker thread in getPhoneImg, one entry per folder name. The album popup is
     * built with this same list the first time the album button is clicked.
     */
    private List<PhotoPickBean> photoPickList = new ArrayList<>();
    /**
     * Accumulates every gallery path, newest first, each time message 1 arrives. It is also used
     * to refill the grid in setUserVisibleHint.
     */
    private List<String> allPhotos = new ArrayList<>();
    private SellPickPhotoGridAdapter pickPhotoGridAdapter;
    /**
     * Set to null in onDestroyView. That is why the worker thread copies it into a local variable
     * and checks it before sending.
     */
    private Handler mHandler = new Handler(this);
    private boolean hasCameraPermission = false;
    /**
     * Id of the slot that receives the next chosen photo. It is matched against getImgId in every
     * loop over typeImageList.
     */
    private String selectImgId;
    /**
     * Index in typeImageList last chosen through categoryChange. changeNextTypeImg starts its
     * search here, and it defaults to 0.
     */
    private int currentCheckPosition;
    /**
     * Shared slot beans, changed in place by the save and clear methods. The same list is handed
     * to the strip adapter and serialized to the complete screen.
     */
    private List<SellTypeImageBean> typeImageList;
    private boolean isC2C;

    /**
     * Request code for SellPhotoCropActivity, matched in onActivityResult.
     */
    public static int REQUEST_CODE = 12;

    /**
     * A tap in the slot strip calls categoryChange with isEvent false, so the change is also
     * broadcast as a CategoryChangeEvent.
     */
    private SellTypeImgListAdapter.ImgSelectListener imgSelectListener = new SellTypeImgListAdapter.ImgSelectListener() {
        @Override
        public void onImgSelect(int _position) {
            categoryChange(_position, false);
        }
    };

    /**
     * The four values are assigned straight to fields rather than through an arguments Bundle.
     */
    public static SellPhotoPickFragment newInstance(boolean hasCameraPermission, String selectImgId, List<SellTypeImageBean> typeImageList, boolean isC2C) {
        SellPhotoPickFragment sellPhotoPickFragment = new SellPhotoPickFragment();
        sellPhotoPickFragment.hasCameraPermission = hasCameraPermission;
        sellPhotoPickFragment.selectImgId = selectImgId;
        sellPhotoPickFragment.typeImageList = typeImageList;
        sellPhotoPickFragment.isC2C = isC2C;
        return sellPhotoPickFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_photo_pick;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        // Used as both the requested width and the requested height when a photo is decoded in
        // cropAndShowImg.
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Paired with the unregister call in onDestroyView; the two onEventMainThread subscribers
        // depend on this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        parentActivity = (SellPhotoPickActivity) getActivity();
        fl_title_layout = findView(R.id.fl_title_layout, FrameLayout.class);
        findView(R.id.iv_close, ImageView.class).setOnClickListener(this);
        tv_album = findView(R.id.tv_album, TextView.class);
        tv_album.setOnClickListener(this);
        nextStep = findView(R.id.titleRight, TextView.class);
        nextStep.setOnClickListener(this);

        typeImgListView = findView(R.id.typeImgListView, LinearListView.class);
        scrollView = findView(R.id.scrollView, HorizontalScrollView.class);
        // The adapter is given selectImgId so the starting slot is highlighted from the first
        // draw.
        typeImgListAdapter = new SellTypeImgListAdapter(getContext(), selectImgId);
        typeImgListView.setAdapter(typeImgListAdapter);
        typeImgListAdapter.setImgSelectListener(imgSelectListener);
        typeImgListAdapter.setTypeImageList(typeImageList);
        scrollInNeed();

        iv_sample_img = findView(R.id.iv_sample_img, ImageView.class);
        tv_desc = findView(R.id.tv_desc, TextView.class);

        RecyclerView gridRecyclerView = findView(R.id.recyclerView, RecyclerView.class);
        gridRecyclerView.setHasFixedSize(true);
        // Four columns with a 2 dp gap between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        int spacing = DensityUtils.dpToPx(getContext(), 2);
        GridSpacingDecoration gridDecoration = new GridSpacingDecoration(spacing);
        gridRecyclerView.addItemDecoration(gridDecoration);
        pickPhotoGridAdapter = new SellPickPhotoGridAdapter(getContext());
        pickPhotoGridAdapter.setHasStableIds(true);
        pickPhotoGridAdapter.setOnPhotoItemClickListener(onPhotoItemClick);
        gridRecyclerView.setAdapter(pickPhotoGridAdapter);

        // Must run after iv_sample_img and tv_desc are found, because it writes into both.
        initSimpleImg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the current selection untouched.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                boolean isCropped = false;
                // When no position comes back, -1 is passed on to selectPosition and getPhoto.
                int choosePosition = data.getIntExtra("position", -1);
                pickPhotoGridAdapter.selectPosition(choosePosition);
                String filePath;
                // A "file" extra means the crop screen wrote a new file, which is stored as is.
                // Otherwise the grid photo at that position is used and goes through the
                // decode-and-save branch of cropAndShowImg.
                if (data.hasExtra("file")) {
                    isCropped = true;
                    filePath = data.getStringExtra("file");
                } else {
                    filePath = pickPhotoGridAdapter.getPhoto(choosePosition);
                }
                // Stops when checkCurrentChooseImg returns true: the slot already holds this path,
                // or no slot has selectImgId.
                if (checkCurrentChooseImg(selectImgId, filePath)) {
                    return;
                }
                cropAndShowImg(filePath, isCropped);
            }
        }
    }

    private SellPickPhotoGridAdapter.OnPhotoItemClick onPhotoItemClick = new SellPickPhotoGridAdapter.OnPhotoItemClick() {
        @Override
        public void click(boolean isCameraPhoto, View view, String photoPath, int itemPosition) {
            Intent intent = new Intent(getActivity(), SellPhotoCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("img", "file://" + photoPath);
            bundle.putInt("position", itemPosition);
            bundle.putBoolean("crop", true);
            intent.putExtra("param", bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onItemChoose(boolean isCamera, int forecastChooseSize) {
            // Only camera picks are handled here; gallery photos reach the slots through click and
            // the crop screen.
            if (!isCamera) {
                return;
            }
            // The path comes from the adapter's current selection, not from a parameter.
            String photoPath = pickPhotoGridAdapter.getSelectedPhoto();
            if (TextUtils.isEmpty(photoPath)) {
                makeToast("未选择照片");
                return;
            }
            if (checkCurrentChooseImg(selectImgId, photoPath)) {
                return;
            }
            cropAndShowImg(photoPath, false);
        }
    };

    private PhotoPickPopup.GalleryPickListener galleryPickListener = new PhotoPickPopup.GalleryPickListener() {
        @Override
        public void onPopupShow() {
            // The album arrow points up while the popup is open and down after it is dismissed.
            tv_album.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_1, 0);
        }

        @Override
        public void onPhotosChanged(List<String> photos) {
            // Picking a folder in the popup replaces the grid contents with that folder's photos.
            pickPhotoGridAdapter.setPhotos(photos);
        }

        @Override
        public void onDismiss() {
            tv_album.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_1, 0);
        }
    };

    /**
     * 裁剪图片
     */
    private void cropAndShowImg(final String file, final boolean fromFile) {
        // An empty path stores nothing and leaves the UI as it is.
        if (TextUtils.isEmpty(file)) {
            return;
        }

        // The file is already cropped, so it is stored at once. saveCaptureImg and the event both
        // read the adapter's selected photo as the original path, so they must run before
        // clearSelection.
        if (fromFile) {
            //裁剪过的
            saveCaptureImg(selectImgId, file);
            EventBus.getDefault().post(new TypeImageEvent(TypeImageEvent.TYPE_SELECT, selectImgId, file, pickPhotoGridAdapter.getSelectedPhoto()));
            //直接显示图片
            typeImgListAdapter.setTypeImageList(typeImageList);
            pickPhotoGridAdapter.clearSelection();
            changeNextTypeImg();
            checkAndNextHighlight();

            makeToast("选择成功");
            checkAllPhotoPick();
            return;
        }

        //未裁剪过的，需要裁剪
        showProcessDialog();
        // The millisecond timestamp names the JPEG, which goes into the app's external Pictures
        // directory.
        final String fileName = "photo_pic_" + String.valueOf(System.currentTimeMillis());
        final File photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".jpg");
        // exe decodes, rotates and saves the image and returns whether the save worked.
        // onExeFinish then hides the progress dialog and updates the views only on success.
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                // Requests a sampled decode at screenWidth by screenWidth. A null bitmap makes the
                // task report failure, so no slot changes.
                Bitmap sampleBitmap = ImageLoader.decodeSampledBitmap(file, screenWidth, screenWidth);
                if (sampleBitmap == null) {
                    return false;
                }
                // Applies the EXIF rotation so the saved JPEG is upright regardless of how the
                // camera tagged it.
                int degree = ImageUtils.INSTANCE.getExifRotation(file);
                Bitmap rotateBitmap = ImageUtils.INSTANCE.rotateBitmap(sampleBitmap, degree);
                // Saves a mutable ARGB_8888 copy of the rotated bitmap to photoFile.
                boolean saved = ImageFileUtils.saveBitmap(Bitmap.createBitmap(rotateBitmap.copy(Bitmap.Config.ARGB_8888, true)), photoFile);
                if (saved) {
                    // Runs before clearSelection in onExeFinish, so the adapter's selected photo
                    // is still there to be stored as the original path.
                    saveCaptureImg(selectImgId, photoFile.getAbsolutePath());
                }
                rotateBitmap.recycle();
                sampleBitmap.recycle();
                return saved;
            }

            @Override
            public void onExeFinish(boolean success) {
                super.onExeFinish(success);
                hideProcessDialog();
                if (success) {
                    makeToast("选择成功");
                    // The event carries both the new JPEG path and the source path `file`.
                    EventBus.getDefault().post(new TypeImageEvent(TypeImageEvent.TYPE_SELECT, selectImgId, photoFile.getAbsolutePath(), file));
                    //直接显示图片
                    typeImgListAdapter.setTypeImageList(typeImageList);
                    pickPhotoGridAdapter.clearSelection();
                    changeNextTypeImg();
                    checkAndNextHighlight();

                    checkAllPhotoPick();
                }
            }
        });
    }

    /**
     * Only the first bean with the matching id is updated. Its original path is taken from the
     * grid's current selection, and an unknown id changes nothing.
     */
    private void saveCaptureImg(String selectImgId, String photoFile) {
        for (SellTypeImageBean typeImage : typeImageList) {
            if (TextUtils.equals(selectImgId, typeImage.getImgId())) {
                typeImage.setImgPath(photoFile);
                typeImage.setPhotoOriginImgPath(pickPhotoGridAdapter.getSelectedPhoto());
                break;
            }
        }
    }

    /**
     * 判断当前需要选中的resId是否为已选中的
     *
     * @param imgId    当前需要替换的image id
     * @param filePath 选中的文件地址
     * @return true：选中的图片重复 false：不重复
     */
    private boolean checkCurrentChooseImg(String imgId, String filePath) {
        // An empty path returns false, so the caller goes on. cropAndShowImg then returns early on
        // the same empty path.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The first bean with the id decides: an equal path shows a toast and returns true. If no
        // bean has the id, the method also returns true.
        for (SellTypeImageBean typeImage : typeImageList) {
            if (TextUtils.equals(imgId, typeImage.getImgId())) {
                boolean hasSame = TextUtils.equals(filePath, typeImage.getImgPath());
                if (hasSame) {
                    makeToast("same img has choose");
                }
                return hasSame;
            }
        }
        return true;
    }

    /**
     * position must be a valid index, or get throws. Choosing the slot that is already selected
     * does nothing unless isEvent is true. isEvent true forces a redraw and skips the broadcast,
     * so a change that came from another page is not posted back.
     */
    private void categoryChange(int position, boolean isEvent) {
        this.currentCheckPosition = position;
        SellTypeImageBean imageBean = typeImageList.get(position);
        if (!TextUtils.equals(imageBean.getImgId(), selectImgId) || isEvent) {
            this.selectImgId = imageBean.getImgId();
            int resId = imageBean.getImgSimpleLocal();
            // A resource id of 0 or below means no local sample, so the sample is loaded from its
            // URL with a placeholder.
            if (resId <= 0) {
                ImageLoader.displayImage(imageBean.getSimpleImageUrl(), iv_sample_img, R.drawable.netpic1);
            } else {
                iv_sample_img.setImageResource(resId);
            }
            tv_desc.setText(imageBean.getDesc());
            typeImgListAdapter.setSelectedImgId(selectImgId);
            if (!isEvent) {
                EventBus.getDefault().post(new CategoryChangeEvent(TypeImageEvent.TYPE_SELECT, position));
            }

            scrollInNeed();
        }
    }

    /**
     * 如果有需要选中其他，需要滑动
     */
    private void scrollInNeed() {
        // Does nothing when there are no slots.
        if (typeImageList == null || typeImageList.size() <= 0) {
            return;
        }
        int size = typeImageList.size();
        int locationX = 0;
        // Finds the index of the selected slot. If no slot has selectImgId, the index stays 0.
        for (int i = 0; i < size; i++) {
            SellTypeImageBean typeImageBean = typeImageList.get(i);
            if (TextUtils.equals(typeImageBean.getImgId(), selectImgId)) {
                locationX = i;
                break;
            }
        }
        final int position = locationX;
        // Runs 200 ms later and only jumps to an end of the strip: index 4 or more scrolls fully
        // right, and index 0 to 3 fully left.
        typeImgListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(position > 3 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            }
        }, 200);
    }

    /**
     * 读取本地图片并按文件夹分组
     */
    private void getPhoneImg() {
        // The loading view stays until handleMessage shows empty or success.
        setLoadViewLoading();

        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentResolver mContentResolver = parentActivity.getContentResolver();

                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
                // A null cursor sends message 0, which shows the empty view. The query sorts by
                // DATE_ADDED descending, so each list below is newest first.
                if (mCursor == null) {
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    return;
                }
                // Keyed by folder name only, so folders with the same name in different places are
                // merged into one group.
                Map<String, List<String>> mGruopMap = new HashMap<>();
                List<String> photos = new ArrayList<>();

                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    photos.add(path);

                    //获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // For example, a path ending in DCIM/Camera/a.jpg is filed under the key
                    // Camera.
                    String parentName = parentFile.getName();
                    //根据父路径名将图片放入到mGruopMap中
                    if (!mGruopMap.containsKey(parentName)) {
                        List<String> chileList = new ArrayList<>();
                        chileList.add(path);
                        mGruopMap.put(parentName, chileList);
                    } else {
                        mGruopMap.get(parentName).add(path);
                    }
                }
                mCursor.close();

                // Each group's first path, its newest photo, becomes the folder cover. Groups come
                // out in HashMap order, not sorted.
                for (String key : mGruopMap.keySet()) {
                    PhotoPickBean folderInfo = new PhotoPickBean();
                    folderInfo.setFolderName(key);
                    folderInfo.setImageCount(mGruopMap.get(key).size());
                    folderInfo.setTopImagePath(mGruopMap.get(key).get(0));//获取该组的第一张图片的路径
                    folderInfo.setChildImages(mGruopMap.get(key));
                    photoPickList.add(folderInfo);
                }

                Handler handler = mHandler;
                if (handler != null) {
                    // Message 1 carries the flat newest-first list to handleMessage.
                    handler.obtainMessage(1, photos).sendToTarget();
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the Handler's thread. 0 shows the empty state; 1 appends the paths to allPhotos,
        // resets the grid and shows content.
        switch (msg.what) {
            case 0://数据为空
                setLoadViewEmpty();
                break;
            case 1:
                allPhotos.addAll((List<String>) msg.obj);
                pickPhotoGridAdapter.setPhotos(allPhotos);
                setLoadViewSuccess();
                break;
        }
        return false;
    }


    @Override
    public void loadData(boolean showLoading) {
        // Asks for both storage permissions. A refusal only shows a toast and leaves the loading
        // view as it is, while a grant starts the gallery scan.
        PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionDenied(String[] permissions) {
                ToastUtil.showToast("没有授予文件读写权限，不能选择图片");
            }

            @Override
            public void permissionGranted(String[] permissions) {
                getPhoneImg();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                parentActivity.finishActivity(true);
                break;
            case R.id.tv_album:
                // The popup is created once and reused, with the folder list as it stood at that
                // moment.
                if (photoPickListPopup == null) {
                    photoPickListPopup = new PhotoPickPopup(getActivity(), photoPickList);
                    photoPickListPopup.setGalleryPickListener(galleryPickListener);
                }
                photoPickListPopup.showAt(fl_title_layout);
                break;
            case R.id.titleRight:
                // The first required slot without a path blocks the next step: it logs a tracking
                // event and shows a toast naming that slot's tag. Optional slots may stay empty.
                for (SellTypeImageBean imageBean : typeImageList) {
                    if (imageBean.isMustChoose() && TextUtils.isEmpty(imageBean.getImgPath())) {
                        EventTracker.trackEvent("完成", "没有" + imageBean.getSimpleTagName());
                        makeToast("请拍摄" + imageBean.getSimpleTagName());
                        return;
                    }
                }
                parentActivity.photoPickComplete();
                break;
        }
    }

    /**
     * Colours the next button with the primary colour once every required slot has a path, and
     * black otherwise. This matches the rule onClick enforces.
     */
    private void checkAndNextHighlight() {
        boolean allRequiredPicked = true;
        for (SellTypeImageBean imageBean : typeImageList) {
            if (imageBean.isMustChoose() && TextUtils.isEmpty(imageBean.getImgPath())) {
                allRequiredPicked = false;
                break;
            }
        }
        nextStep.setTextColor(allRequiredPicked ? getResources().getColor(R.color.color_primary) : Color.BLACK);
    }

    /**
     * Unlike the check above, every slot counts here, required or not. For example, with three
     * slots of which one optional slot is empty, nothing opens.
     */
    private void checkAllPhotoPick() {
        boolean allPicked = true;
        for (SellTypeImageBean imageBean : typeImageList) {
            if (TextUtils.isEmpty(imageBean.getImgPath())) {
                allPicked = false;
                break;
            }
        }
        if (allPicked) {
            Bundle bundle = new Bundle();
            // The cast assumes the list object itself is Serializable. The complete screen gets
            // every slot and the currently selected id.
            bundle.putSerializable("img", (Serializable) typeImageList);
            bundle.putString("showImgId", selectImgId);
            gotoActivityWithBundle(SellPhotoPickCompleteActivity.class, bundle);
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Removing pending messages and nulling the handler means gallery results that arrive
        // after the view is gone are dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(CategoryChangeEvent event) {
        if (event == null) {
            return;
        }
        //忽略本页发出的事件
        if (TypeImageEvent.TYPE_SELECT == event.getType()) {
            return;
        }
        int position = event.getPosition();
        categoryChange(position, true);
    }

    @Subscribe
    public void onEventMainThread(TypeImageEvent event) {
        if (event == null) {
            return;
        }
        int type = event.getType();
        if (TypeImageEvent.TYPE_SELECT == type) {
            return;
        }
        if (TypeImageEvent.TYPE_CLEAR == type) {
            clearCapturedImg(event.getImgId());
            scrollInNeed();
        } else {
            showSelectImg(event.getImgId(), event.getImgPath());
            changeNextTypeImg();
        }
    }

    /**
     * Sets both paths to an empty string, which TextUtils.isEmpty treats as unpicked in every
     * check.
     */
    private void clearCapturedImg(String imgId) {
        for (SellTypeImageBean typeImage : typeImageList) {
            if (TextUtils.equals(imgId, typeImage.getImgId())) {
                typeImage.setImgPath("");
                typeImage.setPhotoOriginImgPath("");
                break;
            }
        }

        //直接显示图片
        typeImgListAdapter.setTypeImageList(typeImageList);
        checkAndNextHighlight();
    }

    /**
     * Sets only the picked path and leaves the original path unchanged.
     */
    private void showSelectImg(String imgId, String filePath) {
        for (SellTypeImageBean typeImage : typeImageList) {
            if (TextUtils.equals(imgId, typeImage.getImgId())) {
                typeImage.setImgPath(filePath);
                break;
            }
        }

        //直接显示图片
        typeImgListAdapter.setTypeImageList(typeImageList);
        checkAndNextHighlight();
    }

    //先向后查找未选图片的类型，找不到再从头查找
    private void changeNextTypeImg() {
        // The size comes from the adapter count and is used as an index limit into typeImageList.
        // For example, with 5 slots, current index 2, slot 2 filled and slot 3 empty, the search
        // picks 3. If slots 2 to 4 are all filled and slot 0 is empty, the wrap-around picks 0
        // with isEvent true. If no slot is empty, nothing changes.
        int size = typeImgListAdapter.getCount();
        int position = 0;
        boolean isForward = false;
        for (int i = this.currentCheckPosition; i < size; i++) {
            SellTypeImageBean imageBean = typeImageList.get(i);
            if (TextUtils.isEmpty(imageBean.getImgPath())) {
                position = i;
                isForward = true;
                break;
            }
        }
        if (isForward) {
            categoryChange(position, false);
            return;
        }
        for (int i = 0; i < this.currentCheckPosition; i++) {
            SellTypeImageBean imageBean = typeImageList.get(i);
            if (TextUtils.isEmpty(imageBean.getImgPath())) {
                categoryChange(i, true);
                return;
            }
        }
    }

    /**
     * Returns the sample image when withNotOrigin is true and the picked path otherwise, or null
     * when no slot has the id.
     */
    private String getImgPath(String imgId, boolean withNotOrigin) {
        for (SellTypeImageBean typeImage : typeImageList) {
            if (TextUtils.equals(imgId, typeImage.getImgId())) {
                return withNotOrigin ? typeImage.getSimpleImg() : typeImage.getImgPath();
            }
        }
        return null;
    }

    /**
     * Shows the sample and description of the selected slot at startup. Unlike categoryChange, the
     * URL is loaded without a placeholder.
     */
    private void initSimpleImg() {
        if (ListUtils.isEmpty(typeImageList)) {
            return;
        }

        int resId = 0;
        String url = "";
        String desc = "";
        Iterator<SellTypeImageBean> imageIterator = typeImageList.iterator();
        while (imageIterator.hasNext()) {
            SellTypeImageBean imageBean = imageIterator.next();
            if (TextUtils.equals(imageBean.getImgId(), selectImgId)) {
                url = imageBean.getSimpleImageUrl();
                desc = imageBean.getDesc();
                resId = imageBean.getImgSimpleLocal();
                break;
            }
        }
        if (resId <= 0) {
            ImageLoader.displayImage(url, iv_sample_img);
        } else {
            iv_sample_img.setImageResource(resId);
        }
        tv_desc.setText(desc);

        // Sets the next button's starting colour from paths that were already filled when the
        // fragment was created.
        checkAndNextHighlight();
    }

    public void setHasCameraPermission(boolean hasCameraPermission) {
        this.hasCameraPermission = hasCameraPermission;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The adapter null check covers calls made before initView. The grid is refilled from
            // allPhotos only when camera permission was granted and the grid is currently empty.
            if (hasCameraPermission && pickPhotoGridAdapter != null && ListUtils.isEmpty(pickPhotoGridAdapter.getPhotos())) {
                pickPhotoGridAdapter.setPhotos(allPhotos);
            }
        }
    }
}
