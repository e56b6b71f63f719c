/*
 * Robolectric test that Volume, one Next from Home, lists five drinks, each in a column with its
 * label, volume, strength and picture, the columns sharing the row evenly. Previous leads back to
 * Home.
 */
package com.galmerix.alcootel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    @Test
    public void volumeShowsEachDrinkInAColumnOfItsOwn() throws Exception {
        Activity volume = Screens.next(Screens.launch(), 1);
        assertEquals("Standard drinks", Screens.text(volume, R.id.headertitle));
        // Expected label, volume and strength, in the row's left-to-right order.
        String[][] drinks = {
            {"Long drink", "50 ml", "16 % vol"},
            {"Beer", "250 ml", "5 % vol"},
            {"Wine", "100 ml", "12 % vol"},
            {"Liquor", "30 ml", "43 % vol"},
            {"Short drink", "30 ml", "43 % vol"},
        };
        ViewGroup columns = (ViewGroup) volume.findViewById(R.id.drinkvolumes);
        // One child per drink, no more.
        assertEquals(drinks.length, columns.getChildCount());
        for (int i = 0; i < drinks.length; i++) {
            View column = columns.getChildAt(i);
            assertEquals(drinks[i][0], ((TextView) column.findViewById(R.id.drinklabel)).getText().toString());
            assertEquals(drinks[i][1], ((TextView) column.findViewById(R.id.drinkvolume)).getText().toString());
            assertEquals(drinks[i][2], ((TextView) column.findViewById(R.id.drinkalcohol)).getText().toString());
            // Each column shows a picture.
            assertNotNull(((ImageView) column.findViewById(R.id.drinkdrawable)).getDrawable());
            // The five columns share the row's width.
            assertTrue(Math.abs(column.getWidth() - columns.getWidth() / drinks.length) <= 1);
        }
        // Previous returns to the launcher screen.
        assertEquals(Home.class, Screens.click(volume, R.id.navprevious).getClass());
    }
}
