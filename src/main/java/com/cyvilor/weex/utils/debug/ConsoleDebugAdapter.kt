/*
 * Shows the application's shared console log list as selectable text rows, one row per entry,
 * coloured by the entry's type. refreshData narrows the list first by type and then by a text
 * search, and remembers the type so a later search-only refresh keeps the same type filter.
 */
package com.cyvilor.weex.utils.debug

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.ConsoleDebugBean
import com.cyvilor.weex.extend.module.ConsoleDebug

class ConsoleDebugAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Starts as the application's whole list and stays that way until refreshData is first called.
   */
  private var data: List<ConsoleDebugBean> = WXApplication.getInstance().consoleDebugList
  /**
   * Remembered so that refreshData(search) can reapply the last type filter.
   */
  private var type = ConsoleDebug.ALL

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Each row is a bare TextView built in code, with no layout file, so onBindViewHolder can cast
    // itemView back to TextView.
    return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
      setPadding(0, 10, 0, 0)
      setTextIsSelectable(true)
    }) {}
  }

  override fun getItemCount(): Int = data.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val debugBean = data[position]
    (holder.itemView as TextView).apply {
      text = "${debugBean.date}  ${debugBean.tag}: ${debugBean.data}"
      setTextColor(
          when (debugBean.type) {
            ConsoleDebug.INFO -> Color.BLUE
            ConsoleDebug.WARN -> Color.YELLOW
            ConsoleDebug.ERROR -> Color.RED
            else -> Color.BLACK
          }
      )
    }
  }

  fun refreshData(type: ConsoleDebug, search: String) {
    this.type = type
    // Filtering runs in two passes. For example, ERROR with search "net" first keeps only ERROR
    // entries, then keeps those whose tag or data contains "net". The match is case-sensitive, and
    // an empty search skips the second pass.
    data = if (type == ConsoleDebug.ALL) {
      WXApplication.getInstance().consoleDebugList
    } else {
      WXApplication.getInstance().consoleDebugList
          .filter {
            it.type == type
          }
    }
    if (search.isNotEmpty()) {
      data = data.filter {
        it.tag.contains(search) || it.data.contains(search)
      }
    }
    // The whole list may have changed, so every row is redrawn rather than only the rows that
    // changed.
    notifyDataSetChanged()
  }

  /**
   * Reuses the last chosen type, so a search box can refresh the list without knowing which type
   * filter is active.
   */
  fun refreshData(search: String) {
    refreshData(type, search)
  }
}
