/*
 * Keeps the initialization config response as JSON in the disk cache under one fixed key, and
 * builds the path of a package file inside the app's internal files directory.
 */
package com.velvibex.huicheng.data.source.local

import com.blankj.utilcode.util.PathUtils
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.source.LocalDataSource
import com.velvibex.huicheng.data.source.getFromSavedJson
import com.velvibex.huicheng.util.logObject

/**
 * 初始化数据本地源
 */
class InitLocalDataSource : LocalDataSource() {

    fun saveInitConfig(resp: InitConfigResp?) = save(resp, KEY_INIT_CONFIG)

    fun getInitConfig() = InitConfigResp::class.java.getFromSavedJson(KEY_INIT_CONFIG).logObject()

    fun getDownloadFilePath() = PathUtils.getInternalAppFilesPath() + "/tp2cn.apk"

    companion object {

        /**
         * The saver and the getter share this key, so renaming it makes configs that are already
         * cached unreachable.
         */
        private const val KEY_INIT_CONFIG = "init_config"

    }

}
