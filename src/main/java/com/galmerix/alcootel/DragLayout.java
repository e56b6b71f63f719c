/*
 * A FrameLayout that routes its touch events to a DragController and paints the dragged image over
 * its children. The controller is static, so all DragLayout instances share one gesture state.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {
    private static final DragController mDragController = new DragController();

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a grab is active, events are taken from the children and handled by onTouchEvent
        // here.
        return mDragController.isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rc = true;

        // Actions not listed leave rc true, so the layout still consumes them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                rc = mDragController.onGrab(this, event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                rc = mDragController.onDrag(this, event);
                break;
            }

            // A cancel ends the gesture like an up, but the controller offers no drop to targets
            // for it.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                rc = mDragController.onDrop(this, event);
                break;
            }
        }

        return rc;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mDragController.draw(canvas);
    }
}
