/*
 * A view that can start a drag; onDrop is called when the gesture ends.
 */
package com.galmerix.alcootel;

import android.view.MotionEvent;

public interface GrabListener {
    public boolean onGrab(DragController controller, MotionEvent event);
    public boolean onDrop(DragController controller, MotionEvent event);
}
