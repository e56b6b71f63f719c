/*
 * Builds a screen that lists every drink in mDrinks side by side, each in its own inflated cell
 * showing label, volume, alcohol value and picture. The layout and the previous and next screens
 * are set before the superclass onCreate runs, and the header view is touched only after it.
 */
package com.galmerix.alcootel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Volume extends AlcooTelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        setContentView(R.layout.volume);
        
        mPreviousActivityClass = Home.class;
        mNextActivityClass = Who.class;

        super.onCreate(savedInstanceState);
        
        mHeaderTitleTextView.setText(R.string.welcome);
        
        ViewGroup drinkvolumesviewgroup = (ViewGroup) findViewById(R.id.drinkvolumes);
        // One cell per drink. For example, with a 1080-pixel-wide screen and 4 drinks, each cell
        // gets 270 pixels. Integer division drops any leftover pixels.
        int size = mDrinks.length;
        // each drink gets an equal share of the container width; the container spans the screen
        // and has no width of its own before the first layout
        int width = getResources().getDisplayMetrics().widthPixels / size;
        for (int i = 0; i < size; i++) {
            // Passing the parent with attach set to false gives the view layout params from the
            // container without adding it yet. That is why getLayoutParams() can be resized on the
            // next line before addView.
            View v = getLayoutInflater().inflate(R.layout.drinkvolume, drinkvolumesviewgroup, false);
            v.getLayoutParams().width = width;
            
            TextView drinklabeltextview = (TextView) v.findViewById(R.id.drinklabel);
            // Each part is filled only if the cell layout contains that view, so a layout without
            // one still works.
            if (drinklabeltextview != null) {
                drinklabeltextview.setText(mDrinks[i].mLabel);
            }
            TextView drinkvolumetextview = (TextView) v.findViewById(R.id.drinkvolume);
            if (drinkvolumetextview != null) {
                // The number is followed directly by the unit text from resources.
                drinkvolumetextview.setText(Integer.toString(mDrinks[i].mVolume)+getResources().getString(R.string.drink_vol));
            }
            TextView drinkalcoholtextview = (TextView) v.findViewById(R.id.drinkalcohol);
            if (drinkalcoholtextview != null) {
                drinkalcoholtextview.setText(Integer.toString(mDrinks[i].mAlcohol)+getResources().getString(R.string.drink_alc));
            }
            ImageView drinkdrawableimageview = (ImageView) v.findViewById(R.id.drinkdrawable);
            if (drinkdrawableimageview != null) {
                drinkdrawableimageview.setImageDrawable(mDrinks[i].mDrawable);
            }
            drinkvolumesviewgroup.addView(v);
        }
        
    }

}
