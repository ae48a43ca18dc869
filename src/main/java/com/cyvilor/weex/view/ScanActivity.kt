/*
 * Hosts the scanning library's CaptureFragment in the activity's content area and finishes after
 * the first analysis result, success or failure. The result type and text travel in the result
 * intent's extras, with an empty text on failure.
 */
package com.cyvilor.weex.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 * 扫码页：识别成功返回 RESULT_OK 与 result_string，失败返回 RESULT_CANCELED
 */
class ScanActivity : AppCompatActivity(), CodeUtils.AnalyzeCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is reused instead of stacking a new one. The
        // callback is set again on every create because it is a plain field of the fragment
        // instance.
        val captureFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? CaptureFragment
            ?: CaptureFragment().also {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commit()
            }
        captureFragment.setAnalyzeCallback(this)
    }

    override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
        val bundle = Bundle()
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
        bundle.putString(CodeUtils.RESULT_STRING, result)
        setResult(RESULT_OK, Intent().putExtras(bundle))
        finish()
    }

    override fun onAnalyzeFailed() {
        val bundle = Bundle()
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
        bundle.putString(CodeUtils.RESULT_STRING, "")
        setResult(RESULT_CANCELED, Intent().putExtras(bundle))
        finish()
    }
}
