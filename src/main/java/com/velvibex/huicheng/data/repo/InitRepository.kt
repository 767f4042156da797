/*
 * Keeps the app's startup configuration for the whole process: it fetches it from the remote
 * source, persists it through the local source and derives the bottom-tab layout and the db server
 * address set from it. A successful requestInitConfig sets the log upload level, publishes
 * normalized tabs through mainTabs and fills dbServerIpList. Any domain entries are resolved on a
 * GlobalScope coroutine before NodeServerRepository.start. It then stores the config and pushes
 * the proxy strategy and tp lists to the main process. Downloads and init reporting are passed
 * through with logging.
 */
package com.velvibex.huicheng.data.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.RegexUtils
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.model.http.ReportInitInfoResp
import com.velvibex.huicheng.data.source.local.InitLocalDataSource
import com.velvibex.huicheng.data.source.remote.InitRemoteDataSource
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.net.download.DownloadHelper
import com.velvibex.huicheng.util.callback.ProgressCallback
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.DomainToIps
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.preloadImageUrl
import com.velvibex.huicheng.util.safeSetValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArraySet

object InitRepository {
    val instance get() = this

    private val localDataSource = InitLocalDataSource()
    private val remoteDataSource = InitRemoteDataSource()

    /**
     * Reading falls back to the persisted copy, and if that is also null it fires an asynchronous
     * request and still returns null for this read. The private setter writes each new value
     * through to local storage.
     */
    var initConfig: InitConfigResp? = null
        get() {
            if (field == null) {
                field = localDataSource.getInitConfig()
            }
            if (field == null) {
                requestInitConfig()
            }
            return field
        }
        private set(value) {
            field = value
            localDataSource.saveInitConfig(value)
        }

    val initSuccess: Boolean
        get() = initConfig != null

    /**
     * 下载之后文件的本地路径
     */
    fun getDownloadFilePath(): String? {
        return localDataSource.getDownloadFilePath()
    }

    /**
     * 请求初始化配置信息
     * [callback] 回调，可传可不传，不传也可以拿到返回结果
     */
    fun requestInitConfig(callback: HttpCallback<InitConfigResp>? = null) {
        Logger.info()
        remoteDataSource.requestInitConfig(object : HttpCallback<InitConfigResp> {
            override fun onSuccess(resp: InitConfigResp) {

                LogUploader.uploadLogLevel = resp.uploadLogLevel
                setMainTab(resp.mainTab)
                parseDbServerDomain(resp)
                resp.splashPic?.let { splashPic ->
                    splashPic.portrait?.preloadImageUrl()
                    splashPic.landscape?.preloadImageUrl()
                }
                initConfig = resp
                callback?.onSuccess(resp)

                //将数据同步到主进程
                ServiceMessenger.Main.syncMainData(
                    AppBuildInfo.debugMode,
                    resp.dbServer?.proxyStrategy,
                    freeTpList = resp.dbServer?.tpList?.freeTpList,
                    vipTpList = resp.dbServer?.tpList?.vipTpList,
                    packageList = resp.dbServer?.tpList?.appPackageName
                )
            }

            // A failed request leaves initConfig, the tabs and the server list unchanged.
            override fun onError(e: Throwable) {
                callback?.onError(e)
            }
        })
    }

    /** Safe for the resolving coroutines to add to while requests read it. */
    var dbServerIpList: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * 提取db server的ip，域名需先解析成ip
     */
    private fun parseDbServerDomain(resp: InitConfigResp) {

        val ipList = mutableSetOf<String>()
        val domainNameList = ArrayList<String>()

        //提取ip
        resp.dbServer?.domainNamePort?.forEach { ipPortStr ->
            val arr = ipPortStr.split(":")
            if (arr.size == 2) {
                if (RegexUtils.isIP(arr[0])) {
                    ipList.add(ipPortStr)
                } else {
                    domainNameList.add(ipPortStr)
                }
            } else {
                Logger.error("illegal ip or domain -> $ipPortStr")
            }
        }

        // With no domains the set is filled and NodeServerRepository started synchronously.
        // Otherwise both happen later on the coroutine, after this method and the caller's
        // callback have returned.
        if (domainNameList.size == 0) {
            Logger.info("ipList = $ipList")
            dbServerIpList.addAll(ipList)
            NodeServerRepository.start(dbServerIpList)
        } else {
            Logger.info("domain list = $domainNameList, dbServerIpList=$dbServerIpList")
            GlobalScope.launch {
                // Whole "host:port" strings are handed to the resolver.
                val resolveIpList = DomainToIps.toIps(domainNameList)
                Logger.info("domain ip list = $ipList")
                dbServerIpList.addAll(resolveIpList)
                dbServerIpList.addAll(ipList)
                Logger.info("dbServerIpList = $dbServerIpList")
                NodeServerRepository.start(dbServerIpList)
            }
        }
    }

    /**
     * 更新tab显示的配置
     */
    fun setMainTab(mainTab: List<InitConfigResp.MainTab>) {
        Logger.info(mainTab)

        // An empty list keeps whatever tabs were published before.
        if (mainTab.isEmpty()) return

        //校验web图标数量，必须一个回城图标和我的的图标
        val list = ArrayList<InitConfigResp.MainTab>()
        mainTab.forEach { tab ->
            if (tab.tag == "web") {
                //web最多保留4个，多出的按错误tag处理
                val count = list.count { it.tag == tab.tag }
                if (count <= 3) {
                    list.add(tab)
                    return@forEach
                }
            }
            if (tab.tag == "tp" || tab.tag == "mine") {
                list.add(tab)
            } else {
                Logger.error("error tab tag -> ${tab.tag}")
            }
        }
        //必须得有一个回城图标
        if (list.none { it.tag == "tp" }) {
            val tab = InitConfigResp.MainTab()
            tab.name = "回城"
            tab.tag = "tp"
            list.add(tab)
        }
        //必须得有一个我的图标
        if (list.none { it.tag == "mine" }) {
            val tab = InitConfigResp.MainTab()
            tab.name = "我的"
            tab.tag = "mine"
            list.add(tab)
        }
        list.forEach { tab ->
            tab.iconSelected?.preloadImageUrl()
            tab.iconSelected?.preloadImageUrl()
        }

        _mainTabs.safeSetValue(list)
    }

    /**
     * 可以描述底部 tab 名称和图标及外链的配置信息
     * 初始值为默认的配置，即一个 tp 和一个 mine 图标
     * 后续初始化配置成功后，会更新tab的显示配置
     */
    private val _mainTabs = MutableLiveData<List<InitConfigResp.MainTab>>()

    /**
     * Runs when the object is initialized, so observers of mainTabs see a tp and mine pair before
     * any config arrives.
     */
    init {
        val tpTab = InitConfigResp.MainTab().apply {
            name = "回城"
            tag = "tp"
        }
        val mineTab = InitConfigResp.MainTab().apply {
            name = "我的"
            tag = "mine"
        }
        _mainTabs.safeSetValue(listOf(tpTab, mineTab))
    }

    val mainTabs: LiveData<List<InitConfigResp.MainTab>> = _mainTabs

    /**
     * 根据远程地址下载文件
     * [url]要下载的文件地址
     * [listener]回调
     */
    fun downloadFile(url: String, listener: ProgressCallback) {
        Logger.info("url=$url")
        // The file is written to the locally stored download path, and each event is logged before
        // it is forwarded unchanged to the listener.
        DownloadHelper.download(url, getDownloadFilePath(), object : ProgressCallback() {
            override fun onFinish() {
                Logger.info()
                listener.onFinish()
            }

            override fun onProgress(progress: Int) {
                Logger.info("progress=$progress")
                listener.onProgress(progress)
            }

            override fun onFile(path: String) {
                Logger.info("path=$path")
                listener.onFile(path)
            }

            override fun onError(e: Throwable) {
                Logger.error(e)
                listener.onError(e)
            }
        })
    }

    /**
     * 上报初始化结果
     */
    fun reportInitInfo(uniqueId: String, callback: HttpCallback<ReportInitInfoResp>) {
        // The response goes straight to the caller's callback and does not touch any state held
        // here.
        remoteDataSource.reportInitInfo(uniqueId, callback)
    }

}
