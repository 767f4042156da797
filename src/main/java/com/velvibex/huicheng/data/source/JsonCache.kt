/*
 * Stores objects as JSON strings in the default disk cache under a key, and reads them back by
 * parsing the string into a given class.
 */
package com.velvibex.huicheng.data.source

import com.blankj.utilcode.util.CacheDiskUtils
import com.velvibex.huicheng.util.fromJson
import com.velvibex.huicheng.util.toJson

/**
 * 保存对象
 */
internal fun save(obj: Any?, key: String) {
    val cache = CacheDiskUtils.getInstance()

    cache.put(key, obj.toJson())
}

/**
 * 获取对象
 */
internal fun <T> Class<T>.getFromSavedJson(key: String): T? {
    val cache = CacheDiskUtils.getInstance()
    val json = cache.getString(key)

    return json?.fromJson(this)
}
