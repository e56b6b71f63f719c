/*
 * An image view showing a Food that starts a drag when touched. It installs a DragDrink copy of
 * itself, stays hidden while the copy is carried, and reappears at the drop.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GrabView extends ImageView implements GrabListener {
    public Food mFood;

    public GrabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GrabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrabView(Context context) {
        super(context);
    }

    @Override
    public boolean onGrab(DragController controller, MotionEvent event) {
        // Event coordinates are in the parent's frame, so subtracting the view's left and top
        // gives the touch point inside the view.
        float offsetX = event.getX() - getLeft();
        float offsetY = event.getY() - getTop();

        DragObject dragObject = new DragDrink(this, offsetX, offsetY);
        controller.setDragObject(dragObject);

        setVisibility(View.INVISIBLE);

        return true;
    }

    @Override
    public boolean onDrop(DragController controller, MotionEvent result) {
        setVisibility(View.VISIBLE);
        return true;
    }
}
