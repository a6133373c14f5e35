/*
 * Boots Main1Activity and plays a script from the system property calls, with steps separated by
 * semicolons and words by spaces. "tap N" clicks row N of the top screen's list, "press name"
 * clicks the view with that id name, and "back" sends a back key press. Any other step of two or
 * more words sends a channel call as "channel method key=value …" and prints the answer. Screens
 * the app starts are kept on a stack above main. After each step, a finished top screen is
 * destroyed, a newly started one is launched, a new toast is printed and the top screen is
 * described.
 */
package com.telrevik.smartproperty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** The start, which the README describes: boots the app and plays the steps in -Dcalls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class).setup().get();
        System.out.println("Main1Activity created, plugins: " + main.getFlutterEngine().getPlugins());
        // main is never pushed. When the stack is empty, main is the screen that steps act on.
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        // Spaces around semicolons are dropped, so "tap 0 ; back" gives the steps "tap 0" and
        // "back". With no property, the single empty step matches no branch and nothing happens.
        for (String step : System.getProperty("calls", "").trim().split(" *; *")) {
            String[] words = step.split(" +");
            Activity screen = screens.isEmpty() ? main : screens.peek().get();
            // Taken before the step, so only toasts shown by this step are waited for and printed.
            int toasts = ShadowToast.shownToastCount();
            if (words[0].equals("tap")) {
                RecyclerView list = screen.findViewById(R.id.rv_itemView);
                // Only rows that are already bound can be tapped. A position beyond them gives
                // null here, and the step throws.
                list.findViewHolderForAdapterPosition(Integer.parseInt(words[1])).itemView.performClick();
                // Waits until the tap shows a toast or starts a screen. A tap that does neither
                // runs out settle's ten seconds, and the script carries on.
                Host.settle(() -> ShadowToast.shownToastCount() > toasts
                        || shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
            } else if (words[0].equals("press")) {
                // The id name is looked up in the app's package. Unlike tap and back, this step
                // does not wait for posted work.
                screen.findViewById(screen.getResources().getIdentifier(words[1], "id", screen.getPackageName())).performClick();
            } else if (words[0].equals("back")) {
                // Sends both down and up, so the screen sees a complete back press. The step then
                // waits until it is finishing.
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                Host.settle(screen::isFinishing);
            } else if (words.length > 1) {
                Map<String, String> arguments = new HashMap<>();
                // Words from the third on are split at "=". For example, "em_call makeVoiceCall
                // username=amy" sends the map {username=amy}. A word without "=" throws, and text
                // after a second "=" is dropped.
                for (int i = 2; i < words.length; i++) {
                    arguments.put(words[i].split("=")[0], words[i].split("=")[1]);
                }
                // Always goes through main's engine, whichever screen is on top.
                System.out.println(step + " -> " + main.getFlutterEngine().getDartExecutor().send(words[0], words[1], arguments));
            }
            // Only the top screen is checked, and main is never destroyed here.
            if (screen != main && screen.isFinishing()) {
                // Runs the screen's pause, stop and destroy, as Android would when closing it.
                screens.pop().pause().stop().destroy();
                System.out.println(screen.getClass().getSimpleName() + " closed");
            }
            // Launched after the close check, so a screen started by this step goes on top of the
            // ones that remain.
            ActivityController<? extends Activity> opened = Host.launchStarted();
            if (opened != null) {
                screens.push(opened);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                // Only the latest toast's text is printed, even when the step showed several.
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // main itself is never described, only screens on the stack.
            if (!screens.isEmpty()) {
                show(screens.peek().get());
            }
        }
    }

    /** Prints the screen's title, its list rows with their icons, and the live view's state. */
    private static void show(Activity screen) throws InterruptedException {
        // Every screen described must have a barTitle view, or the cast result is null and getText
        // throws.
        StringBuilder shown = new StringBuilder(screen.getClass().getSimpleName() + ": "
                + ((TextView) screen.findViewById(R.id.barTitle)).getText());
        RecyclerView list = screen.findViewById(R.id.rv_itemView);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A row counts as online only when its background was created from R.drawable.online.
            // Any other icon is printed as offline.
            int icon = shadowOf(row.findViewById(R.id.iv_image).getBackground()).getCreatedFromResId();
            shown.append("\n  row ").append(i).append(": ").append(((TextView) row.findViewById(R.id.tv_name)).getText())
                    .append(icon == R.drawable.online ? " (online)" : " (offline)");
        }
        SurfaceView surface = screen.findViewById(R.id.SurfaceViewID);
        if (surface != null) {
            Host.DrawnSurfaceView drawn = (Host.DrawnSurfaceView) shadowOf(surface);
            // Waits for at least one posted frame. The result is ignored, so a surface that never
            // draws prints 0 after about ten seconds.
            Host.settle(() -> drawn.posted > 0);
            shown.append("\n  frames drawn: ").append(drawn.posted).append(", status: ")
                    .append(((TextView) screen.findViewById(R.id.playinfo1)).getText());
        }
        System.out.println(shown);
    }
}
