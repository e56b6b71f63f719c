/*
 * Moves a bitmap copy of the grabbed view with the pointer. onGrab snapshots the view and places
 * the copy so the touch point keeps its offset inside it. Each onDrag repaints only the union of
 * the old and new positions, and onDrop frees the bitmap and repaints its last position to erase
 * it. draw works only between onGrab and onDrop, while the bitmap exists.
 */
package com.galmerix.alcootel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragDrink implements DragObject {
    private Rect mDirtyRect = new Rect();
    private Bitmap mDragBitmap;
    private View mGrabView;
    private float mLeft = 0;
    private float mTop = 0;
    /**
     * The distance from the image's top-left corner to the touch point, fixed for the whole drag.
     */
    private float mOffsetX;
    private float mOffsetY;

    public DragDrink(View grabView, float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mGrabView = grabView;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mDragBitmap, mLeft, mTop, null);
    }

    @Override
    public boolean onGrab(DragController controller, MotionEvent event) {
        // GrabView passes offset = x - getLeft(), so the image starts exactly over the view. A
        // touch at x 130 on a view at left 100 gives offset 30 and mLeft 100.
        mLeft = event.getX() - mOffsetX;
        mTop = event.getY() - mOffsetY;

        if (!mGrabView.isDrawingCacheEnabled()) {
            mGrabView.buildDrawingCache();
        }

        Bitmap grabBitmap = mGrabView.getDrawingCache();
        // Copied because the drawing cache built above is destroyed just below.
        mDragBitmap = Bitmap.createBitmap(grabBitmap, 0, 0, grabBitmap.getWidth(), grabBitmap.getHeight(), null, true);

        if (!mGrabView.isDrawingCacheEnabled()) {
            mGrabView.destroyDrawingCache();
        }

        return true;
    }

    @Override
    public boolean onDrag(DragController controller, MotionEvent event) {
        Rect dirtyRect = mDirtyRect;
        // One pixel of margin on each side covers the fraction dropped by the int casts.
        dirtyRect.set((int) mLeft     - 1, (int) mTop      - 1, (int) mLeft + mDragBitmap.getWidth()  + 1, (int) mTop     + mDragBitmap.getHeight() + 1);

        mLeft = event.getX() - mOffsetX;
        mTop  = event.getY() - mOffsetY;

        dirtyRect.union(       (int) mLeft     - 1, (int) mTop      - 1, (int) mLeft + mDragBitmap.getWidth()  + 1, (int) mTop     + mDragBitmap.getHeight() + 1);

        ViewGroup dragLayout = controller.getDragLayout();
        dragLayout.invalidate(dirtyRect);

        return true;
    }

    @Override
    public boolean onDrop(DragController controller, MotionEvent event) {
        Rect dirtyRect = mDirtyRect;
        dirtyRect.set((int) mLeft - 1, (int) mTop - 1, (int) mLeft + mDragBitmap.getWidth() + 1, (int) mTop + mDragBitmap.getHeight() + 1);

        mDragBitmap.recycle();

        ViewGroup dragLayout = controller.getDragLayout();
        dragLayout.invalidate(dirtyRect);

        return true;
    }
}
