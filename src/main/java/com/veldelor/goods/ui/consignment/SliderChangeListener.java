/*
 * Forwards each slider value change to the static ConsignmentPicturesFragment.onSliderChange. It
 * passes along the CameraX Camera given at construction, together with the slider, value and
 * fromUser flag.
 */
package com.veldelor.goods.ui.consignment;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final androidx.camera.core.Camera owner;

    public SliderChangeListener(androidx.camera.core.Camera owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        applySliderValue(slider, value, fromUser);
    }

    public final void applySliderValue(Slider slider, float value, boolean fromUser) {
        ConsignmentPicturesFragment.onSliderChange(this.owner, slider, value, fromUser);
    }
}
