/*
 * Runs one touch gesture as a grab, a drag and a drop over a tree of views held by a layout. A
 * down event hit-tests the layout's children from the top-most down, recursing into nested groups,
 * until a GrabListener accepts. That listener may install a DragObject, which is then notified and
 * drawn in every phase. Move events track which DragListener the pointer is over and send it
 * enter, over and exit, and an up event offers the drop to DropListener views under the pointer.
 * The gesture's state lives in the fields between calls, so onGrab must come first, and onDrop
 * clears it all for the next gesture.
 */
package com.galmerix.alcootel;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragController {
    /**
     * The current hover target. Only dispatchDragEvent changes it, and it is told onDragExit when
     * it is replaced or when the gesture ends.
     */
    private DragListener mDragListener;
    private DropListener mDropListener;
    private GrabListener mGrabListener;
    /**
     * The top-level layout of the gesture. dispatchDragEvent uses it to tell the outermost call
     * from nested ones, and the drag object reads it to invalidate.
     */
    private ViewGroup mDragLayout;
    private DragObject mDragObject;
    /**
     * True only between a grab that some GrabListener accepted and the following onDrop.
     */
    private boolean mDragging = false;

    /**
     * A scratch rectangle reused by every hit test, including nested calls. Each loop pass reads
     * it before recursing, so it does not matter that recursion overwrites it.
     */
    private final Rect mRect = new Rect();

    public GrabListener getGrabListener() {
        return mGrabListener;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    public DropListener getDropListener() {
        return mDropListener;
    }

    public ViewGroup getDragLayout() {
        return mDragLayout;
    }

    public DragObject getDragObject() {
        return mDragObject;
    }

    public void setDragObject(DragObject dragObject) {
        mDragObject = dragObject;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Returns false only when a gesture is already running. Otherwise it returns true even if
     * nothing was grabbed; mDragging then stays false, so later onDrag and onDrop calls return
     * false.
     */
    public boolean onGrab(ViewGroup dragLayout, MotionEvent event) {
        if (mDragging) {
            return false;
        }

        // Stored before dispatch so that it is set while listeners run, and cleared below when no
        // listener accepted.
        mDragLayout = dragLayout;

        mDragging = dispatchGrabEvent(dragLayout, event);
        if (!mDragging) {
            mDragLayout = null;
        }

        // A GrabListener that accepted may have installed a drag object through setDragObject
        // during dispatch, so the object learns of the grab only after dispatch.
        if (mDragObject != null) {
            mDragObject.onGrab(this, event);
        }

        return true;
    }

    public boolean onDrag(ViewGroup dragLayout, MotionEvent event) {
        if (!mDragging) {
            return false;
        }

        dispatchDragEvent(dragLayout, event);

        if (mDragObject != null) {
            mDragObject.onDrag(this, event);
        }

        return true;
    }

    public boolean onDrop(ViewGroup dragLayout, MotionEvent event) {
        if (!mDragging) {
            return false;
        }

        // Cancel events also arrive here. They skip drop targets but still run the cleanup below.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // Runs while mGrabListener is still set; DropView.onDrop reads it through
            // getGrabListener to find what was dropped.
            dispatchDropEvent(dragLayout, event);
        }

        // Notified before the fields are cleared, because DragDrink.onDrop invalidates through
        // getDragLayout.
        if (mDragObject != null) {
            mDragObject.onDrop(this, event);
        }
        if (mGrabListener != null) {
            mGrabListener.onDrop(this, event);
        }
        if (mDragListener != null) {
            mDragListener.onDragExit(this, event);
        }

        // A full reset so the next ACTION_DOWN starts fresh. A null mDragObject also makes draw
        // stop painting the image.
        mDragging = false;
        mGrabListener = null;
        mDragListener = null;
        mDropListener = null;
        mDragLayout = null;
        mDragObject = null;

        return true;
    }

    /**
     * A depth-first hit test. Children are tried last to first, so the one drawn on top wins, and
     * a nested group's subtree is tried before the group itself.
     */
    private boolean dispatchGrabEvent(ViewGroup dragLayout, MotionEvent event) {
        final Rect rect = mRect;

        // Adding the scroll offset gives content coordinates, the frame getHitRect uses. With the
        // layout scrolled 100 px down, a touch at y 50 is tested at y 150, and a child group whose
        // top is 120 receives y 30 when recursed into.
        int x = (int) event.getX() + dragLayout.getScrollX();
        int y = (int) event.getY() + dragLayout.getScrollY();

        int count = dragLayout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = dragLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            child.getHitRect(rect);
            if (!rect.contains(x, y)) {
                continue;
            }

            // The copy leaves the caller's event unchanged when its location is shifted. A leaf
            // child receives it unshifted, relative to the group it sits in.
            MotionEvent ev = MotionEvent.obtain(event);
            if (child instanceof ViewGroup) {
                ev.setLocation(x - child.getLeft(), y - child.getTop());
                if (dispatchGrabEvent((ViewGroup) child, ev)) {
                    return true;
                }
            }

            if (child instanceof GrabListener) {
                final GrabListener grabListener = (GrabListener) child;
                if (grabListener.onGrab(this, ev)) {
                    // Kept so that onDrop can notify it and drop targets can read it.
                    mGrabListener = grabListener;
                    return true;
                }
            }
        }

        // Nested calls reach this too, so a subtree with no taker clears the field before the
        // parent tries the group itself or lower siblings.
        mGrabListener = null;
        return false;
    }

    private boolean dispatchDragEvent(ViewGroup dragLayout, MotionEvent event) {
        final Rect rect = mRect;

        int x = (int) event.getX() + dragLayout.getScrollX();
        int y = (int) event.getY() + dragLayout.getScrollY();

        int count = dragLayout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = dragLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            child.getHitRect(rect);
            if (!rect.contains(x, y)) {
                continue;
            }

            MotionEvent ev = MotionEvent.obtain(event);
            if (child instanceof ViewGroup) {
                ev.setLocation(x - child.getLeft(), y - child.getTop());
                if (dispatchDragEvent((ViewGroup) child, ev)) {
                    return true;
                }
            }

            if (child instanceof DragListener) {
                final DragListener dragListener = (DragListener) child;
                // A new view under the pointer becomes the target only if onDragEnter returns
                // true, and the previous target then gets onDragExit. If it refuses, the loop
                // moves on to lower siblings.
                if (mDragListener != dragListener) {
                    if (dragListener.onDragEnter(this, ev)) {
                        if (mDragListener != null) {
                            mDragListener.onDragExit(this, ev);
                        }
                        mDragListener = dragListener;
                        return true;
                    }
                } else {
                    // The same target as on the last move. If onDragOver returns false, a lower
                    // sibling may take over the hover.
                    if (dragListener.onDragOver(this, ev)) {
                        return true;
                    }
                }
            }
        }

        // A nested level returns to its parent, which may be the current target itself.
        if (dragLayout != mDragLayout) {
            return false;
        }

        // No child in the whole tree accepted, so the previous target is exited and cleared.
        if (mDragListener != null) {
            mDragListener.onDragExit(this, event);
        }

        mDragListener = null;
        return false;
    }

    /**
     * The same hit test again, stopping at the first DropListener whose onDrop returns true.
     */
    private boolean dispatchDropEvent(ViewGroup dragLayout, MotionEvent event) {
        final Rect rect = mRect;

        int x = (int) event.getX() + dragLayout.getScrollX();
        int y = (int) event.getY() + dragLayout.getScrollY();

        int count = dragLayout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = dragLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            child.getHitRect(rect);
            if (!rect.contains(x, y)) {
                continue;
            }

            MotionEvent ev = MotionEvent.obtain(event);
            if (child instanceof ViewGroup) {
                ev.setLocation(x - child.getLeft(), y - child.getTop());
                if (dispatchDropEvent((ViewGroup) child, ev)) {
                    return true;
                }
            }

            if (child instanceof DropListener) {
                final DropListener dropListener = (DropListener) child;
                if (dropListener.onDrop(this, ev)) {
                    mDropListener = dropListener;
                    return true;
                }
            }
        }

        mDropListener = null;
        return false;
    }

    /**
     * DragLayout calls this after drawing its children, so the dragged image appears above them.
     */
    public void draw(Canvas canvas) {
        if (mDragObject != null) {
            mDragObject.draw(canvas);
        }
    }
}
