/*
 * Robolectric test that the launcher opens Home, showing the app name and the version 1.0 with
 * only Next visible. Next starts Volume with the screen's Profil under the "profil" extra, and
 * Volume keeps that very object.
 */
package com.galmerix.alcootel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherOpensHomeWhoseNextGoesToVolumeWithTheProfile() throws Exception {
        Activity home = Screens.launch();
        assertTrue(home instanceof Home);
        assertEquals("AlcooTel", Screens.text(home, R.id.headertitle));
        assertEquals("1.0", Screens.text(home, R.id.version));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.navprevious).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.navnext).getVisibility());

        Activity volume = Screens.click(home, R.id.navnext);
        assertTrue(volume instanceof Volume);
        // assertSame: the extra must hold the very object, not a copy.
        assertSame(((Home) home).mProfil, volume.getIntent().getSerializableExtra("profil"));
        assertSame(((Home) home).mProfil, ((Volume) volume).mProfil);
    }
}
