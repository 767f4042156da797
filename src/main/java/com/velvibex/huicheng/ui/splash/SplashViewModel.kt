/*
 * Runs the splash screen's timing and startup checks. start() launches a one-second countdown, a
 * token login and an init-config request together. Each of these reports to canGotoHome, which
 * stores the latest flags and sets gotoHome once the countdown hits zero or the user taps, and
 * both login and config have ended. If the fetched config offers a newer app version, config is
 * left unfinished and the update is published instead. doUpdate then downloads and installs the
 * package, reporting progress through downloadProgress.
 */
package com.velvibex.huicheng.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.SPStaticUtils
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.model.http.ReportInitInfoResp
import com.velvibex.huicheng.data.model.http.TokenLoginResp
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.util.callback.ProgressCallback
import com.velvibex.huicheng.net.http.ApiCallback
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.PollingHandler
import com.velvibex.huicheng.util.compareVersion
import com.velvibex.huicheng.util.isValidVersion
import com.velvibex.huicheng.util.safeSetValue

class SplashViewModel : ViewModel() {
    companion object {
        /**
         * Spans ordinary percentages; downloadProgress also carries the codes -1, 200, 300 and
         * 400, which fall outside this range.
         */
        val progressRange = 0..100
    }

    private val userRepository = UserRepository
    private val initRepository = InitRepository.instance

    /**
     * These three flags keep the last values passed to canGotoHome and serve as its defaults, so
     * each caller changes only its own condition.
     */
    private var userClicked = false
    private var autoLoginOver = false
    private var initConfigOver = false

    private val initCountdownTime = 3
    private val _countdownTime = MutableLiveData<Int>().apply { value = initCountdownTime }
    val countdownTime: LiveData<Int> = _countdownTime

    private val _gotoHome = MutableLiveData<Boolean>().apply { value = false }
    val gotoHome: LiveData<Boolean> = _gotoHome

    private val _update = MutableLiveData<InitConfigResp.Update>().apply { value = null }
    val update: LiveData<InitConfigResp.Update> = _update

    /**
     * -1 means no download yet, then progress values, then 200 when finished, 300 once the file is
     * handed to install, and 400 on error.
     */
    private val _downloadProgress = MutableLiveData<Int>().apply { value = -1 }
    val downloadProgress: LiveData<Int> = _downloadProgress

    val isAgreePrivacyAgreement: Boolean
        get() = SPStaticUtils.getBoolean("agree_privacy_agreement", false)

    fun onUserClicked() {
        canGotoHome(userClicked = true)
    }

    fun doUpdate() {
        when (_downloadProgress.value) {
            // Once the file has been installed, another call reinstalls from the saved path
            // instead of downloading again.
            300 -> {
                AppUtils.instance.installApp(initRepository.getDownloadFilePath() ?: "")
            }
            else -> {
                // With no cached config, no update or no URL, the call does nothing.
                initRepository.initConfig?.update?.upgradeUrl?.let { url ->
                    initRepository.downloadFile(url, object : ProgressCallback() {
                        override fun onFinish() {
                            super.onFinish()
                            _downloadProgress.postValue(200)
                        }

                        override fun onProgress(progress: Int) {
                            super.onProgress(progress)
                            _downloadProgress.postValue(progress)
                        }

                        override fun onFile(filePath: String) {
                            super.onFile(filePath)
                            AppUtils.instance.installApp(filePath)
                            _downloadProgress.postValue(300)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            _downloadProgress.postValue(400)
                        }
                    })
                }
            }
        }
    }

    fun getSplashPic(): InitConfigResp.SplashPic? = initRepository.initConfig?.splashPic

    fun reportInitInfo() {
        if (AppUtils.instance.isNewTgyId()) initRepository.reportInitInfo(
            DeviceInfo.getUniqueDeviceId(), object : HttpCallback<ReportInitInfoResp> {
                override fun onSuccess(respData: ReportInitInfoResp) {
                    Logger.debug(respData)
                    val tgyid = respData.tgyid
                    // Only a non-empty id that differs from the one excluded value is saved under
                    // tgy_id.
                    if (!tgyid.isNullOrEmpty() && tgyid != "4351") {
                        SPStaticUtils.put("tgy_id", tgyid)
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.exception(t)
                }
            }
        )
    }

    fun start() {
        startCountdown()
        autoLogin()
        getInitConfig()
        // Its result is not used here.
        userRepository.getUserCenterInfo()
    }

    private fun startCountdown() {
        // Ticks after one second, then every second, as many times as the start value (3), so the
        // countdown goes 3→2→1→0.
        PollingHandler.create(
            initialDelay = 1000,
            period = 1000,
            numOfTimes = _countdownTime.value ?: initCountdownTime,
            action = { _ ->
                val time = _countdownTime.value ?: 1
                Logger.debug("splash countdown: ${time}s")
                canGotoHome(countdown = time - 1)
            }
        )
    }

    private fun autoLogin() {
        userRepository.tokenLogin(object : HttpCallback<TokenLoginResp> {
            override fun onSuccess(respData: TokenLoginResp) {
                Logger.debug("auto login success")
                canGotoHome(autoLoginOver = true)
            }

            // A failed login still counts as over, so the splash never waits on login success.
            override fun onError(t: Throwable) {
                Logger.error("auto login failed, ${t.message}")
                canGotoHome(autoLoginOver = true)
            }
        })
    }

    private fun getInitConfig() {
        // Applies the cached config's main tab before the network request returns.
        initRepository.initConfig?.let { // load cache
            initRepository.setMainTab(it.mainTab)
        }
        initRepository.requestInitConfig(object : HttpCallback<InitConfigResp> {
            override fun onSuccess(initConfigResp: InitConfigResp) {
                Logger.debug("getInitConfig success")
                // check update
                initConfigResp.update?.let { update ->
                    val newAppVersion = update.version
                    val localAppVersion = AppUtils.instance.getAppVersion()
                    Logger.info("remote app version: $newAppVersion, local app version: $localAppVersion")
                    // An unreadable version is logged and treated as no update, so startup
                    // continues.
                    if (!isValidVersion(newAppVersion) || !isValidVersion(localAppVersion)) {
                        Logger.error("Illegal app version！")
                    } else if ((newAppVersion?.compareVersion(localAppVersion) ?: 0) > 0) {
                        _update.safeSetValue(initConfigResp.update)
                        // Skipping canGotoHome leaves initConfigOver false, so this flow never
                        // sets gotoHome while the update is shown.
                        return
                    }
                }

                canGotoHome(initConfigOver = true)
            }

            override fun onError(t: Throwable) {
                Logger.error("getInitConfig failed, ${t.message}")
                canGotoHome(initConfigOver = true)
            }
        })
    }

    /**
     * Synchronized so that callbacks from different sources update the four flags one at a time.
     * For example, if the countdown reaches 0 first and login ends next, the login call inherits
     * countdown 0 and, once config is over, sets gotoHome.
     */
    @Synchronized
    fun canGotoHome(
        userClicked: Boolean = this.userClicked,
        countdown: Int = _countdownTime.value ?: 0,
        autoLoginOver: Boolean = this.autoLoginOver,
        initConfigOver: Boolean = this.initConfigOver
    ) {
        this.userClicked = userClicked
        this._countdownTime.value = countdown
        this.autoLoginOver = autoLoginOver
        this.initConfigOver = initConfigOver
        Logger.debug("userClicked=$userClicked, countdownTime=${_countdownTime.value}, autoLoginOver=$autoLoginOver, getInitConfig=$initConfigOver")
        // A tap skips the wait for the timer, but it cannot skip the login or config result.
        // Repeated calls after success just set true again.
        if ((userClicked || countdown == 0) && autoLoginOver && initConfigOver) {
            _gotoHome.value = true
        }
    }
}
