/*
 * A view that can take a drop; returning true ends the search.
 */
package com.galmerix.alcootel;

import android.view.MotionEvent;

public interface DropListener {
    public boolean onDrop(DragController controller, MotionEvent event);
}
