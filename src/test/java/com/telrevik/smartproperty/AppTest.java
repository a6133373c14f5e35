/*
 * Boots Main1Activity under Robolectric before each test and drives the channel plugins through
 * the engine's Dart executor. Each send passes a channel, a method and arguments, and the answer
 * comes back as a string such as "success: …", "error: …" or "not implemented". Push setup and app
 * starts are checked through static fields of the push classes on the test classpath. The Easemob
 * answers come from the call and conference managers found there too.
 */
package com.telrevik.smartproperty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taobao.accs.ACCSClient;
import com.taobao.agoo.TaobaoRegister;
import com.telrevik.smartproperty.activity.VideoActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Main1Activity main;
    private BinaryMessenger dart;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the engine and its plugins are attached before
        // any test sends a message.
        main = Robolectric.buildActivity(Main1Activity.class).setup().get();
        dart = main.getFlutterEngine().getDartExecutor();
    }

    @Test
    public void startSetsUpPushAndSavesToken() {
        assertEquals("default", ACCSClient.config.tag);
        assertEquals("default", TaobaoRegister.accsConfigTag);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        assertEquals(main.getApplication(), HuaWeiRegister.application);
        // Reads the preferences file directly rather than through SPUtils. This way, the plugin's
        // answer is compared with what was really stored.
        String token = main.getSharedPreferences("umeng", 0).getString("deviceToken", null);
        assertEquals(36, token.length());
        assertEquals("success: " + token, dart.send("umeng_info", "getDeviceToken", null));
    }

    @Test
    public void hostAttachesSixPluginsAndReportsAppStart() {
        // Counts plugins by splitting the registry's text at commas. The count of six therefore
        // depends on that text format, and on no plugin's text containing a comma.
        assertEquals(6, main.getFlutterEngine().getPlugins().toString().split(",").length);
        // The counter is read before the second activity is built, so starts counted by earlier
        // tests or by the setup above do not matter.
        int starts = PushAgent.appStarts;
        Robolectric.buildActivity(Main1Activity.class).setup();
        assertEquals(starts + 1, PushAgent.appStarts);
    }

    @Test
    public void returnDesktopVersionAndVideoPlugins() {
        // Moving the task back must answer true and leave the activity unfinished; the app keeps
        // running.
        assertEquals("success: true", dart.send("return_desktop", "returnDesktop", null));
        assertFalse(main.isFinishing());
        assertEquals("success: 1.0.0", dart.send("version", "getVersion", null));
        assertEquals("not implemented", dart.send("version", "getBuild", null));
        // The answer is ignored here. The plugin starts from the application context, so the start
        // is found in the application's record of started activities.
        dart.send("video_surveillance", "openVideoSurveillance", null);
        assertEquals(VideoActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callsStartEndAndReportErrors() {
        // The order matters, because each call meets the call state left by the one before. The
        // voice call made right after the video call is expected to fail, and so is the second
        // endCall. A call without a "username" is expected to fail as well.
        assertEquals("success: null", dart.send("em_call", "makeVideoCall", Map.of("username", "bob")));
        assertTrue(dart.send("em_call", "makeVoiceCall", Map.of("username", "amy")).startsWith("error: 803"));
        assertEquals("success: null", dart.send("em_call", "endCall", null));
        assertTrue(dart.send("em_call", "endCall", null).startsWith("error: 804"));
        assertTrue(dart.send("em_call", "makeVoiceCall", Map.of()).startsWith("error: 101"));
    }

    @Test
    public void conferencesCreateJoinLeaveAndReportErrors() {
        // substring(9) strips the nine characters of "success: ", leaving the new conference id.
        String id = dart.send("em_conference", "createAndJoinConference", Map.of("password", "pw")).substring(9);
        // Each step depends on the ones before it. A wrong password and an unknown id are refused,
        // the right password joins, the first exit answers the id, and a second exit is refused.
        // startsWith only checks the leading digits of each error code.
        assertTrue(dart.send("em_conference", "joinConference", Map.of("confId", id, "password", "x")).startsWith("error: 2"));
        assertTrue(dart.send("em_conference", "joinConference", Map.of("confId", "none", "password", "pw")).startsWith("error: 1"));
        assertEquals("success: " + id, dart.send("em_conference", "joinConference", Map.of("confId", id, "password", "pw")));
        assertEquals("success: " + id, dart.send("em_conference", "exitConference", null));
        assertTrue(dart.send("em_conference", "exitConference", null).startsWith("error: 3"));
    }
}
