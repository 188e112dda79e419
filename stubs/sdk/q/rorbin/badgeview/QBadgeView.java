// Stand-in for QBadgeView (q.rorbin:badgeview), which no registry serves: a count badge drawn at the
// top-right corner of a target view. Written from the app's calls only.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws in the overlay of the target's parent, over the target's bounds. A count of 0 hides the
 * badge, a negative count shows a plain dot; without exact mode counts above 99 read "99+".
 */
public class QBadgeView extends View {
    private View target;
    private ViewGroup host;
    private int badgeNumber;
    private boolean exactMode;
    private boolean showShadow = true;
    private boolean circleBadge;
    private float offsetX, offsetY, padding;
    private int backgroundColor = Color.RED;
    private Drawable backgroundDrawable;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            place();
        }
    };
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            attach();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, true));
        padding = px(5, true);
        offsetX = offsetY = px(1, true);
    }

    public QBadgeView bindTarget(View view) {
        if (target != null) {
            target.removeOnLayoutChangeListener(layoutListener);
            target.removeOnAttachStateChangeListener(attachListener);
            if (host != null) {
                host.getOverlay().remove(this);
                host = null;
            }
        }
        target = view;
        if (view != null) {
            view.addOnLayoutChangeListener(layoutListener);
            view.addOnAttachStateChangeListener(attachListener);
            attach();
        }
        return this;
    }

    private void attach() {
        if (host == null && target != null && target.getParent() instanceof ViewGroup) {
            host = (ViewGroup) target.getParent();
            host.getOverlay().add(this);
            place();
        }
    }

    private void place() {
        if (target != null) {
            layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            invalidate();
        }
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setExactMode(boolean exact) {
        exactMode = exact;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean show) {
        showShadow = show;
        invalidate();
        return this;
    }

    public QBadgeView setCircleBadge(boolean circle) {
        circleBadge = circle;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        backgroundDrawable = null;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float value, boolean isDpValue) {
        padding = px(value, isDpValue);
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = px(x, isDpValue);
        offsetY = px(y, isDpValue);
        invalidate();
        return this;
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? value * getResources().getDisplayMetrics().density : value;
    }

    private String badgeText() {
        if (badgeNumber < 0) {
            return "";
        }
        return !exactMode && badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0 || target == null || target.getVisibility() != VISIBLE) {
            return;
        }
        String text = badgeText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = text.isEmpty() ? padding * 2 : textHeight + padding;
        float width = text.isEmpty() ? height : Math.max(height, textPaint.measureText(text) + padding * 2);
        if (circleBadge || text.length() <= 1) {
            width = height = Math.max(width, height);
        }
        float right = getWidth() - offsetX;
        rect.set(right - width, offsetY, right, offsetY + height);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            backgroundDrawable.draw(canvas);
        } else {
            bgPaint.setColor(backgroundColor);
            if (showShadow) {
                bgPaint.setShadowLayer(px(1, true), 0, px(1, true), 0x55000000);
            } else {
                bgPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(rect, height / 2, height / 2, bgPaint);
        }
        if (!text.isEmpty()) {
            canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
