// Stand-in for the Weex SDK's com.taobao.weex.ui.action.GraphicSize: the laid-out width and height
// of a component in screen pixels.
package com.taobao.weex.ui.action;

public class GraphicSize {
    private float width;
    private float height;

    public GraphicSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void update(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
