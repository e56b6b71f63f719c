/*
 * Robolectric test of the Who screen's profile editing: defaults, the female defaults when sex
 * changes before any step, steps that stop at a bound, and numbers kept once stepped. Consumption,
 * reached through Next, must receive the edited profile.
 */
package com.galmerix.alcootel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhoTest {
    @Test
    public void whoEditsTheProfileThatConsumptionReceives() throws Exception {
        // Two Next clicks from Home reach Who.
        Activity who = Screens.next(Screens.launch(), 2);
        assertEquals("Who are you?", Screens.text(who, R.id.headertitle));
        // The untouched male defaults: 35 years, 70 kg, 175 cm.
        assertShows(who, "35", "70", "175");

        // An untouched profile takes the female defaults.
        who.findViewById(R.id.sexfemale).performClick();
        assertShows(who, "35", "50", "160");

        // Steps stop at the bound: 50 kg less 16 steps is 35 kg, the minimum.
        for (int i = 0; i < 16; i++) {
            // The last of these clicks press against the 35 kg minimum.
            who.findViewById(R.id.weightminus).performClick();
        }
        // One step up takes the size from 160 to 161.
        who.findViewById(R.id.sizeplus).performClick();
        assertShows(who, "35", "35", "161");

        // Once stepped, a change of sex keeps the numbers.
        who.findViewById(R.id.sexmale).performClick();
        assertShows(who, "35", "35", "161");

        // Next passes the edited profile on to Consumption.
        Profil profil = ((Consumption) Screens.click(who, R.id.navnext)).mProfil;
        assertEquals(Profil.SEXMALE, profil.mSex);
        assertEquals(35, profil.mAge);
        assertEquals(35, profil.mWeight);
        assertEquals(161, profil.mSize);
    }

    private static void assertShows(Activity who, String age, String weight, String size) {
        assertEquals(age, Screens.text(who, R.id.age));
        assertEquals(weight, Screens.text(who, R.id.weight));
        assertEquals(size, Screens.text(who, R.id.size));
    }
}
