/*
 * Lets the user pick up to six local photos, shows them in a three-column grid, then uploads them
 * one at a time. imagePaths backs the grid, and an empty string in it is the "add" slot, kept last
 * while fewer than six photos are held. showPhotoDialog starts the camera or album, and the host
 * must forward results to onActivityResult, which appends the picked file. uploadNext walks
 * imagePaths in order, each success callback calling it again, and reports start, failure or the
 * collected URLs to the UploadListener.
 */
package com.veldelor.goods.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.bean.ImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.widget.dialog.PhotoSelectDialog;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PhotoUtils;

import feedbackapi.FeedbackApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonImagesSelectorView extends FrameLayout {
    private GridView gridView;
    private ImageAdapter adapter;

    /**
     * Invariant: at most one empty entry, always at the end, standing for the add slot; it is
     * absent only when six photos are held.
     */
    private List<String> imagePaths = new ArrayList<>();
    private PhotoSelectDialog photoDialog = null;

    /**
     * Index in imagePaths of the next file to upload. It is reset to 0 when a run completes or
     * fails.
     */
    private int uploadIndex = 0;
    /**
     * Set when a run starts with a listener present, and cleared on completion or failure.
     */
    private boolean uploading = false;
    /**
     * Server URLs in upload order. The same list object is passed to onUploadComplete and then
     * cleared, so a listener that keeps the list must copy it.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private UploadListener uploadListener;

    /**
     * One entry can only be the add slot, because a single photo is always followed by the slot.
     */
    public boolean isEmpty() {
        return imagePaths.size() <= 1;
    }

    class ImageAdapter extends BaseAdapter<String> {
        private LayoutInflater inflater;

        ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected void bindViewHolder(final int position, BaseAdapter<String>.BaseViewHolder holder) {
            String path = this.getItem(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // An empty path renders the add slot. The image click listener is cleared because
            // GridView reuses item views between photos and the slot.
            if (TextUtils.isEmpty(path)) {
                imageViewHolder.addButton.setVisibility(VISIBLE);
                imageViewHolder.imageView.setVisibility(INVISIBLE);
                imageViewHolder.deleteButton.setVisibility(INVISIBLE);

                imageViewHolder.addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showPhotoDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                imageViewHolder.imageView.setOnClickListener(null);
            } else {
                // The add button's listener is cleared for the same reuse reason, so a recycled
                // slot view cannot open the dialog from a photo cell.
                imageViewHolder.addButton.setOnClickListener(null);
                imageViewHolder.addButton.setVisibility(INVISIBLE);
                imageViewHolder.imageView.setVisibility(VISIBLE);
                imageViewHolder.deleteButton.setVisibility(VISIBLE);

                loadImage(path, imageViewHolder.imageView);
                imageViewHolder.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A full list (six photos, no slot) first gets an add slot appended, then
                        // the tapped entry is removed. Deleting position 2 from [p1..p6] gives
                        // [p1, p2, p4, p5, p6, ""].
                        String lastPath = imagePaths.get(imagePaths.size() - 1);
                        if (!TextUtils.isEmpty(lastPath)) {
                            imagePaths.add("");
                        }

                        imagePaths.remove(position);
                        // position was captured at bind time; the full rebind gives every cell its
                        // new position before the next click.
                        adapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                imageViewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The grid position matches an index into the filtered preview list,
                        // because the skipped add slot is always last.
                        previewImages(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
            ImageViewHolder holder = new ImageViewHolder();

            View view = inflater.inflate(R.layout.common_images_selector_item, parent, false);
            holder.addButton = view.findViewById(R.id.iv_add);
            holder.imageView = view.findViewById(R.id.iv_content);
            holder.deleteButton = view.findViewById(R.id.iv_delete);

            return new ViewBinder(view, holder);
        }

        class ImageViewHolder extends BaseViewHolder {
            ImageView addButton;
            ImageView imageView;
            ImageView deleteButton;
        }
    }

    private void loadImage(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path))
            return;

        // Local files are loaded with no disk cache, so each bind reads the file again.
        Glide.with(imageView.getContext())
                .load(new File(path))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    private void previewImages(int index) {
        ArrayList<String> images = new ArrayList<>();
        for (String path : imagePaths) {
            if (TextUtils.isEmpty(path)) continue;
            if (!path.startsWith("file:")) path = "file://" + path;

            images.add(path);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("imgs", images);
        bundle.putInt("poi", index);
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        intent.putExtra("param", bundle);
        // The context may not be an Activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    private void addImagePath(String path) {
        // A null path or a file that does not exist is ignored, leaving the list unchanged.
        if (path == null) return;

        File file = new File(path);
        if (!file.exists()) return;

        if (null != imagePaths && null != adapter) {
            // 去掉最后一个空白
            imagePaths.remove(imagePaths.size() - 1);

            imagePaths.add(path);
            // The slot is re-added only below six entries: [p1, ""] plus p2 gives [p1, p2, ""],
            // while the sixth photo gives [p1..p6] with no slot.
            if (imagePaths.size() < 6)
                imagePaths.add("");

            adapter.setItems(imagePaths);
        }
    }

    public CommonImagesSelectorView(Context context) {
        this(context, null);
    }

    public CommonImagesSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonImagesSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The image picker is set up before any camera or album request can be made.
        PhotoUtils.initImagePicker(context, false);

        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setClipChildren(false);
        gridView.setVerticalScrollBarEnabled(false);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new ImageAdapter(gridView.getContext());
        gridView.setAdapter(adapter);

        // The grid starts with only the add slot, so isEmpty is true until a photo is added.
        imagePaths.add("");
        adapter.setItems(imagePaths);
    }

    private void showPhotoDialog() {
        // The dialog is built once and bound to the activity that is current at that moment. Later
        // calls reuse it, and with it that activity.
        if (photoDialog == null) {
            final Activity activity = AppManager.getInstance().getCurrentActivity();
            photoDialog = new PhotoSelectDialog(activity);
            photoDialog.setOnSelectPhotoListener(new PhotoSelectDialog.OnSelectPhotoListener() {
                @Override
                public void onCameraSelected() {
                    PhotoUtils.takePhoto(activity);
                }

                @Override
                public void onAlbumSelected() {
                    PhotoUtils.pickFromAlbum(activity);
                }
            });
        }

        photoDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1004 with request code 100 is handled, and only the first picked item
        // is added. Any exception from reading or casting the extras is swallowed, so a malformed
        // result adds nothing.
        if (resultCode != 1004) return;


        if (requestCode == 100) {
            if (data != null) {
                try {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (ListUtils.isEmpty(images)) return;

                    addImagePath(images.get(0).path);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void uploadNext(){
        // With only the add slot there is nothing to upload, and no listener callback fires.
        if (imagePaths.size() <= 1) return;

        // Running past the end means every entry was handled. State is reset before the next run,
        // and the listener receives the URLs before the list is cleared.
        if (uploadIndex >= imagePaths.size()) {
            uploading = false;
            uploadIndex = 0;

            if (null != uploadListener) uploadListener.onUploadComplete(uploadedUrls);

            uploadedUrls.clear();
            return;
        }

        // onUploadStart fires once per run, when index 0 is reached with a listener set.
        if (uploadIndex == 0 && null != uploadListener) {
            uploadListener.onUploadStart();

            uploading = true;
        }

        String path = imagePaths.get(uploadIndex);
        // The empty add slot is skipped by recursion, which then reaches the end. For [p1, p2,
        // ""], indexes 0 and 1 upload, 2 is skipped, and 3 completes with two URLs.
        if (TextUtils.isEmpty(path)) {
            uploadIndex++;
            uploadNext();
            return;
        }
        File file = new File(path);
        // The current activity must be a BaseActivity, or this cast throws before any upload
        // starts.
        final BaseActivity activity = (BaseActivity)AppManager.getInstance().getCurrentActivity();

        FeedbackApi.getInstance().uploadImage(file, new HttpCallback<ResultObject>(activity) {
            @Override
            public void error(ErrorBean bean) {
                // A failure discards the URLs already gathered and rewinds to the first photo, so
                // the next call to uploadNext re-uploads everything.
                uploadIndex = 0;
                uploading = false;
                uploadedUrls.clear();

                if (null != uploadListener) uploadListener.onUploadFail(bean);
            }

            @Override
            public void success(ResultObject bean) {
                // The response data is cast to String. Advancing and recursing only inside success
                // keeps uploads strictly sequential, in list order.
                String url = (String) bean.getData();
                uploadedUrls.add(url);

                uploadIndex++;
                uploadNext();
            }
        });
    }

    public void setOnUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    public interface UploadListener {
        void onUploadStart();

        void onUploadFail(ErrorBean error);

        void onUploadComplete(List<String> urls);
    }
}
