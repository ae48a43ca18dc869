/*
 * Exposes the upload helper to Flutter over the "tencent_yun_sdk" method channel. Either the
 * embedding hook or the older registerWith stores the application context and binds a channel to a
 * handler. onMethodCall answers getPlatformVersion directly. For uploadFile it passes the
 * arguments as a string to a fresh TecentUploadUtil and replies once the upload callback fires.
 * Any other method is reported as not implemented.
 */
package com.cyvilor.tencent_yun_sdk

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.annotation.NonNull

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class TencentYunSdkPlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel


    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext()
        channel = MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "tencent_yun_sdk")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android " + Build.VERSION.RELEASE)
        } else if(call.method == "uploadFile"){
            // The reply is sent later from the upload callback on the main thread, so the Dart
            // future stays pending until the upload succeeds or fails.
            TecentUploadUtil().uploadFile(applicationContext!!,call.arguments.toString()){
                Log.e("TEST", "onMethodCall: $it")
                result.success(it)
            }
        }else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    companion object {
        /**
         * Kept in the companion object so that both registration paths share it.
         */
        private var applicationContext: Context? = null
        // Registration through the old plugin API; equivalent to onAttachedToEngine.
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            applicationContext = registrar.context().applicationContext
            val channel = MethodChannel(registrar.messenger(), "tencent_yun_sdk")
            channel.setMethodCallHandler(TencentYunSdkPlugin())
        }
    }
}
