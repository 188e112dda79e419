/*
 * A LinearLayout in which checking one ImageRadioButton unchecks the one checked before; the
 * current choice is tracked by view id in checkedId. Each button added is given the group's widget
 * listener through a hierarchy listener. When a button reports a change, the group unchecks the
 * previous id and reports the new id to its GroupCheckedChangeListener. suppressCallback blocks
 * re-entry while the group itself calls setChecked, because setChecked notifies listeners. Buttons
 * are matched by id, so each one needs its own id.
 */
package com.veldelor.goods.ui.widget.imageRadioButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ImageRadioGroup extends LinearLayout {
    public interface GroupCheckedChangeListener {
        void onCheckedChanged(ImageRadioGroup group, int checkedId);
    }

    private GroupCheckedChangeListener groupListener;

    private HierarchyChangeListener hierarchyListener;
    private ImageRadioButton.CheckedChangeListener buttonCheckListener;
    private boolean suppressCallback = false;
    private int checkedId = View.NO_ID;

    public ImageRadioGroup(Context context) {
        this(context, null);
    }

    public ImageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    private void setupListeners() {
        buttonCheckListener = new ButtonCheckListener();
        hierarchyListener = new HierarchyChangeListener();
        // Installed through super so the group receives add events for every child.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    private class HierarchyChangeListener implements OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Children that are not ImageRadioButton get no listener and take no part in the
            // choice.
            if (child instanceof ImageRadioButton) {
                ImageRadioButton button = (ImageRadioButton) child;
                button.setOnCheckedChangeWidgetListener(buttonCheckListener);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {

        }
    }

    private class ButtonCheckListener implements ImageRadioButton.CheckedChangeListener {
        @Override
        public void onCheckedChanged(ImageRadioButton button, boolean isChecked) {
            // Ignores callbacks caused by the group's own unchecking and repeat reports for the id
            // already checked.
            if (suppressCallback || button.getId() == checkedId) {
                return;
            }
            suppressCallback = true;

            // 取消当前选中的
            if (checkedId != View.NO_ID) {
                // setChecked(false) on the old button calls back into this listener, and that
                // callback is dropped because suppressCallback is set.
                setButtonChecked(checkedId, false);
            }
            suppressCallback = false;
            // Runs after the flag is cleared, so the group listener always hears about the new id.
            setCheckedId(button.getId());
        }
    }

    private void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
        if (groupListener != null) {
            groupListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int buttonId, boolean isChecked) {
        // findViewById searches this group's descendants; an id that is not found or is not an
        // ImageRadioButton changes nothing.
        View view = findViewById(buttonId);
        if (view != null && view instanceof ImageRadioButton) {
            ((ImageRadioButton) view).setChecked(isChecked);
        }
    }

    public void setOnCheckedChangeListener(GroupCheckedChangeListener listener) {
        this.groupListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 检查子 View 的选中状态
        if(child instanceof ImageRadioButton) {
            ImageRadioButton button = (ImageRadioButton) child;
            // A child that is already checked replaces the current choice before it is attached;
            // its widget listener is attached afterwards by the hierarchy listener.
            if (button.isChecked()) {
                suppressCallback = true;
                // 取消当前选中的
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                suppressCallback = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation, the recorded id is checked again with callbacks suppressed and then
        // reported once more to the group listener.
        if (checkedId != View.NO_ID) {
            suppressCallback = true;
            setButtonChecked(checkedId, true);
            suppressCallback = false;
            setCheckedId(checkedId);
        }
    }
}
