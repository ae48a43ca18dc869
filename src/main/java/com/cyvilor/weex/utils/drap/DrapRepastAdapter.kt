/*
 * Backs a RecyclerView of goods rows and edits its list in place. A row tap toggles the item's
 * checked flag, shown as the row's selected state; the delete icon removes the item; and a long
 * press on the edit icon asks the OnStartDragListener to begin a drag. The ItemTouchHelperAdapter
 * methods swap or remove entries as the touch helper reports them, and the bulk methods check,
 * restatus or remove checked items before a full redraw. getDataJson serialises the current list,
 * so it reflects the order after dragging.
 */
package com.cyvilor.weex.utils.drap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvilor.weex.R
import com.cyvilor.weex.bean.DrapGoodsBean
import com.google.gson.Gson
import java.util.Collections

/**
 * 餐饮商品的拖拽适配器：行可勾选、删除、拖拽排序
 */
class DrapRepastAdapter(private var mItems: MutableList<DrapGoodsBean>, private val dragStartListener: OnStartDragListener) : RecyclerView.Adapter<DrapRepastAdapter.ItemViewHolder>(), ItemTouchHelperAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.wx_drapview_common_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mItems[position]
        holder.tv_title.text = item.name
        holder.itemView.isSelected = item.checked
        // holder.adapterPosition is read at click time because the position passed to bind goes
        // stale once rows move or are removed.
        holder.itemView.setOnClickListener {
            item.checked = !item.checked
            notifyItemChanged(holder.adapterPosition)
        }
        holder.iv_delete.setOnClickListener {
            mItems.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
        }
        // Returning true consumes the long press so no click follows it.
        holder.iv_edit.setOnLongClickListener {
            dragStartListener.onStartDrag(holder)
            true
        }
    }

    override fun getItemCount(): Int = mItems.size

    fun refresh(list: MutableList<DrapGoodsBean>) {
        // The given list becomes the adapter's own, and later calls edit it in place.
        mItems = list
        notifyDataSetChanged()
    }

    fun allChecked(checked: Boolean) {
        mItems.forEach { it.checked = checked }
        notifyDataSetChanged()
    }

    fun changeStatus(status: String) {
        mItems.filter { it.checked }.forEach { it.status = status }
        notifyDataSetChanged()
    }

    fun deleteChecked() {
        mItems.removeAll { it.checked }
        notifyDataSetChanged()
    }

    fun getDataJson(): String = Gson().toJson(mItems)

    override fun onItemDismiss(position: Int) {
        mItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swapping matches a drag that passes one row at a time. For example, swaps (0,1) then
        // (1,2) carry A in A, B, C to the end, giving B, C, A.
        Collections.swap(mItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        internal val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
        internal val iv_edit: ImageView = itemView.findViewById(R.id.iv_edit)
    }
}
