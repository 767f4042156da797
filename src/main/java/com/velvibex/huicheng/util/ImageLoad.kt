/*
 * An ImageView extension loads a URL through Glide with full disk caching, or shows the error
 * drawable for a null or empty URL. A String extension preloads the URL into Glide's cache.
 */
package com.velvibex.huicheng.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velvibex.huicheng.R

fun ImageView.loadUrl(url: String?, error: Int) {
    when {
    url.isNullOrEmpty() -> setImageResource(error)
    else -> {
        val imgTag = R.id.img_tag
        // The tag remembers the last requested URL, so the same URL again starts no new request.
        if (getTag(imgTag) as? String == url) return
        setTag(imgTag, url)
        Glide.with(this)
            .load(url) //加载地址
            .skipMemoryCache(false)
            .error(error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this) //加载目标
    }
    }
}

fun String.preloadImageUrl() {
    Glide.with(AppContainer.getContext()).load(this).preload()
}
