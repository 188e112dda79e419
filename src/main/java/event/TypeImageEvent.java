package event;

/**
 * Posted on the EventBus when the image of one photo type (imgId) of the sell photo screen changes.
 * TYPE_SELECT: chosen on the album page; TYPE_CLEAR: removed; other types carry an image taken
 * elsewhere.
 */
public class TypeImageEvent {
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_CLEAR = 2;

    private int type;
    private String imgId;
    private String imgPath;
    /** The photo the image was made from (before cropping). */
    private String originImgPath;

    public TypeImageEvent(int type, String imgId, String imgPath, String originImgPath) {
        this.type = type;
        this.imgId = imgId;
        this.imgPath = imgPath;
        this.originImgPath = originImgPath;
    }

    public int getType() {
        return type;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getOriginImgPath() {
        return originImgPath;
    }
}
