/*
 * A ListView that changes its row selector drawable on each touch-down, based on the row under the
 * finger. The first of several rows gets the top selector, the last of several gets the bottom
 * one, and every other row gets the plain one. A touch that lands on no row leaves the current
 * selector unchanged.
 */
package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.selrovan.pay.mobile.appchinasecservice.R;

public class RoundedRectListView extends ListView {

    public RoundedRectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedRectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int pointPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // With four rows, position 0 gets the top selector, position 3 the bottom one, and
            // positions 1 and 2 the plain one; with one row, position 0 is both first and last.
            if (pointPosition != INVALID_POSITION) {

                // a single-item list uses the plain selector
                if (pointPosition == 0 && pointPosition != getAdapter().getCount() - 1)
                    setSelector(R.drawable.list_item_top_selector);

                else if (pointPosition != 0 && pointPosition == getAdapter().getCount() - 1)
                    setSelector(R.drawable.list_item_bottom_selector);

                else
                    setSelector(R.drawable.list_item_selector);

            }
            break;
        }
        // Returning true for every action makes the list intercept all touches, so its child views
        // stop receiving them after this call.
        return true;
    }
}
