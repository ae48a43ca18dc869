/*
 * Backs a reorderable list of DrapCommonBean rows, each showing a name with delete and edit
 * buttons. The delete button, onItemMove and onItemDismiss all change mItems in place. Changes are
 * reported over RxBus as WeexFireEvent objects: "dataDelete" with the removed index, "drapEdit"
 * with the tapped index, and "dataUpdate" with the two swapped positions as JSON. onItemDismiss
 * posts no event. refresh swaps in a new list, and later changes then apply to that list.
 */
package com.cyvilor.weex.utils.drap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvilor.weex.R
import com.cyvilor.weex.bean.DrapCommonBean
import com.cyvilor.weex.bean.DrapCommonResult
import com.cyvilor.weex.bean.WeexFireEvent
import com.google.gson.Gson
import com.luck.picture.lib.rxbus2.RxBus

import java.util.Collections

/**
 * 自定义的适配器
 * 实现拖拽的处理
 */
class DrapRetailAdapter(private var mItems: MutableList<DrapCommonBean>, private val dragStartListener: OnStartDragListener) : RecyclerView.Adapter<DrapRetailAdapter.ItemViewHolder>(), ItemTouchHelperAdapter {

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.wx_drapview_common_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * 数据的绑定
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (mItems.size <= 0) return
        //赋值各个布局
        holder.tv_title.text = mItems[position].name

        // The listener is set again on each bind, so a recycled holder never keeps a listener tied
        // to an earlier row.
        holder.iv_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The row's position now, not the one it was bound at: a drag or dismiss since
                // then moves rows without rebinding them.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                mItems.removeAt(position)
                // Every row is redrawn after removal. The event then carries the index that was
                // just removed; for example, deleting the third row posts dataDelete=2.
                notifyDataSetChanged()
                RxBus.getDefault().post(
                        WeexFireEvent("dataDelete", mutableMapOf("dataDelete" to position))
                )
            }
        })

        holder.iv_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the row's current index is posted; the list itself is not changed here.
                RxBus.getDefault().post(WeexFireEvent("drapEdit", mutableMapOf("drapEdit" to holder.adapterPosition)))
            }
        })
    }

    /**
     * 返回数据集合的大小
     */
    override fun getItemCount(): Int {
        return mItems.size
    }

    /**
     * 数据刷新
     */
    fun refresh(list: MutableList<DrapCommonBean>) {
        // The list is kept by reference, not copied, so later deletes and swaps also change the
        // caller's list.
        mItems = list
        notifyDataSetChanged()
    }

    /**
     * 拖拽删除
     *
     * @param position 位置
     */
    override fun onItemDismiss(position: Int) {
        // Unlike the delete button, this removal posts no event, so listeners on the bus are not
        // told about it.
        mItems.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * 拖拽更新
     *
     * @param fromPosition 起始位置
     * @param toPosition   终点位置
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Exchanges the two entries. For example, moving from 1 to 2 turns [A,B,C] into [A,C,B],
        // and the positions are then sent as the strings "1" and "2".
        Collections.swap(mItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        //fire回调
        RxBus.getDefault().post(
                WeexFireEvent("dataUpdate",
                        mutableMapOf("dataUpdate" to Gson().toJson(DrapCommonResult(fromPosition.toString(), toPosition.toString())))
                )
        )
        // Returning true reports the move as accepted.
        return true
    }

    /**
     * 自定义viewHolder
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tv_title: TextView
        internal var iv_delete: ImageView
        internal var iv_edit: ImageView

        /**
         * The three views are looked up once per holder, so each bind reuses them instead of
         * searching the row again.
         */
        init {
            tv_title = itemView.findViewById(R.id.tv_title)
            iv_delete = itemView.findViewById(R.id.iv_delete)
            iv_edit = itemView.findViewById(R.id.iv_edit)
        }
    }
}
