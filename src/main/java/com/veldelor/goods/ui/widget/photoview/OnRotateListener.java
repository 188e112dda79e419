/*
 * Receives a rotation in degrees about the given focus point.
 */
package com.veldelor.goods.ui.widget.photoview;

interface OnRotateListener{
    void onRotate(float degrees, float focusX, float focusY);
}
