/*
 * Hosts a Flutter screen and bridges it to native code over two channels, registered when the
 * engine is configured. When Dart starts listening on "/eventChannel", the activity sends one map
 * of the launching intent's string extras. A "nativePop" call on "/nativeBack" closes the activity
 * and answers "success". After each resume the status bar is restyled.
 */
package com.cyvilor.unique

import android.os.Bundle
import android.util.Log

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.github.keep2iron.base.util.FastStatusBarHelper
import io.github.keep2iron.base.util.setStatusBarLight

class RetailFlutterActivity : FlutterActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    // The status bar is made translucent with light styling 100 ms after each resume, not at once.
    window.decorView.postDelayed({
      FastStatusBarHelper.translucent(this)
      setStatusBarLight(this)
    },100)

  }

  /**
   * Holds the sink from the latest onListen; onCancel leaves it set.
   */
  var eventSink: EventSink? = null
  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    val binaryMessenger = flutterEngine.dartExecutor.binaryMessenger
    EventChannel(binaryMessenger, "/eventChannel")
      .setStreamHandler(object : StreamHandler {
        override fun onListen(arguments: Any?, events: EventSink?) {
          Log.e("fq","onListen")
          eventSink = events
          // Each value is null when the intent lacks that extra, and the map is sent once for each
          // listen.
          eventSink?.success( mapOf("token" to intent.getStringExtra("token"), "uid" to intent.getStringExtra("uid"), "page" to intent.getStringExtra("page"), "shopName" to intent.getStringExtra("shopName"), "shopId" to intent.getStringExtra("shopId"),"iminfo" to intent.getStringExtra("iminfo")))
        }

        override fun onCancel(arguments: Any?) {

        }
      })

    MethodChannel(binaryMessenger, "/nativeBack")
      .setMethodCallHandler(object : MethodCallHandler {
        override fun onMethodCall(call: MethodCall, result: Result) {
          // Any other method name gets no reply on result.
          if (call.method == "nativePop") {
            finish()
            result.success("success")
          }
        }
      })

    super.configureFlutterEngine(flutterEngine)
  }
}
