/*
 * Shows a drawable resource, given as the mDrawable extra, full screen and without a title bar in
 * a DragImageView. initView decodes the resource with BitmapUtil.ReadBitmapById using the screen
 * size from MyApplication, gives the view this activity, and on each global layout passes the
 * screen height and width to it. onDestroy detaches the drawable before recycling its bitmap.
 */
package com.veldelor.goods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.veldelor.goods.widget.BitmapUtil;
import com.veldelor.goods.widget.DragImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import android.view.Window;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;

@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_image)
public class ImageActivity extends Activity {

	@ViewById
	DragImageView mImageView;
	@Extra
	int mDrawable;

	private ViewTreeObserver viewTreeObserver;

	@AfterViews
	void initView() {

		// The screen width and height in pixels are passed as the decode size.
		Bitmap bmp = BitmapUtil.ReadBitmapById(this, mDrawable,
				MyApplication.sWidthPix, MyApplication.sHeightPix);
		mImageView.setImageBitmap(bmp);
		mImageView.setmActivity(this);
		viewTreeObserver = mImageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered, so this runs on every layout pass and sends the
				// same sizes each time.
				mImageView.setScreen_H(MyApplication.sHeightPix);
				mImageView.setScreen_W(MyApplication.sWidthPix);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Drawable drawable = mImageView.getDrawable();
		// The drawable is removed from the view before its bitmap is recycled, so the view never
		// draws a recycled bitmap.
		mImageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bmpDrawable.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
