/*
 * Hover callbacks for drop targets. A true onDragEnter makes the view the current target.
 */
package com.galmerix.alcootel;

import android.view.MotionEvent;

public interface DragListener {
    public boolean onDragEnter(DragController controller, MotionEvent event);
    public boolean onDragOver(DragController controller, MotionEvent event);
    public boolean onDragExit(DragController controller, MotionEvent event);
}
