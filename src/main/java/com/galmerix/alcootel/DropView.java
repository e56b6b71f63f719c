/*
 * One slot of a timeline that accepts dropped food. mPosition indexes the static
 * Profil.mConsumptions, where -1 marks an empty slot and other values are typed-array resource
 * ids. The slot shows the item's image, and while something hovers over it, it shows mTime in a
 * label placed near the pointer. The label views, mTime and mConsumptionActivity are public fields
 * that must be set from outside before use.
 */
package com.galmerix.alcootel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DropView extends RelativeLayout implements DropListener, DragListener {

    public Profil mProfil;
    private int mPosition;
    public Consumption mConsumptionActivity;
    public ViewGroup mLabelViewGroup;
    public TextView mLabelTextView;
    public String mTime;

    public DropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropView(Context context) {
        super(context);
    }

    /**
     * The chronologyDrink child must already exist, since setBackground looks it up.
     */
    public void setPosition(int position) {
        mPosition = position;
        setBackground();
    }

    public void setBackground() {
        int resource = Profil.mConsumptions[mPosition];

        ImageView consumptionImageView = (ImageView)findViewById (R.id.chronologyDrink);

        if (-1 == resource) {
            consumptionImageView.setImageResource(R.drawable.blank);            
        } else {
            // Index 1 of the item's typed array holds the image, with blank used when it is
            // absent.
            TypedArray typedArray = getResources().obtainTypedArray(resource);            
            consumptionImageView.setImageResource(typedArray.getResourceId(1, R.drawable.blank));
            typedArray.recycle();
        }
    }

    @Override
    public boolean onDrop(DragController controller, MotionEvent event) {
        // Any GrabListener that is not a GrabView would throw ClassCastException here.
        GrabView grabView = (GrabView) controller.getGrabListener();
        Profil.mConsumptions[mPosition] = grabView.mFood.mResource;
        mConsumptionActivity.updateNextActivityLink();
        setBackground();
        return true;
    }

    @Override
    public boolean onDragEnter(DragController controller, MotionEvent event) {
        mLabelTextView.setText(mTime);
        // Centres the label on the pointer's screen x. A raw x of 300 with a label 80 wide gives a
        // left padding of 260.
        int x = (int) event.getRawX() - mLabelTextView.getWidth() / 2;
        mLabelViewGroup.setPadding(x, 0, 0, 0);
        mLabelViewGroup.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onDragOver(DragController controller, MotionEvent event) {
        mLabelViewGroup.setVisibility(View.VISIBLE);
        // True keeps hovering, with the label where onDragEnter placed it.
        return true;
    }

    @Override
    public boolean onDragExit(DragController controller, MotionEvent event) {
        // The controller also calls this at the end of every gesture, which hides the label after
        // a drop.
        mLabelViewGroup.setVisibility(View.INVISIBLE);
        return true;
    }

}
