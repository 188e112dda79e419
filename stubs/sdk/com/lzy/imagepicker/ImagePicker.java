// Stand-in for the ImagePicker library (com.lzy.imagepicker, jeasonlzy), which no registry serves:
// the picker's shared settings as the app sets them before opening the picker.
package com.lzy.imagepicker;

public class ImagePicker {

    private static ImagePicker instance;

    private int selectLimit = 9;
    private boolean multiMode = true;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }
}
