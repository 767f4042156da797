/*
 * Keeps the whitelist in memory in front of WhiteListLocalSource: reads load from storage only
 * while the cache is null, and writes update both.
 */
package com.velvibex.huicheng.whitelist

/**
 * TP白名单
 */
object WhiteListHolder {

    private val dataSource = WhiteListLocalSource()

    private var cachedWhiteList: WhiteList? = null

    fun getWhiteList(): WhiteList? {
        if (cachedWhiteList == null) {
            cachedWhiteList = dataSource.loadWhiteList()
        }
        return cachedWhiteList
    }

    fun setWhiteList(whiteList: WhiteList?) {
        cachedWhiteList = whiteList
        dataSource.saveWhiteList(whiteList)
    }

}
