package com.cyvilor.weex.weight

import android.content.Context
import android.util.AttributeSet
import com.zhouwei.mzbanner.MZBannerView

/**
 * 轮播组件的根视图（布局 wx_layout_carouse）
 */
class WxMZBannerView<T>(context: Context, attrs: AttributeSet?) : MZBannerView<T>(context, attrs)
