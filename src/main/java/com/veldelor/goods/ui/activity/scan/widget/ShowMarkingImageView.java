/*
 * Shows an image with marking boxes laid over it, each box stored as fractions of the view's size.
 * setMarkingList turns RectangularCoordinatesData into MarkingItemData, and updateBoxRects maps
 * each item's fractions onto imageRect in pixels. setDragTheRegion then derives the item's drag,
 * border and eight handle rects from that box. A list given before layout is held and applied from
 * onLayout once the size is known. onDraw strokes each pixel box, and a main-thread Handler
 * deletes the box whose close-icon area contains a RectF sent with message 1.
 */
package com.veldelor.goods.ui.activity.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.MarkingItemData;
import com.veldelor.goods.bean.RectangularCoordinatesData;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标注信息界面,标注框画布
 */
public class ShowMarkingImageView extends AppCompatImageView implements Handler.Callback {
    /** 控件宽度 */
    private int viewWidth;
    /** 控件高度 */
    private int viewHeight;
    /** 图片区域 */
    private RectF imageRect = new RectF();
    /** 控制点大小 */
    private float handleSize = 30.0F;
    /** 控制点长度(角管控制点) */
    private float cornerLength = 80.0F;

    /** 拖拽画笔 */
    private Paint dragPaint;
    /** 线的宽度(移动框) */
    private float dragStrokeWidth = 10.0F;
    /** 拖拽颜色 */
    private int dragColor = Color.parseColor("#5DA9FF");

    /** 区域控制点 */
    private Paint cornerPaint1;
    /**
     * Second semi-transparent handle paint; like cornerPaint1, its stroke width is handleSize.
     */
    private Paint cornerPaint2;
    /** 图标大小 */
    private final int iconSize = 40;
    /** 画框画笔 */
    private Paint boxPaint;
    /** 线的宽度 */
    private float strokeWidth = 5.0F;
    /** 画框颜色 */
    private int boxColor = Color.parseColor("#EA0000");
    /** 标注框是否可拖动 */
    private boolean dragEnabled = false;
    private final MarkingItemData tempItem = new MarkingItemData();
    /** 删除图标 */
    private Bitmap icon=null;
    /**
     * Created on the main looper with this view as callback, so handleMessage edits markingItems
     * on the UI thread. Its queue is cleared on detach.
     */
    private  Handler handler=null;
    /** 控件宽度 */
    private float floatWidth;
    /** 控件高度 */
    private float floatHeight;
    private boolean dragDeleteIcon =true;
    public ShowMarkingImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShowMarkingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShowMarkingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /** 区域列表 */
    private final List<MarkingItemData> markingItems=new ArrayList<>();

    /**
     * 初始化自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        handler = new Handler(Looper.getMainLooper(), this);

        // The close icon is scaled to an iconSize square, and iconSize also sets the half-width of
        // the delete hit area in handleMessage.
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.mipmap.img_close);
        icon = Bitmap.createScaledBitmap(src, iconSize, iconSize, true);

        // Attributes are read by index, so the indices must follow the declared order in the
        // BoundingBoxImageView styleable. Attributes that are not set keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundingBoxImageView);
        dragEnabled = a.getBoolean(7, dragEnabled);
        handleSize = a.getDimension(6, handleSize);
        strokeWidth = a.getDimension(1, strokeWidth);
        boxColor = a.getColor(0, boxColor);
        cornerLength = a.getDimension(3, cornerLength);

        dragStrokeWidth=a.getDimension(4, dragStrokeWidth);
        dragColor=a.getColor(2, dragColor);
        // The TypedArray must not be read after recycle.
        a.recycle();

        // Paints are built after the attributes are read so they use the styled colours and
        // widths.
        this.boxPaint= new Paint();
        this.boxPaint.setColor(this.boxColor);
        this.boxPaint.setStyle(Paint.Style.STROKE);
        this.boxPaint.setStrokeWidth(this.strokeWidth);

        this.dragPaint=new Paint();
        this.dragPaint.setColor(this.dragColor);
        this.dragPaint.setStyle(Paint.Style.STROKE);
        this.dragPaint.setStrokeWidth(this.dragStrokeWidth);
        this.dragPaint.setAntiAlias(true);

        this.cornerPaint1 = new Paint();
        this.cornerPaint1.setColor(Color.parseColor("#99345212"));
        this.cornerPaint1.setStrokeWidth(this.handleSize);

        this.cornerPaint2 = new Paint();
        this.cornerPaint2.setColor(Color.parseColor("#99876534"));
        this.cornerPaint2.setStrokeWidth(this.handleSize);
    }

    /**
     * 更新所有标注框坐标
     *
     * @param markingItemDatas 所有标注框
     */
    private void updateBoxRects( List<MarkingItemData> markingItemDatas) {
        // An empty list leaves nothing to compute.
        if (markingItemDatas.isEmpty()){
            return;
        }
        for(int i=0;i< markingItemDatas.size();i++){
            MarkingItemData item= markingItemDatas.get(i);
            // For example, a 1000x800 view with fractions left 0.1, right 0.5, top 0.25 and bottom
            // 0.75 gives a box of (100, 200, 500, 600).
            float width = this.imageRect.right - this.imageRect.left;
            float height = this.imageRect.bottom - this.imageRect.top;
            RectF boxRectF=new RectF();
            boxRectF.top = this.imageRect.top + item.topPercent * height;
            boxRectF.bottom = this.imageRect.top + item.bottomPercent * height;
            boxRectF.left = this.imageRect.left + item.leftPercent * width;
            boxRectF.right = this.imageRect.left + item.rightPercent * width;
            item.boxRectF = boxRectF;
            // The handle rects depend on the new box, so they are refreshed right after it is set.
            setDragTheRegion(item);
        }
    }

    /**
     * 根据标注框计算拖拽区域、边框区域和八个控制区域
     *
     * @param item 循环某个框
     */
    private void setDragTheRegion(MarkingItemData item) {
        // The item's region rects are updated in place with set, so each must already exist on the
        // item.
        RectF boxRectF = item.boxRectF;
        RectF leftRectF = item.leftRectF; // 左侧
        RectF leftTopRectF = item.leftTopRectF;// 左上
        RectF topRectF = item.topRectF;// 上侧
        RectF rightTopRectF = item.rightTopRectF;// 右上
        RectF rightRectF = item.rightRectF; // 右侧
        RectF rightBottomRectF = item.rightBottomRectF;// 右下
        RectF bottomRectF = item.bottomRectF; // 下侧
        RectF leftBottomRectF = item.leftBottomRectF; // 左下

        RectF dragRectF=item.dragRectF;// 拖拽区域
        RectF sideBoxRectF=item.sideBoxRectF;// 边框区域

        // With box (100, 200, 500, 600) and handleSize 30, the drag area is inset to (130, 230,
        // 470, 570) and the border area grows to (70, 170, 530, 630).
        dragRectF.set(boxRectF.left+handleSize, boxRectF.top+handleSize, boxRectF.right-handleSize, boxRectF.bottom-handleSize);
        sideBoxRectF.set(boxRectF.left-handleSize, boxRectF.top-handleSize, boxRectF.right+handleSize, boxRectF.bottom+handleSize);
        // Corner rects are squares of 2*handleSize centred on each corner. Edge rects span the gap
        // between two corners; for example, the left one runs x 70..130 and y 230..570.
        leftRectF.set(boxRectF.left-handleSize, boxRectF.top+handleSize, boxRectF.left+handleSize, boxRectF.bottom-handleSize);
        leftTopRectF.set(boxRectF.left-handleSize, boxRectF.top-handleSize, boxRectF.left+handleSize, boxRectF.top+handleSize);
        topRectF.set(boxRectF.left+handleSize, boxRectF.top-handleSize, boxRectF.right-handleSize, boxRectF.top+handleSize);
        rightTopRectF.set( boxRectF.right-handleSize, boxRectF.top-handleSize, boxRectF.right+handleSize, boxRectF.top+handleSize);
        rightRectF.set(boxRectF.right-handleSize, boxRectF.top+handleSize, boxRectF.right+handleSize, boxRectF.bottom-handleSize);
        rightBottomRectF.set(boxRectF.right-handleSize, boxRectF.bottom-handleSize, boxRectF.right+handleSize, boxRectF.bottom+handleSize);
        bottomRectF.set(boxRectF.left+handleSize, boxRectF.bottom-handleSize, boxRectF.right-handleSize, boxRectF.bottom+handleSize);
        leftBottomRectF.set(boxRectF.left-handleSize, boxRectF.bottom-handleSize, boxRectF.left+handleSize, boxRectF.bottom+handleSize);
    }


    /**
     * 获取所有标注框坐标
     */
    public List<RectangularCoordinatesData> getMarkingList(){
        // A new list is built on each call and is empty when there are no boxes.
        List<RectangularCoordinatesData> list=new ArrayList<>();

        if (!markingItems.isEmpty()){
            for (int i=0;i<markingItems.size();i++){
                list.add(markingItems.get(i).getRectangularCoordinatesData());
            }
        }

        return   list;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 is handled. Returning false lets the Handler run its own handleMessage as
        // well.
        switch (msg.what){

        case 1:
            if (msg.obj != null){
                // The payload must be a RectF; any other type throws ClassCastException.
                RectF finishRectF = (RectF) msg.obj;
                if (!markingItems.isEmpty()){
                    MarkingItemData markingItemData = null;
                    for (int i=0;i<markingItems.size();i++){
                        MarkingItemData item=markingItems.get(i);
                        // 删除图标所在区域(框的右上角)
                        RectF realImageRect=new RectF();
                        // The hit area is a square of side 2*iconSize centred on the box's
                        // top-right corner. With right 500, top 200 and iconSize 40, it is (460,
                        // 160, 540, 240).
                        realImageRect.left = item.boxRectF.right - iconSize;
                        realImageRect.right = item.boxRectF.right + iconSize;
                        realImageRect.bottom = item.boxRectF.top + iconSize;
                        realImageRect.top = item.boxRectF.top - iconSize;

                        // The RectF must lie wholly inside the hit area. The loop keeps going, so
                        // if several boxes match, the last one in the list is removed.
                        if (realImageRect.contains(finishRectF)){
                            markingItemData = item;
                        }
                    }
                    if (markingItemData != null ){
                        markingItems.remove(markingItemData);
                        // A redraw is requested after removal so the deleted box disappears.
                        postInvalidate();
                    }
                }
            }
            break;

        default:break;
    }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued messages so none reach the view after it leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the box outlines are drawn, using boxPaint.
        if (!markingItems.isEmpty()){
            for (int i=0;i<markingItems.size();i++){
                RectF boxRectF=markingItems.get(i).boxRectF;

                // 画矩形框
                canvas.drawRect(boxRectF, this.boxPaint);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // imageRect spans the whole view, so box fractions are relative to the view, not to the
        // bitmap's drawn bounds.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.floatWidth = getWidth();
        this.floatHeight = getHeight();
        this.imageRect.top = 0f;
        this.imageRect.left = 0f;
        this.imageRect.bottom = this.viewHeight;
        this.imageRect.right = this.viewWidth;
        // The flag is cleared before the call, so with a width above zero setMarkingList builds
        // the boxes instead of deferring again.
        if (pendingMarking){
            pendingMarking=false;
            setMarkingList(pendingMarkingList);
        }
    }

    /**
     * 设置删除图标标志
     */
    public void setIsDratDeleteIcon(boolean enabled){
        dragDeleteIcon =enabled;
    }

    private boolean pendingMarking=false;
    private List<RectangularCoordinatesData> pendingMarkingList=null;
    /**
     * 设置标注框列表
     *
     * @param markingListData 所有标注框
     */
    public void setMarkingList( List<RectangularCoordinatesData> markingListData) {
        // Before the first layout viewWidth is 0, so the list is held. A later call before layout
        // replaces the held list.
        if (viewWidth <=0) {
            // 尚未布局完成，布局后再设置
            pendingMarking=true;
            pendingMarkingList=markingListData;
            return;
        }
        // Existing boxes are always replaced; a null list clears them all and only redraws.
        markingItems.clear();
        if (markingListData != null){
            for (int i=0;i<markingListData.size();i++){
                RectangularCoordinatesData item = markingListData.get(i);
                MarkingItemData markingItemData=new MarkingItemData();
                markingItemData.leftPercent=item.getLeftPercent();
                markingItemData.rightPercent=item.getRightPercent();
                markingItemData.topPercent=item.getTopPercent();
                markingItemData.bottomPercent=item.getBottomPercent();
                markingItems.add(markingItemData);
            }
            // 创建框
            updateBoxRects(markingItems);
            // postInvalidate requests a redraw from any thread.
            postInvalidate();
        }else {
            postInvalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
