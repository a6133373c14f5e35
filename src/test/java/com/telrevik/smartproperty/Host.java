/*
 * Does under Robolectric what the device would otherwise do. settle drives the paused main looper
 * while worker threads run. launchStarted turns the next recorded startActivity intent into a
 * created, started and resumed activity. DrawnSurfaceView shadows SurfaceView so that drawing
 * lands in a bitmap a test can inspect. It must be registered through @Config, or the cast in
 * launchStarted fails for any screen that has the surface.
 */
package com.telrevik.smartproperty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part under Robolectric: runs posted work, launches started screens, gives surfaces. */
public final class Host {
    /** Runs the main looper and its clock until done holds, while threads work; at most ten seconds. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock by 10 ms and runs what falls due. At most 1000
        // rounds with a 10 ms real sleep each give the ten-second limit.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // idleFor only moves the looper's own clock, so this real sleep is what gives worker
            // threads time to post their results.
            Thread.sleep(10);
        }
        // A final idle runs whatever was posted in the last round, even when done already held at
        // the first check.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the condition again, so false means the limit ran out before done held.
        return done.getAsBoolean();
    }

    /** Launches the next screen the app started, as Android would, or answers null. */
    public static ActivityController<? extends Activity> launchStarted() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The started component is loaded by name. asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The recorded intent is passed in, so the new screen's getIntent carries the extras the
        // starter put there.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Null for screens without this view, which then get no surface callbacks.
        SurfaceView surface = screen.get().findViewById(R.id.SurfaceViewID);
        if (surface != null) {
            SurfaceHolder holder = surface.getHolder();
            // Nothing creates a surface under Robolectric, so the callbacks registered through
            // getHolder are told here that one exists. Code waiting for surfaceCreated can then
            // start drawing.
            for (SurfaceHolder.Callback callback : ((DrawnSurfaceView) shadowOf(surface)).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        return screen;
    }

    /** A SurfaceView whose surface draws into a bitmap and counts the frames posted. */
    @Implements(SurfaceView.class)
    public static class DrawnSurfaceView extends ShadowSurfaceView {
        /**
         * Has the same 320 by 180 size as LibAPI's frames. Every locked canvas draws into this one
         * bitmap.
         */
        public final Bitmap screen = Bitmap.createBitmap(320, 180, Bitmap.Config.RGB_565);
        /**
         * volatile so that a test thread sees counts written by the thread that draws.
         */
        public volatile int posted;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                // Each lock returns a new canvas on the same bitmap. The dirty rectangle is
                // ignored, so every frame may draw anywhere on the bitmap.
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // Only counts the post, because the pixels are already in the bitmap.
                posted++;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            // Through @Implementation, the real SurfaceView's getHolder returns this holder.
            // getFakeSurfaceHolder returns the same one, so launchStarted finds every callback the
            // screen added.
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }
}
