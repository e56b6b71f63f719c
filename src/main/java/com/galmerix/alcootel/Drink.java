/*
 * Food with an integer volume and alcohol amount. The Integer constructor unboxes its arguments,
 * so null throws NullPointerException.
 */
package com.galmerix.alcootel;

import android.graphics.drawable.Drawable;

public class Drink extends Food {
    public int     mVolume;
    public int mAlcohol;

    public Drink(String label, Integer Volume, Integer Alcohol, Drawable drawable) {
        super(label, drawable);
        mVolume = Volume;
        mAlcohol = Alcohol;
    }

    public Drink(int resource, String label, int Volume, int Alcohol, Drawable drawable) {
        super(resource, label, drawable);
        mVolume = Volume;
        mAlcohol = Alcohol;
    }

}
