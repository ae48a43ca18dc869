/*
 * Shows a draggable, reorderable list of rows parsed from a JSON array string inside a
 * RecyclerView that fills this frame. initData turns each array element into a bean with Gson,
 * builds the adapter for the requested type along with a shared ItemTouchHelper for drag moves,
 * and on later calls with the same type only hands the adapter the new list. allChecked,
 * changeStatus, saveData and deleteChecked all forward to the TYPE_REPAST adapter, so initData
 * with that type must have run first.
 */
package com.cyvilor.weex.weight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvilor.weex.bean.DrapCommonBean
import com.cyvilor.weex.bean.DrapGoodsBean
import com.cyvilor.weex.utils.drap.DrapRepastAdapter
import com.cyvilor.weex.utils.drap.DrapRetailAdapter
import com.cyvilor.weex.utils.drap.OnStartDragListener
import com.cyvilor.weex.utils.drap.SimpleItemTouchHelperCallback
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.taobao.weex.bridge.JSCallback

class WXDrapView : FrameLayout {

    private var adapter: DrapRepastAdapter? = null
    private var retailAdapter: DrapRetailAdapter? = null
    /**
     * Built from the view's context at construction; both constructors add it with MATCH_PARENT
     * size, so the list always covers the whole frame.
     */
    private val recyclerView: RecyclerView = RecyclerView(context)
    /**
     * One helper serves whichever adapter is installed; it is replaced each time a new adapter is
     * built.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    constructor(context: Context) : super(context) {
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * type "TYPE_REPAST" fills DrapGoodsBean rows; any other value fills DrapCommonBean rows.
     * Later calls of the type shown only refresh the existing adapter.
     */
    fun initData(data: String, type: String) {
        if (type == "TYPE_REPAST") {
            // Parsing throws if the string is not JSON, and asJsonArray throws if the top-level
            // value is not an array.
            val jsonArray = JsonParser().parse(data).asJsonArray
            val items = mutableListOf<DrapGoodsBean>()
            jsonArray.forEach {
                items.add(Gson().fromJson(it, DrapGoodsBean::class.java))
            }
            // an empty bean is always appended after the parsed items
            items.add(DrapGoodsBean())
            // A new adapter is built when none exists or when the list currently shows the other
            // type's adapter, e.g. a retail call followed by a repast call rebuilds the repast
            // adapter even though it is non-null.
            if (adapter == null || recyclerView.adapter !== adapter) {
                adapter = DrapRepastAdapter(items, object : OnStartDragListener {
                    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                        // The helper is read only when a drag starts, by which time it has been
                        // assigned below.
                        mItemTouchHelper!!.startDrag(viewHolder)
                    }
                })
                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(this.context)
                val callback = object : SimpleItemTouchHelperCallback(adapter!!, false) {
                    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                        super.clearView(recyclerView, viewHolder)
                        // Rebinds every row once a dragged row is dropped, so each row is drawn
                        // for its new position.
                        adapter!!.notifyDataSetChanged()
                    }
                }
                // Detaches the previous helper so two helpers never handle touches on the same
                // list.
                mItemTouchHelper?.attachToRecyclerView(null)
                mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper!!.attachToRecyclerView(recyclerView)
            } else {
                adapter!!.refresh(items)
            }

        } else {
            val jsonArray = JsonParser().parse(data).asJsonArray
            val items = mutableListOf<DrapCommonBean>()
            jsonArray.forEach {
                items.add(Gson().fromJson(it, DrapCommonBean::class.java))
            }
            if (retailAdapter == null || recyclerView.adapter !== retailAdapter) {
                retailAdapter = DrapRetailAdapter(items, object : OnStartDragListener {
                    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                        mItemTouchHelper!!.startDrag(viewHolder)
                    }
                })
                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = retailAdapter
                recyclerView.layoutManager = LinearLayoutManager(this.context)
                val callback = object : SimpleItemTouchHelperCallback(retailAdapter!!, false) {
                    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                        super.clearView(recyclerView, viewHolder)
                        retailAdapter!!.notifyDataSetChanged()
                    }
                }
                mItemTouchHelper?.attachToRecyclerView(null)
                mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper!!.attachToRecyclerView(recyclerView)
            } else {
                // Only the list is replaced; the helper attached with this adapter stays in use.
                retailAdapter!!.refresh(items)
            }
        }
    }

    /**
     * String.toBoolean gives true only for "true" in any letter case; any other text unchecks.
     */
    fun allChecked(data: String) {
        adapter!!.allChecked(data.toBoolean())
    }

    fun changeStatus(data:String){
        adapter!!.changeStatus(data)
    }

    /**
     * The adapter's JSON is passed straight to the script-side callback.
     */
    fun saveData(callback: JSCallback) {
        callback.invoke(adapter!!.getDataJson())
    }

    fun deleteChecked() {
        adapter!!.deleteChecked()
    }
}
