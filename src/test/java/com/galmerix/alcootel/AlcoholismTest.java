/*
 * Robolectric tests that walk from the launcher to Consumption with the Screens helper, drag
 * drinks onto its timeline and then check the Alcoholism chart and the screen after it. They read
 * results through Profil's static fields (mPicAlcool, mIndexPicAlcool, mIndexLastLimitReach,
 * mAlcoholRate) and through the screen's mProfil. Each test expects the peak column to be selected
 * on opening, with its rate, risk and hour shown. The capsule, the face animation, the limit
 * line's padding and the split of each column into parts under and over 0.5 g/l are checked
 * against that peak.
 */
package com.galmerix.alcootel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Gallery;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlcoholismTest {
    @Test
    public void aBeerStaysUnderTheLimitAndNextGoesToMail() throws Exception {
        // Three Next clicks pass Volume and Who and land on Consumption.
        Activity consumption = Screens.next(Screens.launch(), 3);
        // Slot 1 is the quarter hour just right of the one the timeline opened on.
        Screens.drag(consumption, R.id.pool_drink_beer, Screens.slot(consumption, 1));
        Activity alcoholism = Screens.click(consumption, R.id.navnext);

        assertTrue(Profil.mPicAlcool > 0 && Profil.mPicAlcool < 0.5f);
        assertShowsColumn(alcoholism, Profil.mIndexPicAlcool);
        assertLooks(alcoholism, R.drawable.capsulegreen, R.drawable.animgarconsobre);
        // Under the limit the scale fits 0.5 g/l to the chart, so the line stands at its top.
        assertEquals(4, alcoholism.findViewById(R.id.limit).getPaddingTop());
        // Nothing lies over the limit, so the red upper part has no height.
        assertEquals(0, chart(alcoholism).getSelectedView().findViewById(R.id.columnTop).getHeight());

        // A day that never crosses 0.5 g/l leads on to Mail, where the second test reaches Advice.
        assertEquals(Mail.class, Screens.click(alcoholism, R.id.navnext).getClass());
        // Once the system destroys the finished screen, its header no longer rotates.
        new Instrumentation().callActivityOnDestroy(alcoholism);
        // The title is read after destruction and again four seconds later, one rotation period in
        // ConsumptionTest.
        String title = Screens.text(alcoholism, R.id.headertitle);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(title, Screens.text(alcoholism, R.id.headertitle));
    }

    @Test
    public void fourLiquorsGoOverTheLimitAndTheAdviceTellsWhenToDrive() throws Exception {
        // Two Next clicks reach Who, so the sex can change before Consumption computes the curve.
        Activity who = Screens.next(Screens.launch(), 2);
        who.findViewById(R.id.sexfemale).performClick();
        Activity consumption = Screens.click(who, R.id.navnext);
        for (int i = 0; i < 4; i++) {
            // Four liquors fill four consecutive quarter hours, starting at the opened slot.
            Screens.drag(consumption, R.id.pool_drink_liquor, Screens.slot(consumption, i));
        }
        Activity alcoholism = Screens.click(consumption, R.id.navnext);

        // Kept, because the selection below moves away from the peak.
        int peak = Profil.mIndexPicAlcool;
        assertTrue(Profil.mPicAlcool > 0.5f);
        assertShowsColumn(alcoholism, peak);
        assertLooks(alcoholism, R.drawable.capsulered, R.drawable.animfillebourre);
        // The peak fills the chart; its green part ends at the limit line, the red part above.
        int height = chart(alcoholism).getHeight() - 4;
        // The chart scales the peak to the full height, so 0.5 g/l takes height / peak × 0.5; with
        // a height of 200 and a peak of 1.0 that is 100 pixels.
        int limitHeight = Math.round(height / Profil.mPicAlcool * 0.5f);
        View column = chart(alcoholism).getSelectedView();
        assertEquals(limitHeight, column.findViewById(R.id.columnBottom).getHeight());
        assertEquals(height - limitHeight, column.findViewById(R.id.columnTop).getHeight());
        // The line sits under the 4-pixel top margin plus the red part, the same 4 the first test
        // sees.
        assertEquals(4 + height - limitHeight, alcoholism.findViewById(R.id.limit).getPaddingTop());

        // Selecting a column under the limit turns the capsule and face back to sober.
        chart(alcoholism).setSelection(Profil.mIndexLastLimitReach + 1);
        // Runs the selection listener's posted work before the checks.
        shadowOf(getMainLooper()).idle();
        assertShowsColumn(alcoholism, Profil.mIndexLastLimitReach + 1);
        assertLooks(alcoholism, R.drawable.capsulegreen, R.drawable.animfillesobre);

        // Having crossed the limit, Next now opens Advice instead of Mail.
        Activity advice = Screens.click(alcoholism, R.id.navnext);
        assertEquals(Advice.class, advice.getClass());
        String text = Screens.text(advice, R.id.advicecontent);
        long start = ((Advice) advice).mProfil.mStartTime;
        // The peak hour is the start time plus peak quarter-hour steps, formatted like the screen.
        assertTrue(text, text.contains(hour(start + peak * ChronologyAdapter.mDeltaTime)));
        assertTrue(text, text.contains(String.format(Locale.US, "%.2f", Profil.mPicAlcool)));
        // The spaces keep a risk of 5 from matching inside 54.
        assertTrue(text, text.contains(" " + ((Advice) advice).mProfil.getRisqueAccident(peak) + " "));
        // The hour when the rate falls back under the limit.
        assertTrue(text, text.contains(hour(start + Profil.mIndexLastLimitReach * ChronologyAdapter.mDeltaTime)));
    }

    /** The rate, risk and hour of the column, which is the selected one. */
    private static void assertShowsColumn(Activity alcoholism, int position) {
        Profil profil = ((Alcoholism) alcoholism).mProfil;
        // The column must also be the gallery's selected one.
        assertEquals(position, chart(alcoholism).getSelectedItemPosition());
        assertEquals(Float.toString(Profil.mAlcoholRate[position]), Screens.text(alcoholism, R.id.bloodcontent));
        assertEquals(Integer.toString(profil.getRisqueAccident(position)), Screens.text(alcoholism, R.id.accidentrisk));
        assertEquals(hour(profil.mStartTime + position * ChronologyAdapter.mDeltaTime), Screens.text(alcoholism, R.id.hour));
        // Only the selected column is expected to show its hat.
        assertEquals(View.VISIBLE, chart(alcoholism).getSelectedView().findViewById(R.id.columnHat).getVisibility());
    }

    private static void assertLooks(Activity alcoholism, int capsule, int face) {
        // The capsule is compared by the resource it was inflated from, not by image.
        assertEquals(capsule, shadowOf(alcoholism.findViewById(R.id.resume).getBackground()).getCreatedFromResId());
        AnimationDrawable animation = (AnimationDrawable) alcoholism.findViewById(R.id.face).getBackground();
        assertEquals(face, shadowOf(animation).getCreatedFromResId());
        // The face must be animating, not just set.
        assertTrue(animation.isRunning());
    }

    private static Gallery chart(Activity alcoholism) {
        return (Gallery) alcoholism.findViewById(R.id.alcoholism);
    }

    /**
     * Same HH:mm pattern and default time zone for expected and shown hours.
     */
    private static String hour(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis));
    }
}
