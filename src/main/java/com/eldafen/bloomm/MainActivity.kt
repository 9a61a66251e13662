package com.eldafen.bloomm

import com.seldefen.qoreidsdk.QoreidsdkPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // Plugins are registered first; the SeldeFen plugin is then given this activity.
        QoreidsdkPlugin.initialize(this)
    }
}
