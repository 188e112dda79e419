/*
 * Shows a loading indicator that plays a GIF. The GIF is loaded each time the dialog is shown and
 * its bitmap is released when the dialog is dismissed.
 */
package app.dialog;

import android.content.Context;

import com.veldelor.goods.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingDialog extends ActivityAwareDialog {

	private GifImageView gifView;
	private Context context;
	
	public LoadingDialog(final Context context) {
		super(context, R.style.process_dialog_style);
		this.context = context;
		setContentView(R.layout.dialog_process_layout);
		gifView = (GifImageView) findViewById(R.id.loadingGif);
	}

	@Override
	public void dismiss() {
		// Recycling frees the GIF's native bitmap, and show() sets the resource again, so the same
		// dialog can be shown after a dismiss.
		GifDrawable gifFromResource =(GifDrawable)gifView.getDrawable();
		if (gifFromResource != null && !gifFromResource.isRecycled()) {
			gifFromResource.recycle();
		}
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void show() {
		gifView.setImageResource(R.drawable.loading_default);
		super.show();
	}
}
