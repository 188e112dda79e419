/*
 * Implements ViewBinding with no views; getRoot always returns null.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class EmptyBinding implements ViewBinding {
    @Override // ViewBinding
    public View getRoot() {
        return null;
    }
}
