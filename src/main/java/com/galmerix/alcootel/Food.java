/*
 * An item that can be dragged, with a label, an image and a resource id. The two-argument
 * constructor leaves mResource at 0.
 */
package com.galmerix.alcootel;

import android.graphics.drawable.Drawable;

public class Food {
    public Drawable mDrawable;
    public String mLabel;
    public int mResource;
    
    public Food(String label, Drawable drawable) {
        mLabel = label;
        mDrawable = drawable;
    }

    public Food(int resource, String label, Drawable drawable) {
        mResource = resource;
        mLabel = label;
        mDrawable = drawable;
    }
}
