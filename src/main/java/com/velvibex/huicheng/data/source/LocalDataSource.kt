/*
 * Base class for local sources: it logs each key and object, then stores the object through the
 * JSON disk cache.
 */
package com.velvibex.huicheng.data.source

import com.velvibex.huicheng.util.log

/**
 * 本地数据源
 */
open class LocalDataSource {

    internal fun save(obj: Any?, key: String) {
        log("key=${key}, obj=${obj}")
        // 调用 JsonCache.kt 中的顶层函数，避免调用到成员自身
        com.velvibex.huicheng.data.source.save(obj, key)
    }

}
