/*
 * Passes each change of a Material slider to the held camera, setting its exposure compensation
 * index to twice MathUtil.fraction of the slider value, whether or not the user moved it.
 */
package app.scan;

import androidx.camera.core.Camera;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;
import math.MathUtil;

/**
 * Forwards Material slider changes to the stored camera's exposure compensation, as
 * TaskPicturesFragment's slider does.
 */
public final class SliderValueForwarder implements BaseOnChangeListener {
    public final Camera target;

    public SliderValueForwarder(Camera target) {
        this.target = target;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        // The listener interface supplies the slider as Object; the cast assumes it is a Slider.
        onSliderValueChanged((Slider) slider, value, fromUser);
    }

    public final void onSliderValueChanged(Slider slider, float value, boolean fromUser) {
        target.getCameraControl().setExposureCompensationIndex(MathUtil.fraction(value) * 2);
    }
}
