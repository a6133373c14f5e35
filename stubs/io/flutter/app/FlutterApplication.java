package io.flutter.app;

import android.app.Application;

/** Stand-in for Flutter's application class (the Flutter engine is a host, not served here). */
public class FlutterApplication extends Application {
}
