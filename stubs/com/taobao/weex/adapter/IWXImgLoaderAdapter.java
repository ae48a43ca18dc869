/* Stand-in for the Weex SDK (com.taobao.weex): the host's image loader, held by WXSDKManager. */
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
