/*
 * Lets the touch-helper callback move or remove rows by position without knowing the adapter.
 */
package com.cyvilor.weex.utils.drap

/**
 * 拖拽和滑动删除的回调，由适配器实现
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}
