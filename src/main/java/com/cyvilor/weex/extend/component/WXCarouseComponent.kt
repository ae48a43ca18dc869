/*
 * Shows a paged image carousel inside a Weex page, backed by WxMZBannerView from the MZBanner
 * library. The host view is inflated first. The urlArray prop then hands the non-empty URLs to the
 * banner, which builds one BannerViewHolder per page and loads each image through Weex's image
 * adapter. Page taps become a didSelectIndex event, but only while script has a listener for it;
 * addEvent and removeEvent track that in a shared flag.
 */
package com.cyvilor.weex.extend.component

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.cyvilor.weex.R
import com.cyvilor.weex.weight.WxMZBannerView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.WXSDKManager
import com.taobao.weex.common.WXImageStrategy
import com.taobao.weex.dom.WXImageQuality
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZHolderCreator
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * 一个采用MZBanner实现的轮播组件
 */
class WXCarouseComponent:WXComponent<View>{

    /**
     * True only while a didSelectIndex listener is registered; the click handler reads it before
     * firing.
     */
    private var didSelectIndex = false

    private var array: Array<String> = emptyArray()

    /**
     * Assigned in initComponentHostView, so the urlArray setter relies on that having run first.
     */
    private lateinit var mMZBanner: WxMZBannerView<String>

    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, type: Int, basicComponentData: BasicComponentData<*>) : super(instance, parent, type, basicComponentData)
    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<*>) : super(instance, parent, basicComponentData){

    }

    override fun initComponentHostView(context: Context): View {
        Log.e("Carouse","初始化")
        mMZBanner = View.inflate(context, R.layout.wx_layout_carouse,null) as WxMZBannerView<String>
        mMZBanner.setIndicatorVisible(false)
        mMZBanner.setBannerPageClickListener(object : MZBannerView.BannerPageClickListener {
            override fun onPageClick(v: View?, position: Int) {
                if (didSelectIndex) {
                    this@WXCarouseComponent.fireEvent("didSelectIndex", mutableMapOf(Pair("index", position
                            .toString())))
                }
            }

        })
        return mMZBanner
    }

    @WXComponentProp(name = "urlArray")
    fun setData(urlArray: Array<String>?) {
        // A null or empty array is ignored, which leaves any pages already shown in place.
        if (urlArray == null || urlArray.isEmpty()) {
            return
        }
        array = urlArray
        // Empty URLs are dropped before paging, so click positions count only the kept entries:
        // for ["a", "", "b"] there are two pages, and tapping "b" reports index 1.
        mMZBanner.setPages(urlArray.asList().filter { it.isNotEmpty() },
                MZHolderCreator<BannerViewHolder> { BannerViewHolder() })
    }

    override fun addEvent(type: String?) {
        super.addEvent(type)
        when (type) {
            "didSelectIndex" -> didSelectIndex = true
        }
    }

    override fun removeEvent(type: String?) {
        super.removeEvent(type)
        when (type) {
            "didSelectIndex" -> didSelectIndex = false
        }
    }

    /**
     * 轮播的每一页，用Weex的图片适配器加载图片地址
     */
    private class BannerViewHolder : MZViewHolder<String> {
        private lateinit var imageView: ImageView

        override fun createView(context: Context): View {
            imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }

        override fun onBind(context: Context, position: Int, data: String) {
            // If no image adapter is registered, the ?. call skips the load and the page stays
            // empty.
            WXSDKManager.getInstance().getIWXImgLoaderAdapter()
                    ?.setImage(data, imageView, WXImageQuality.ORIGINAL, WXImageStrategy())
        }
    }

}
