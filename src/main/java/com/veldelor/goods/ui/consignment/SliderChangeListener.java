package com.veldelor.goods.ui.consignment;

import com.google.android.material.slider.Slider;

/**
 * Passes each slider change, together with owner, to ConsignmentPicturesFragment.onSliderChange.
 */
public final class SliderChangeListener implements com.google.android.material.slider.a_2 {
    public final androidx.camera.core.k_2 owner;

    public SliderChangeListener(androidx.camera.core.k_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object obj, float f, boolean z) {
        applySliderValue((Slider) obj, f, z);
    }

    public final void applySliderValue(Slider slider, float value, boolean fromUser) {
        ConsignmentPicturesFragment.onSliderChange(this.owner, slider, value, fromUser);
    }
}
