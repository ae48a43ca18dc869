/*
 * Provides a base for dialog fragments anchored to the bottom of the screen; subclasses supply a
 * layout and may override the height, initData and initListener. onCreateView styles the window
 * and inflates the layout. onViewCreated then runs initData and initListener, and
 * onActivityCreated places the window at the bottom at full screen width. Every show and dismiss
 * override updates mShowing, and onDismiss also notifies the registered listener.
 */
package com.cyvilor.weex.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cyvilor.weex.R
import com.cyvilor.weex.utils.DensityUtil

/**
 * T is the subclass itself, so the chained setters below return the concrete dialog type through
 * an unchecked cast.
 */
abstract class BottomFragmentDialog<T : BottomFragmentDialog<T>> : DialogFragment(),
    DismissListenable {

    /**
     * @return 布局文件id
     */
    abstract val layoutResId: Int

    protected var mOnDismissListener: OnDismissListener? = null

    /**
     * Set by each show override and cleared by dismiss, dismissAllowingStateLoss and onDismiss;
     * isShowing returns it.
     */
    protected var mShowing: Boolean = false//是否显示

    /**
     * 点击外部是否消失
     */
    protected var mOutsideCancelable = true

    /**
     * 返回键是否消失
     */
    protected var mBackCancelable = true

    override fun setOnDismissListener(listener: OnDismissListener?) {
        mOnDismissListener = listener
    }

    override fun isShowing(): Boolean {
        return mShowing
    }


    /**
     * Clears the flag first, then lets the superclass handle the dismissal, then passes this
     * fragment to the listener if one is set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        mShowing = false
        super.onDismiss(dialog)
        if (mOnDismissListener != null) {
            mOnDismissListener!!.onDismiss(this)
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int{
        mShowing = true
        return super.show(transaction, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        mShowing = true
        super.showNow(manager, tag)
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so showing after state is saved does not
     * throw; an IllegalStateException from the transaction is only printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        mShowing = true
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun dismiss() {
        mShowing = false
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        mShowing = false
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each attribute change is skipped when the dialog or its window is null.
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM//底部
        params?.width = DensityUtil.getScreenWidth()//宽即屏幕宽
        params?.height = getDialogHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature is requested here, before the returned view is placed in the
        // dialog's window.
        dialog?.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)//无标题
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes.windowAnimations = R.style.MenuDialogAnim//显示动画
        }
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initListener, and both can reach the inflated view.
        initData()
        initListener()
    }

    /**
     * 设置点击外部是否消失
     *
     * @param outsideCancelable 默认true
     */
    fun setOutsideCancelable(outsideCancelable: Boolean): T {
        mOutsideCancelable = outsideCancelable
        // Before the dialog exists this only stores the value; initData applies it again once the
        // view is created.
        dialog?.setCanceledOnTouchOutside(mOutsideCancelable)
        return this as T
    }

    /**
     * 设置返回键是否消失
     *
     * @param backCancelable 默认true
     */
    fun setBackCancelable(backCancelable: Boolean): T {
        mBackCancelable = backCancelable
        // The key listener reads this field on each key event, so a change takes effect without
        // reinstalling the listener.
        return this as T
    }

    /**
     * 设置布局文件高度
     */
    protected open fun getDialogHeight(): Int {
        // Defaults to 42.18% of the screen height, truncated: a 1920 px screen gives 809.856, so
        // 809.
        return (DensityUtil.getScreenHeight() * 0.4218f).toInt()
    }

    protected open fun initData() {
        //在此结合业务设置属性参数
        setOutsideCancelable(mOutsideCancelable)
    }

    protected open fun initListener() {
        dialog?.let {
            //返回键事件监听
            it.setOnKeyListener { _, keyCode, _ -> !mBackCancelable && keyCode == KeyEvent.KEYCODE_BACK }
        }

    }
}
