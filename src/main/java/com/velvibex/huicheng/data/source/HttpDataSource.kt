package com.velvibex.huicheng.data.source

/**
 * Http数据源
 */
open class HttpDataSource {
}
