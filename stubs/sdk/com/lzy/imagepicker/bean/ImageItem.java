// Stand-in for the ImagePicker library (com.lzy.imagepicker), which no registry serves: one picked
// image as the picker returns it in the "extra_result_items" list.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
