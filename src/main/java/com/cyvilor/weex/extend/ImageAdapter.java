/*
 * Loads images for Weex image components through Glide, doing all the work inside a runnable
 * posted to the UI thread. A request is dropped when the view or its layout params are missing, or
 * when a dimension is zero or wrap-content, and an empty url clears the view. Urls starting with
 * "assets:" are turned into a drawable resource id and loaded without a placeholder. Other urls
 * are normalised to http and loaded with a package drawable as placeholder. In both branches the
 * strategy's image listener, when set, is told whether the load succeeded.
 */
package com.cyvilor.weex.extend;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cyvilor.weex.utils.WXUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * 图片加载适配器
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        Log.e("Image", "url:   " + url);
        // The work is posted with delay 0 rather than run inline, so the view and its layout
        // params are only touched from the UI thread.
        WXSDKManager.getInstance().postOnUiThread(() -> {
            if (view == null || view.getLayoutParams() == null) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                // A null or empty url clears any earlier bitmap, so no old image stays shown in
                // this view.
                view.setImageBitmap(null);
                return;
            }
            // A size of zero or WRAP_CONTENT (-2) skips loading; MATCH_PARENT (-1), as a carousel
            // page has, loads at the laid-out size.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if ((params.width <= 0 && params.width != ViewGroup.LayoutParams.MATCH_PARENT)
                    || (params.height <= 0 && params.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
                return;
            }
            String requestUrl = url;
            int resId = WXUtils.getDrawableIdByPackage();
            boolean isAssets = false;
            if (url.startsWith("assets:")) {    //判断加载的图片是否来自 asset 本地资源
                isAssets = true;
                // Strips the 7-character "assets:" prefix and the last 4 characters, taken as the
                // file extension: "assets:logo.png" gives "logo", which is then looked up as a
                // drawable name. The url must be at least 11 characters long, or substring throws.
                String assets = url.substring(7, url.length() - 4);
                resId = WXUtils.getDrawableId(assets);  //获取真正对应的 R.drawable.xxx
            } else {
                if (url.startsWith("//")) { //增加判断处理，检测到 URL 是以 // 开始时，加上相应的 Scheme
                    requestUrl = "http:" + url;
                }
                if (url.startsWith("file://")) {
                    requestUrl = url.replace("file://", "http://");
                }
            }
            if (isAssets) {
                // Asset images load by resource id with centre crop and no placeholder. The
                // request is bound to the application, not to the view's activity.
                Glide.with(WXEnvironment.getApplication())
                        .load(resId)
                        .apply(new RequestOptions().centerCrop())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    // The listener receives the original url, not the rewritten
                                    // requestUrl.
                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                                // Returning false lets Glide carry on with its default handling,
                                // so it still sets the resource or the error state on the view
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                                return false;
                            }
                        })
                        .into(view);
            } else {
                // Everything that is not an asset loads from the rewritten requestUrl, with the
                // package drawable shown while loading.
                Glide.with(WXEnvironment.getApplication())
                        .load(requestUrl)
                        .apply(new RequestOptions().centerCrop().placeholder(WXUtils.getDrawableIdByPackage()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, false, null);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (strategy.getImageListener() != null) {
                                    strategy.getImageListener().onImageFinish(url, view, true, null);
                                }
                                return false;
                            }
                        }).into(view);
            }
        },0);
    }
}
