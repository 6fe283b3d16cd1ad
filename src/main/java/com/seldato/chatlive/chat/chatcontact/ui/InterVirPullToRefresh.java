/*
 * Pull-to-refresh container that watches each touch gesture. Once any move is at least as
 * horizontal as it is vertical, it sends the rest of that gesture through dispatchTouchEventSupper
 * instead of the normal dispatch.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;

public class InterVirPullToRefresh extends InkePullToRefresh {
    private int lastX = -1;
    private int lastY = -1;

    /**
     * Once set by any qualifying move, this stays true until the gesture ends with ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean horizontalSwipe;

    public InterVirPullToRefresh(Context context) {
        super(context);
    }

    public InterVirPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterVirPullToRefresh(Context context, AttributeSet attrs, int paramInt) {
        super(context, attrs, paramInt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = 0;
                int deltaY = 0;

                // Deltas are measured from the previous event, not the down point. A move from
                // (100,200) to (130,210) gives deltaX 30 and deltaY 10, so the gesture becomes
                // horizontal; a move with no change gives 0 and 0, which also counts.
                deltaX += Math.abs(x - lastX);
                deltaY += Math.abs(y - lastY);

                lastX = x;
                lastY = y;

                if (deltaX >= deltaY)
                    horizontalSwipe = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
        }
        // Horizontal gestures go to dispatchTouchEventSupper instead of
        // super.dispatchTouchEvent.
        if (horizontalSwipe)
            return dispatchTouchEventSupper(event);
        return super.dispatchTouchEvent(event);
    }
}
