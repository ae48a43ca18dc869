/*
 * Shows a dialog pinned to the bottom edge with album, camera and cancel options. Picking album or
 * camera dismisses the dialog, then passes "album" or "camera" to the host activity only if it
 * implements OnItemClickListener; otherwise the choice is dropped. Cancel only dismisses.
 */
package com.cyvilor.weex.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyvilor.weex.R

/**
 * 选择照片方式：相册 / 拍照 / 取消，选择结果交给实现 OnItemClickListener 的 Activity
 */
class WXChoicePhotoDialog : DialogFragment() {

    interface OnItemClickListener {
        fun onItemClickListener(ways: String)
    }

    companion object {
        fun getInstance(): WXChoicePhotoDialog = WXChoicePhotoDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.wx_dialog_choice_photo, container, false)
        view.findViewById<View>(R.id.tv_album).setOnClickListener { choose("album") }
        view.findViewById<View>(R.id.tv_camera).setOnClickListener { choose("camera") }
        // dismissAllowingStateLoss does not throw when the tap arrives after the host has saved
        // its state.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    /**
     * Done in onStart, once the dialog window exists, so full width and bottom gravity take
     * effect.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun choose(ways: String) {
        dismissAllowingStateLoss()
        (activity as? OnItemClickListener)?.onItemClickListener(ways)
    }
}
