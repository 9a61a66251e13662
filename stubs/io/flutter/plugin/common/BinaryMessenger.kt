// Stand-in for Flutter's BinaryMessenger: here it carries decoded method calls, not bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
}
