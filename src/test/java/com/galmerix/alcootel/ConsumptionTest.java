/*
 * Robolectric tests of the Consumption screen, where a finger drags pool items onto a Gallery of
 * quarter-hour slots through touch events on the DragLayout. A drop records the item's array
 * resource id at that slot's index in Profil.mConsumptions, with -1 for an empty slot, and a tap
 * on a filled slot empties it. Next stays hidden until a drink, not food, is recorded. The header
 * rotates three texts every four seconds until the screen is destroyed.
 */
package com.galmerix.alcootel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionTest {
    @Test
    public void dragsRecordDrinksOnTheTimelineAndATapEmptiesASlot() throws Exception {
        Consumption consumption = (Consumption) Screens.next(Screens.launch(), 3);
        Gallery gallery = (Gallery) consumption.findViewById(R.id.chronology);
        Time now = new Time();
        now.setToNow();
        // The gallery opens on the current slot: elapsed time over the step, truncated, so 50
        // minutes after a start with a 15-minute step gives slot 3.
        int opened = (int) ((now.toMillis(true) - consumption.mProfil.mStartTime) / ChronologyAdapter.mDeltaTime);
        assertEquals(opened, gallery.getSelectedItemPosition());
        // Nothing is recorded yet, so Next is hidden.
        assertEquals(View.INVISIBLE, consumption.findViewById(R.id.navnext).getVisibility());

        // While the beer hovers over the opened slot, the label shows that slot's time, and stays
        // where it appeared while the finger moves within the slot.
        View layout = consumption.findViewById(R.id.dragLayout);
        View label = consumption.findViewById(R.id.chronologylabelgroup);
        // Down on the beer in its pool starts the drag.
        Screens.touch(layout, MotionEvent.ACTION_DOWN, Screens.pool(consumption, R.id.pool_drink_beer));
        Screens.touch(layout, MotionEvent.ACTION_MOVE, Screens.slot(consumption, 0));
        // The label's place after the first move over the slot.
        int left = label.getPaddingLeft();
        // A second move 5 pixels right that stays inside the same slot.
        Screens.touch(layout, MotionEvent.ACTION_MOVE, Screens.slot(consumption, 0), 5);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(left, label.getPaddingLeft());
        // The label shows the hovered slot's time.
        assertEquals(((DropView) Screens.slot(consumption, 0)).mTime, Screens.text(consumption, R.id.chronologylabel));
        // Releasing over the slot drops the beer into it.
        Screens.touch(layout, MotionEvent.ACTION_UP, Screens.slot(consumption, 0));
        shadowOf(getMainLooper()).idle();
        Screens.drag(consumption, R.id.pool_drink_wine, Screens.slot(consumption, 1));

        // The beer went to the opened slot and the wine to the next one.
        assertRecorded(opened, R.array.drink_beer, R.array.drink_wine);
        // The slot now shows the wine's picture.
        assertEquals(R.drawable.vin, shadowOf(((ImageView) Screens.slot(consumption, 1)
                .findViewById(R.id.chronologyDrink)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, consumption.findViewById(R.id.navnext).getVisibility());

        // A tap on the beer's slot empties it.
        Screens.touch(layout, MotionEvent.ACTION_DOWN, Screens.slot(consumption, 0));
        // Down and up at one place with no move is a tap.
        Screens.touch(layout, MotionEvent.ACTION_UP, Screens.slot(consumption, 0));
        shadowOf(getMainLooper()).idle();
        assertRecorded(opened, -1, R.array.drink_wine);
        // The wine still counts, so Next stays visible.
        assertEquals(View.VISIBLE, consumption.findViewById(R.id.navnext).getVisibility());

        Alcoholism alcoholism = (Alcoholism) Screens.click(consumption, R.id.navnext);
        // Alcoholism receives the same Profil object, not an equal one.
        assertSame(consumption.mProfil, alcoholism.mProfil);
        // The emptied beer slot does not shift the wine.
        assertEquals(R.array.drink_wine, Profil.mConsumptions[opened + 1]);
    }

    @Test
    public void aReleaseOffTheSlotsRecordsNothingAndFoodAloneKeepsNextHidden() throws Exception {
        Consumption consumption = (Consumption) Screens.next(Screens.launch(), 3);
        int opened = ((Gallery) consumption.findViewById(R.id.chronology)).getSelectedItemPosition();
        View beer = Screens.pool(consumption, R.id.pool_drink_beer);
        // Dropped on another pool item, off the timeline, the beer records nothing.
        Screens.drag(consumption, R.id.pool_drink_beer, Screens.pool(consumption, R.id.pool_food_meal));
        assertRecorded(opened, -1, -1);
        // The pool still offers its beer after a failed drag.
        assertEquals(View.VISIBLE, beer.getVisibility());

        Screens.drag(consumption, R.id.pool_food_meal, Screens.slot(consumption, 0));
        Screens.drag(consumption, R.id.pool_food_snack, Screens.slot(consumption, 1));
        assertRecorded(opened, R.array.food_meal, R.array.food_snack);
        // Food alone leaves Next hidden.
        assertEquals(View.INVISIBLE, consumption.findViewById(R.id.navnext).getVisibility());
    }

    @Test
    public void theHeaderRotatesItsThreeTextsUntilTheScreenIsLeft() throws Exception {
        Activity consumption = Screens.next(Screens.launch(), 3);
        // Four reads for three texts: the fourth shows the cycle wrapping to the first.
        for (String title : new String[] {"Your consumption", "Drag a drink or a meal onto its time",
                "Tap a time to empty it", "Your consumption"}) {
            assertEquals(title, Screens.text(consumption, R.id.headertitle));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        }

        // Previous finishes the screen, and the system destroys it.
        Screens.click(consumption, R.id.navprevious);
        new Instrumentation().callActivityOnDestroy(consumption);
        // Taken after destruction; four seconds later the title must not have changed.
        String title = Screens.text(consumption, R.id.headertitle);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(title, Screens.text(consumption, R.id.headertitle));
    }

    /** The opened slot and the next hold these, and no other slot holds anything. */
    private static void assertRecorded(int opened, int first, int second) {
        // Every slot -1 except the opened slot and the one after it, which must exist.
        int[] expected = new int[Profil.mConsumptions.length];
        Arrays.fill(expected, -1);
        expected[opened] = first;
        expected[opened + 1] = second;
        assertArrayEquals(expected, Profil.mConsumptions);
    }
}
