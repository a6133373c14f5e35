/*
 * Hosts the Flutter UI and adds the app's own native plugins to its engine. Only the screen-return
 * plugin receives this activity. onCreate also tells the push agent that the app has started.
 * Every lifecycle callback logs its name under the tag "wva".
 */
package com.telrevik.smartproperty;

import android.os.Bundle;
import android.util.Log;

import com.telrevik.smartproperty.call.EMCallPlugin;
import com.telrevik.smartproperty.conference.EMConferencePlugin;
import com.telrevik.smartproperty.plugins.GetUmengInfoPlugin;
import com.telrevik.smartproperty.plugins.ReturnDesktopPlugin;
import com.telrevik.smartproperty.plugins.VersionPlugin;
import com.telrevik.smartproperty.plugins.VideoSurveillancePlugin;
import com.umeng.message.PushAgent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class Main1Activity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The superclass call comes first, so its default engine setup is done before the app's
        // plugins are added.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new VideoSurveillancePlugin());
        flutterEngine.getPlugins().add(new EMCallPlugin());
        flutterEngine.getPlugins().add(new EMConferencePlugin());
        // This plugin is built with the activity itself; the other plugins take no arguments.
        flutterEngine.getPlugins().add(new ReturnDesktopPlugin(this));
        flutterEngine.getPlugins().add(new GetUmengInfoPlugin());
        flutterEngine.getPlugins().add(new VersionPlugin());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle logs share one tag, so filtering on "wva" shows the order of the
        // callbacks.
        Log.w("wva", "onCreate()");
        //push onAppStart
        PushAgent
                .getInstance(this)
                .onAppStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w("wva", "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("wva", "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w("wva", "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w("wva", "onStop()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.w("wva", "onRestart()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w("wva", "onDestroy()");
    }
}
