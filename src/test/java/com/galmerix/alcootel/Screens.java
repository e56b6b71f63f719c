package com.galmerix.alcootel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Walks the screens as a person does: the launcher's start, then the buttons. */
final class Screens {
    private Screens() {
    }

    /** Starts the activity that the launcher finds for MAIN/LAUNCHER. */
    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo;
        return start(main.setClassName(info.packageName, info.name));
    }

    /** Starts the intent's activity, shown and focused, with its posted work done. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Clicks the button and starts the activity that the click asked for. */
    static Activity click(Activity from, int buttonId) throws ClassNotFoundException {
        from.findViewById(buttonId).performClick();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Walks on through the next button as many times. */
    static Activity next(Activity from, int times) throws ClassNotFoundException {
        for (int i = 0; i < times; i++) {
            from = click(from, R.id.navnext);
        }
        return from;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Consumption slot that stands offset places right of the selected one, where the gallery opened. */
    static View slot(Activity consumption, int offset) {
        Gallery gallery = (Gallery) consumption.findViewById(R.id.chronology);
        return gallery.getChildAt(gallery.getSelectedItemPosition() + offset - gallery.getFirstVisiblePosition());
    }

    /** The item that the pool offers. */
    static View pool(Activity consumption, int poolId) {
        return ((ViewGroup) consumption.findViewById(poolId)).getChildAt(0);
    }

    /** Drags the pool's item onto the view with a finger's touch events on the DragLayout. */
    static void drag(Activity consumption, int poolId, View target) {
        View layout = consumption.findViewById(R.id.dragLayout);
        touch(layout, MotionEvent.ACTION_DOWN, pool(consumption, poolId));
        touch(layout, MotionEvent.ACTION_MOVE, target);
        touch(layout, MotionEvent.ACTION_UP, target);
        shadowOf(getMainLooper()).idle();
    }

    /** Sends the action at the centre of the view to the layout. */
    static void touch(View layout, int action, View at) {
        touch(layout, action, at, 0);
    }

    /** Sends the action dx pixels right of the view's centre to the layout. */
    static void touch(View layout, int action, View at, float dx) {
        int[] origin = new int[2];
        int[] place = new int[2];
        layout.getLocationInWindow(origin);
        at.getLocationInWindow(place);
        MotionEvent event = MotionEvent.obtain(0, 0, action, place[0] - origin[0] + at.getWidth() / 2f + dx,
                place[1] - origin[1] + at.getHeight() / 2f, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }
}
