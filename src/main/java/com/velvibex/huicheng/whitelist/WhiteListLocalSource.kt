/*
 * Persists the whitelist as saved JSON under the local_whit_list key through LocalDataSource, and
 * logs whatever it loads, which may be null.
 */
package com.velvibex.huicheng.whitelist

import com.velvibex.huicheng.data.source.LocalDataSource
import com.velvibex.huicheng.data.source.getFromSavedJson
import com.velvibex.huicheng.util.Logger

class WhiteListLocalSource : LocalDataSource() {

    companion object {
        private const val KEY_LOCAL_WHIT_LIST = "local_whit_list"
    }

    fun saveWhiteList(whiteList: WhiteList?) {
        save(whiteList, KEY_LOCAL_WHIT_LIST)
    }

    fun loadWhiteList(): WhiteList? {
        val whiteList = WhiteList::class.java.getFromSavedJson(KEY_LOCAL_WHIT_LIST)
        Logger.log(whiteList)
        return whiteList
    }
}
