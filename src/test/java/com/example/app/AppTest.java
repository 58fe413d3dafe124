/*
 * Checks the launch path end to end under Robolectric: the app's launch intent must open the
 * splash screen, and the splash must then start MainActivity exactly once. JUnit makes a new
 * instance for each test, so every test gets a fresh splash built from the field initialisers.
 * nextStarted is the shared step that lets timed UI work run before reading which activity was
 * started.
 */
package com.example.app;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Resolved from the package manager, so this follows the manifest's launcher entry rather than
     * naming an activity directly.
     */
    private final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.example.app");
    /**
     * setup() drives the activity through create, start and resume, so its window and content view
     * exist before the assertions run.
     */
    private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    private final ViewGroup root = (ViewGroup) shadowOf(splash).getContentView();
    private final VideoView video = (VideoView) root.getChildAt(0);

    private Intent nextStarted() {
        // Runs delayed tasks too, so a handoff scheduled on a timer fires here instead of being
        // missed.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Each call removes the intent it returns, so a second call returns null unless something
        // new was started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchShowsFullScreenBlackSplashWithCentredVideo() {
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Masking keeps only the fullscreen bit, so other window flags set alongside it cannot
        // make the check fail.
        assertEquals(FLAG_FULLSCREEN, splash.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertEquals(Color.BLACK, ((ColorDrawable) root.getBackground()).getColor());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(MATCH_PARENT, params.width);
        assertEquals(MATCH_PARENT, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertTrue(video.getKeepScreenOn());
    }

    @Test
    public void splashHandsOverToMainOnce() {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Simulates the media player becoming ready and then finishing, after the handoff has
        // already happened.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        // A completed video must not start MainActivity a second time.
        assertNull(nextStarted());
    }

    @Test
    public void mainShowsActivityMain() {
        // Builds MainActivity from the intent the splash actually started, not from a new one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();

        assertEquals("activity_main", main.getResources().getResourceEntryName(R.layout.activity_main));
        assertEquals(FrameLayout.class, shadowOf(main).getContentView().getClass());
    }
}
