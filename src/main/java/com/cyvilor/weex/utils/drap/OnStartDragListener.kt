/*
 * Lets an adapter ask its host to start a drag for a given row holder.
 */
package com.cyvilor.weex.utils.drap

import androidx.recyclerview.widget.RecyclerView

/**
 * 开始拖拽的监听
 */
interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
