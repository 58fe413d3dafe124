/*
 * Replays the app's start-up the way the system would. It begins with the package's launch intent,
 * builds each named activity, and runs pending UI tasks. It then prints whether that activity
 * finished or stayed on screen, and follows the next intent that activity started.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android does: see README. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The loop stops once no activity has started another one, because getNextStartedActivity
        // then returns null.
        for (Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Lets delayed handoffs run before the finishing check, so a splash that hands over on
            // a timer reports as finished.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            System.out.println(type.getSimpleName() + (activity.isFinishing() ? " finished" : " on screen"));
        }
    }
}
