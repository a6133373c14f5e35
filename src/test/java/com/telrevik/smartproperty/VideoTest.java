/*
 * Tests the video surveillance screens against the LibAPI class on the test classpath and its
 * platform settings file. The helpers open VideoActivity through the video_surveillance channel
 * and Host.launchStarted, tap list rows, and wait for the PlayActivity intent. The tests cover the
 * device list and the library's release, login failures chosen by editing the settings, live view
 * opening only for a row whose stream starts, frame drawing and dome buttons, and stopping the
 * stream on back.
 */
package com.telrevik.smartproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.LibAPI;
import com.telrevik.smartproperty.activity.PlayActivity;
import com.telrevik.smartproperty.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    /**
     * Every call builds a fresh Main1Activity. The answer is null if the plugin started nothing.
     */
    private static ActivityController<? extends Activity> openVideo() throws Exception {
        Main1Activity main = Robolectric.buildActivity(Main1Activity.class).setup().get();
        main.getFlutterEngine().getDartExecutor().send("video_surveillance", "openVideoSurveillance", null);
        return Host.launchStarted();
    }

    /**
     * Only bound rows have a view holder; an unbound position throws here.
     */
    private static View row(Activity video, int position) {
        return ((RecyclerView) video.findViewById(R.id.rv_itemView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity video, int position) throws Exception {
        row(video, position).performClick();
        // peek leaves the intent recorded, so Host.launchStarted can still take it afterwards.
        Host.settle(() -> shadowOf(video.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(video.getApplication()).peekNextStartedActivity();
    }

    private static PlayActivity openPlay() throws Exception {
        tap(openVideo().get(), 0);
        // Consumes the PlayActivity intent that tap only peeked at.
        return (PlayActivity) Host.launchStarted().get();
    }

    @Test
    public void listShowsDevicesAndReleasesLibraryOnClose() throws Exception {
        ActivityController<? extends Activity> screen = openVideo();
        View list = screen.get().getWindow().getDecorView();
        assertEquals("视频监控", text(list, R.id.barTitle));
        // Rows follow the order of the "devices" setting, because LibAPI keeps devices in
        // insertion order. Row 1 is online and row 2 is offline there.
        assertEquals("后院", text(row(screen.get(), 2), R.id.tv_name));
        assertEquals(R.drawable.online, shadowOf(row(screen.get(), 1).findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.offline, shadowOf(row(screen.get(), 2).findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
        list.findViewById(R.id.barBack).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // LibAPI answers 0 here only while its platform settings are unset. So closing the list
        // must have called UninitLib.
        assertEquals(0, LibAPI.CreateClientInstance());
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        // Every case edits a copy of the shipped settings, replacing the fragment in c[0] with
        // c[1], and expects c[2] as the latest toast.
        String sample = Files.readString(Paths.get("stubs/video-platform.properties"));
        // Traced through RequestLogin: a changed password returns 1. A state of unverified,
        // inactive or expired is at index 1, 2 or 3 of its list, which becomes 5, 6 or 7. A
        // changed port returns -6, and a changed host returns -11, which is expected to show no
        // toast at all.
        String[][] cases = {
                {"=PASSWORD_PLACEHOLDER", "=other", "用户名或者密码错误"},
                {"=active", "=unverified", "验证码错误"},
                {"=active", "=inactive", "用户没有激活"},
                {"=active", "=expired", "用户过期"},
                {"=9901", "=9902", "登录设备失败，错误码-6"},
                {"=video.example", "=other.example", null},
        };
        File settings = File.createTempFile("video-platform", ".properties");
        // InitLib reads the file named by this property instead of the shipped one.
        System.setProperty("video.platform", settings.getPath());
        for (String[] c : cases) {
            // Rewritten before each screen is built, so each new VideoActivity starts from that
            // case's settings.
            Files.writeString(settings.toPath(), sample.replace(c[0], c[1]));
            // Cleared so that a toast from the case before cannot satisfy this one, most of all in
            // the last case, which expects null.
            ShadowToast.reset();
            ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
            // The replacement text serves as the message, so a failure names the case.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(((RecyclerView) screen.get().findViewById(R.id.rv_itemView)).getAdapter());
            // Destroyed between cases, so the library is released before the next case initialises
            // it again.
            screen.pause().stop().destroy();
        }
        // Cleared so that later tests read the shipped settings file.
        System.clearProperty("video.platform");
    }

    @Test
    public void tapOpensLiveViewOnlyWhenAStreamStarts() throws Exception {
        ActivityController<? extends Activity> closed = openVideo();
        // A tap whose screen is destroyed before the outcome arrives must show no toast and start
        // no screen.
        row(closed.get(), 0).performClick();
        closed.pause().stop().destroy();
        Thread.sleep(100);
        // With done already true, settle skips its loop and only runs what is pending on the main
        // looper once.
        Host.settle(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed.get().getApplication()).peekNextStartedActivity());
        Activity video = openVideo().get();
        // Row 2 is offline, so StartPlayRealVideo answers 0 and the tap must show the connection
        // failure toast, whose text ends with a space.
        row(video, 2).performClick();
        assertTrue(Host.settle(() -> "连接视频失败！ ".equals(ShadowToast.getTextOfLatestToast())));
        // Row 0 is online, so its stream starts and PlayActivity is requested.
        Intent intent = tap(video, 0);
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // The four extras are compared as one string: the device id, the title, the row index and
        // the InSDCard flag.
        assertEquals("0001 大门 0 true", intent.getStringExtra("GUID") + " " + intent.getStringExtra("titleName")
                + " " + intent.getIntExtra("INDEX", -1) + " " + intent.getBooleanExtra("InSDCard", false));
        // LibAPI answers 0 for a failed client or stream, so both handles being nonzero shows that
        // both were created.
        assertTrue(intent.getLongExtra("lClientIns", 0) != 0 && intent.getLongExtra("lPlayManageIns", 0) != 0);
    }

    @Test
    public void liveViewDrawsFramesAndSendsDomeCommands() throws Exception {
        PlayActivity play = openPlay();
        View screen = play.getWindow().getDecorView();
        assertEquals("大门", text(screen, R.id.barTitle));
        SurfaceView surfaceView = play.findViewById(R.id.SurfaceViewID);
        // The surface is laid out at the frame height of 180.
        assertEquals(180, surfaceView.getLayoutParams().height);
        Host.DrawnSurfaceView surface = (Host.DrawnSurfaceView) shadowOf(surfaceView);
        // Two posts show that frames keep coming, not just a first one.
        assertTrue(Host.settle(() -> surface.posted >= 2));
        // A pixel of a drawn frame carries the device's colour or the white band. The check
        // requires neither white nor black, so it must be the device colour from a frame.
        int pixel = surface.screen.getPixel(300, 90);
        assertTrue(pixel != Color.BLACK && pixel != Color.WHITE);
        // Each entry holds a button id, the dome code it must send, and the status text it must
        // show.
        Object[][] buttons = {
                {R.id.upbtn, "TU", "云台向上转动"}, {R.id.downbtn, "TD", "云台向下转动"},
                {R.id.leftbtn, "PL", "云台向左转动"}, {R.id.rightbtn, "PR", "云台向右转动"},
                {R.id.zoominbtn, "ZIN", "云台放大"}, {R.id.zoomoutbtn, "ZOUT", "云台缩小"},
                {R.id.guangqaddbtn, "IO", "光圈增加"}, {R.id.guangqminubtn, "IC", "光圈减少"},
        };
        for (Object[] button : buttons) {
            // Cleared before each click, so the list holds exactly that button's commands.
            LibAPI.domeCommands.clear();
            screen.findViewById((Integer) button[0]).performClick();
            // One click must send the code twice for device 0001: first with start 1, then with
            // start 0.
            assertEquals("[0001 " + button[1] + " 1, 0001 " + button[1] + " 0]", LibAPI.domeCommands.toString());
            assertEquals(button[2], text(screen, R.id.playinfo1));
        }
        screen.findViewById(R.id.barBack).performClick();
        // The bar's back button must finish the live view.
        assertTrue(Host.settle(play::isFinishing));
    }

    @Test
    public void backKeyStopsTheStreamAndCloses() throws Exception {
        PlayActivity play = openPlay();
        long stream = play.getIntent().getLongExtra("lPlayManageIns", 0);
        // true shows that the activity handled the key itself instead of leaving it to the
        // default.
        assertTrue(play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Host.settle(play::isFinishing));
        // GetVideoFormat answers -1 once the play handle has left LibAPI's streams. So back must
        // have called StopPlayRealVideo.
        assertEquals(-1, LibAPI.GetVideoFormat(stream, new int[2]));
        // Built directly rather than through Host.launchStarted, so surfaceCreated never fires.
        // Back must still finish this screen.
        PlayActivity noSurface = Robolectric.buildActivity(PlayActivity.class, play.getIntent()).setup().get();
        noSurface.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.settle(noSurface::isFinishing));
    }
}
