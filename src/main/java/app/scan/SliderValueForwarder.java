package app.scan;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;
import com.veldelor.goods.ui.activity.scan.photo.TaskPicturesFragment;

/**
 * Forwards Material slider changes, together with the stored target, to TaskPicturesFragment's
 * static handler.
 */
public final class SliderValueForwarder implements BaseOnChangeListener {
    public final androidx.camera.core.k_2 target;

    public SliderValueForwarder(androidx.camera.core.k_2 target) {
        this.target = target;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        // Throws ClassCastException unless this listener is attached to a Slider.
        onSliderValueChanged((Slider) slider, value, fromUser);
    }

    public final void onSliderValueChanged(Slider slider, float value, boolean fromUser) {
        TaskPicturesFragment.onSliderValueChanged(target, slider, value, fromUser);
    }
}
