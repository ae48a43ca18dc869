/*
 * Each screen registers with ActivityManager on create. On destroy it removes its keyboard
 * listener and dismisses its dialog before unregistering, so neither outlives the window. The
 * loading dialog is created once and reused. setCallback installs a single layout listener on the
 * decor view; it compares the visible frame with the root height and calls back only when the
 * keyboard state changes.
 */
package com.cyvilor.weex.base

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import com.cyvilor.weex.utils.ActivityManager
import com.cyvilor.weex.weight.WXLoadingDialog
import com.taobao.weex.bridge.JSCallback

/**
 * Base of the app's screens: keeps the activity stack of utils/ActivityManager, a loading dialog that any
 * thread may show or dismiss, and reports the soft keyboard opening and closing to a JS callback.
 */
open class WXBaseActivity : AppCompatActivity() {
    private var mLoadingDialog: WXLoadingDialog? = null
    private var mKeyboardCallback: JSCallback? = null
    private var mKeyboardShown = false
    private var mKeyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.get()?.push(this)
    }

    override fun onDestroy() {
        mKeyboardListener?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        mLoadingDialog?.dismiss()
        ActivityManager.get()?.pop(this)
        super.onDestroy()
    }

    fun showLoadingDialog(message: String?) {
        runOnUiThread {
            // A finishing activity gets no dialog, since showing one on a closing window can fail.
            if (isFinishing) return@runOnUiThread
            val dialog = mLoadingDialog ?: WXLoadingDialog(this).also { mLoadingDialog = it }
            dialog.setMessage(message)
            if (!dialog.isShowing) dialog.show()
        }
    }

    fun dismissLoadingDialog() {
        runOnUiThread { mLoadingDialog?.takeIf { it.isShowing }?.dismiss() }
    }

    /** The callback gets {"status": "show"|"hide", "height": keyboard height in px} at each change. */
    fun setCallback(callback: JSCallback?) {
        mKeyboardCallback = callback
        // Later calls only swap the callback, so at most one listener is ever added.
        if (mKeyboardListener != null) return
        val decorView = window.decorView
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            decorView.getWindowVisibleDisplayFrame(visible)
            val rootHeight = decorView.rootView.height
            val keyboardHeight = rootHeight - visible.bottom
            // The keyboard counts as open when more than a quarter of the root is hidden. For
            // example, with a 2000 px root and a visible bottom at 1200, 800 > 500 means shown.
            val shown = keyboardHeight > rootHeight / 4
            // Only changes are reported, so repeated layout passes in the same state send nothing.
            if (shown != mKeyboardShown) {
                mKeyboardShown = shown
                // invokeAndKeepAlive lets the same JS callback fire again on every later change.
                mKeyboardCallback?.invokeAndKeepAlive(
                    mapOf("status" to if (shown) "show" else "hide", "height" to if (shown) keyboardHeight else 0)
                )
            }
        }
        mKeyboardListener = listener
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
