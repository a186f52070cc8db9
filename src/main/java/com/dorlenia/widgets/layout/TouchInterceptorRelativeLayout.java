/*
 * On each new touch, compares its screen position with the visible bounds of the focused EditText.
 * A touch outside clears the field's focus and has DisplayUtils hide the keyboard for the field's
 * window.
 */
package com.dorlenia.widgets.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorlenia.hardware.DisplayUtils;

/**
 * A RelativeLayout that sees every touch first: a touch outside the focused text field closes the
 * soft keyboard. The touch itself still goes on to its view.
 */
public class TouchInterceptorRelativeLayout extends RelativeLayout {

    public TouchInterceptorRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a gesture is judged once where it begins, not on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = findFocus();
            if (focused instanceof EditText) {
                Rect bounds = new Rect();
                focused.getGlobalVisibleRect(bounds);
                if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                    focused.clearFocus();
                    DisplayUtils.hideSoftKeyboard(focused.getWindowToken());
                }
            }
        }
        // Returning false never takes the event over, so children still get it and the rest of its
        // gesture.
        return false;
    }
}
