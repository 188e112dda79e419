/*
 * Shows the image at the mUri extra full screen without a title bar. Picasso loads it off the main
 * thread and sets it on mImageView when ready, decoding with RGB_565, which uses two bytes per
 * pixel and drops alpha.
 */
package com.veldelor.goods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import android.view.Window;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.ViewById;

@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_imageuri)
public class ImageUriActivity extends Activity {

	@ViewById
	ImageView mImageView;
	@Extra
	String mUri;

	@AfterViews
	void initView() {

        // load the picture asynchronously
        Picasso.with(getApplicationContext()).load(mUri).config(Bitmap.Config.RGB_565).into(mImageView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
