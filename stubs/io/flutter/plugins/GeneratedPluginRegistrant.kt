// Stand-in for the registrant that the Flutter tool generates at build time: it registers the
// app's plugins with the engine.
package io.flutter.plugins

import com.seldefen.qoreidsdk.QoreidsdkPlugin
import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(QoreidsdkPlugin())
    }
}
