/*
 * The visual carried during a gesture. It is notified of grab, move and drop, and drawn above the
 * layout's children.
 */
package com.galmerix.alcootel;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface DragObject {
    public void draw(Canvas canvas);
    public boolean onGrab(DragController controller, MotionEvent event);
    public boolean onDrag(DragController controller, MotionEvent event);
    public boolean onDrop(DragController controller, MotionEvent event);
}
