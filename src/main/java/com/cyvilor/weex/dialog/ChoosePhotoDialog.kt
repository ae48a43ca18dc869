/*
 * Shows a bottom dialog offering camera, album and cancel choices, each handed to a callback the
 * caller supplies. The setters store the callbacks and return the dialog for chaining.
 * initListener wires the three text views to those callbacks after the view is created.
 */
package com.cyvilor.weex.dialog

import android.widget.TextView
import com.aliyun.svideo.common.utils.DensityUtils
import com.cyvilor.weex.R
import com.cyvilor.weex.WXApplication

class ChoosePhotoDialog : BottomFragmentDialog<ChoosePhotoDialog>() {

    private var mOnCameraClickListener: ((ChoosePhotoDialog) -> Unit)? = null
    private var mOnAlbumClickListener: ((ChoosePhotoDialog) -> Unit)? = null
    private var mOnCancelClickListener: ((ChoosePhotoDialog) -> Unit)? = null

    /**
     * Uses a fixed height: 160 passed through DensityUtils.dip2px with the application instance,
     * replacing the base fraction of screen height.
     */
    override fun getDialogHeight(): Int {
        return DensityUtils.dip2px(WXApplication.getInstance(), 160f)
    }

    override val layoutResId: Int
        get() = R.layout.dialog_choose_photo

    override fun initListener() {
        super.initListener()
        // view is non-null here because initListener runs from onViewCreated; callbacks are read
        // at click time, so an unset one does nothing.
        view!!.findViewById<TextView>(R.id.tvTakeByCamera)
            .setOnClickListener { mOnCameraClickListener?.invoke(this) }
        view!!.findViewById<TextView>(R.id.tvTakeByAlbum)
            .setOnClickListener { mOnAlbumClickListener?.invoke(this) }
        view!!.findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener { mOnCancelClickListener?.invoke(this) }
    }


    /**
     * No click path here dismisses the dialog; each callback receives the dialog so it can do so.
     */
    fun setOnCameraClickListener(listener: (ChoosePhotoDialog) -> Unit): ChoosePhotoDialog {
        this.mOnCameraClickListener = listener
        return this
    }

    fun setOnAlbumClickListener(listener: (ChoosePhotoDialog) -> Unit): ChoosePhotoDialog {
        this.mOnAlbumClickListener = listener
        return this
    }

    fun setOnCancelClickListener(listener: (ChoosePhotoDialog) -> Unit): ChoosePhotoDialog {
        this.mOnCancelClickListener = listener
        return this
    }
}
