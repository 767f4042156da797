/*
 * Keeps the signed-in user's session, profile and user-center data as a singleton. Values are
 * cached in memory, read lazily from UserLocalDataSource, and each setter pushes the new value to
 * LiveData and local storage. Login and token login store the session first and then call
 * getUserInfo, which needs the stored userId and token. Each user-info reply, success or failure,
 * schedules a refresh five minutes later, so refreshes repeat. A successful reply also sets a
 * one-shot timer for VIP expiry, reports login tracking and syncs data to ServiceMessenger.
 */
package com.velvibex.huicheng.data.repo

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velvibex.huicheng.data.model.http.GetNotificationResp
import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.GetVerifyCodeResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.model.http.SendExperienceTimeResp
import com.velvibex.huicheng.data.model.http.TokenLoginResp
import com.velvibex.huicheng.data.model.http.UserCenterResp
import com.velvibex.huicheng.data.source.local.UserLocalDataSource
import com.velvibex.huicheng.data.source.remote.UserRemoteDataSource
import com.velvibex.huicheng.net.http.ApiCallback
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.probe.AppInfo
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.tracking.TrackingManager
import com.velvibex.huicheng.tracking.event.LoginEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velvibex.huicheng.util.AppContainer
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.PollingHandler
import com.velvibex.huicheng.util.safeSetValue
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 用户信息管理
 */
object UserRepository {

    /**
     * Local broadcast action sent once the VIP end time passes, after a fresh user-info request
     * has been started.
     */
    const val ACTION_VIP_EXPIRES = "action_vip_expires"

    val isLoggedIn: Boolean
        get() = loginResp != null

    /**
     * Starts with the current session, which may be read from local storage on first access.
     */
    val loginRespLive by lazy { MutableLiveData<LoginResp?>().also { it.safeSetValue(loginResp) } }
    val userInfoLive by lazy { MutableLiveData<GetUserInfoResp?>().also { it.safeSetValue(userInfo) } }

    private val remoteDataSource = UserRemoteDataSource()
    private val localDataSource = UserLocalDataSource()

    /**
     * Seconds left before a verification code may be requested again; 0 means it is allowed now.
     */
    private val _verifyCodeCount = MutableLiveData<Int>().also { it.safeSetValue(0) }
    val verifyCodeCount: LiveData<Int> = _verifyCodeCount

    /**
     * Server nowTime and endTime strings must match this pattern, or parse throws.
     */
    private val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

    /**
     * Callbacks waiting on the user-info request in flight. Nulls are kept so a call without a
     * callback still marks a request as pending.
     */
    private val userInfoCallbacks: MutableList<HttpCallback<GetUserInfoResp>?> =
        Collections.synchronizedList(ArrayList())

    var userInfo: GetUserInfoResp? = null
        get() {
            // While memory holds null, every read tries local storage again.
            if (field == null) {
                field = localDataSource.getUserInfo()
            }
            return field
        }
        set(value) {
            field = value
            userInfoLive.safeSetValue(value)
            localDataSource.saveUserInfo(value)
        }

    var userCenterInfo: UserCenterResp? = null
        get() {
            if (field == null) {
                field = localDataSource.getUserCenterInfo()
            }
            return field
        }
        /**
         * Only getUserCenterInfo writes this value.
         */
        private set(value) {
            field = value
            localDataSource.saveUserCenterInfo(value)
        }

    var loginResp: LoginResp? = null
        get() {
            if (field == null) {
                val resp = localDataSource.getLoginResp()
                // The field is filled before the setter runs, so reads made inside the setter see
                // the value and do not reload it.
                field = resp
                if (resp != null) {
                    // Going through the setter also pushes the loaded session to loginRespLive.
                    loginResp = resp
                }
            }
            return field
        }
        set(value) {
            field = value
            loginRespLive.safeSetValue(value)
            localDataSource.saveLoginResp(value)
        }

    private var pollingUserInfoHandler: PollingHandler? = null
    private var notifyVipExpiresHandler: PollingHandler? = null

    /**
     * 到期了补发一条更新会员信息的请求 并通知UI更新
     * */
    private fun delayNotifyVipExpires() {
        // Both times come from the server reply, so the device clock plays no part in the delay.
        val now = userInfo?.nowTime
        val expire = userInfo?.endTime
        if (now.isNullOrEmpty() || expire.isNullOrEmpty()) {
            return
        }
        // An unparsable time falls back to 0, which usually makes the delay unusable.
        val nowMillis = sdf.parse(now)?.time ?: 0
        val expireMillis = sdf.parse(expire)?.time ?: 0
        val delayTime = expireMillis - nowMillis
        Logger.info("vip expires delayTime = $delayTime")
        // Example: nowTime 10:00:00, endTime 12:30:00 the same day gives 9,000,000 ms, and the
        // timer fires after 9,001,000 ms.
        if (delayTime > 0) {
            // Only one expiry timer stays pending; a new reply replaces the old one.
            notifyVipExpiresHandler?.stop()
            notifyVipExpiresHandler =
                PollingHandler.create(initialDelay = 1000 + delayTime, numOfTimes = 1, action = { _ ->
                    Logger.info("Vip Expires !!!")
                    getUserInfo()
                    LocalBroadcastManager.getInstance(AppContainer.getContext()).sendBroadcast(Intent(ACTION_VIP_EXPIRES))
                })
        }
    }

    fun getLeftTimeStr(): String {
        val now = userInfo?.nowTime
        val expire = userInfo?.endTime
        var leftHours = 0
        if (!now.isNullOrEmpty() && !expire.isNullOrEmpty()) {
            val nowMillis = sdf.parse(now)?.time ?: 0
            val expireMillis = sdf.parse(expire)?.time ?: 0
            val delayTime = expireMillis - nowMillis
            if (delayTime > 0) {
                // Truncates toward zero. 30 minutes gives 0, so "不足1小时"; 50 hours gives "2天2小时".
                // The result is empty when data is missing or already expired.
                leftHours = TimeUnit.MILLISECONDS.toHours(delayTime).toInt()
                return if (leftHours == 0) {
                    "不足1小时"
                } else if (leftHours < 24) {
                    "${leftHours}小时"
                } else {
                    val days = leftHours / 24
                    val hours = leftHours % 24
                    "${days}天${hours}小时"
                }
            }
        }
        return ""
    }

    fun logout() {
        Logger.reset()
        // Clearing through the setters also empties LiveData and local storage.
        loginResp = null
        userInfo = null
        TrackingManager.notifyLogout()
    }

    fun pollingGetUserInfo() {
        pollingUserInfoHandler?.stop()
        val interval = TimeUnit.MINUTES.toMillis(5)
        // One-shot run. Each getUserInfo reply calls this again, which yields a refresh every five
        // minutes.
        pollingUserInfoHandler =
            PollingHandler.create(initialDelay = interval, numOfTimes = 1, action = { _ ->
                getUserInfo()
            })
    }

    fun tokenLogin(callback: HttpCallback<TokenLoginResp>) {
        val resp = loginResp
        // With no stored session, stale profile data is cleared before reporting the error.
        if (resp == null) {
            userInfo = null
            callback.onError(IllegalStateException("not login"))
            return
        }
        val ip = NodeServerRepository.getClientInfo()?.ip ?: ""
        remoteDataSource.tokenLogin(resp, ip, object : HttpCallback<TokenLoginResp> {
            override fun onSuccess(resp: TokenLoginResp) {
                callback.onSuccess(resp)
                // eventType 2 tracks this as a token (auto) login.
                getUserInfo(eventType = 2)
            }

            override fun onError(e: Throwable) {
                // A rejected token ends the session locally.
                loginResp = null
                userInfo = null
                callback.onError(e)
            }
        })
    }

    /**
     * 获取用户中心信息
     * */
    fun getUserCenterInfo() {
        remoteDataSource.getUserCenterInfo(object : HttpCallback<UserCenterResp> {
            override fun onSuccess(resp: UserCenterResp) {
                Logger.debug(resp)
                userCenterInfo = resp
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * 上报体验时长
     */
    fun sendExperienceTime(callback: HttpCallback<SendExperienceTimeResp>) {
        Logger.debug(loginResp)
        val userId = loginResp?.userId?.toString()
        val token = loginResp?.token
        // Without credentials the callback is never invoked.
        if (!userId.isNullOrBlank() && !token.isNullOrBlank()) {
            remoteDataSource.sendExperienceTime(userId, token, callback)
        }
    }

    fun login(phone: String, code: String, area: String, callback: HttpCallback<LoginResp>) {
        val ip = NodeServerRepository.getClientInfo()?.ip ?: "0.0.0.0"
        remoteDataSource.login(phone, code, ip, area, object : HttpCallback<LoginResp> {
            override fun onSuccess(resp: LoginResp) {
                Logger.debug("login phone = $phone")
                // The phone is set before storing, so it persists with the session.
                resp.phone = phone
                loginResp = resp
                callback.onSuccess(resp)
                // eventType 1 tracks a phone-code login.
                getUserInfo(eventType = 1)

            }

            override fun onError(e: Throwable) {
                callback.onError(e)
            }

        })
    }

    fun getVerifyCode(phone: String, area: String, callback: HttpCallback<GetVerifyCodeResp>) {
        remoteDataSource.getVerifyCode(phone, area, callback)
        // The countdown starts whatever the request's outcome. 59 ticks, one per second, bring it
        // from 59 to 0.
        _verifyCodeCount.safeSetValue(59)
        PollingHandler.create(initialDelay = 1000, period = 1000, numOfTimes = 59
        ) { _ ->
            val leftTime = _verifyCodeCount.value ?: 0
            _verifyCodeCount.safeSetValue(leftTime - 1)
        }
    }

    fun getNotification(callback: HttpCallback<GetNotificationResp>) {
        remoteDataSource.getNotification(callback)
    }

    fun getUserInfo(
        callback: HttpCallback<GetUserInfoResp>? = null,
        eventType: Int = 0
    ) {
        Logger.debug(loginResp)
        val userId = loginResp?.userId?.toString()
        val token = loginResp?.token
        // Returns without invoking the callback when not logged in.
        if (userId.isNullOrBlank() || token.isNullOrBlank()) {
            return
        }

        userInfoCallbacks.add(callback)
        // A request is already in flight; its reply will serve this callback too. Example: A adds
        // (size 1) and sends; B adds (size 2) and returns; one reply notifies both. Only A's
        // eventType affects tracking.
        if (userInfoCallbacks.size > 1) {
            return
        }

        remoteDataSource.getUserInfo(userId, token, object : HttpCallback<GetUserInfoResp> {
            override fun onSuccess(resp: GetUserInfoResp) {
                Logger.debug("update user info success ！！！")
                // Stored before callbacks run, so they read the new userInfo.
                userInfo = resp
                for (c in userInfoCallbacks) {
                    c?.onSuccess(resp)
                }
                userInfoCallbacks.clear()
                pollingGetUserInfo()
                delayNotifyVipExpires()
                val userName = loginResp?.username ?: ""
                // Only isVip value 2 counts as VIP.
                val isVip = resp.isVip == 2
                // eventType 0, used by polling and the expiry timer, reports no login event.
                when (eventType) {
                    1 -> {
                        TrackingManager.notifyLogin(LoginEvent(userName, isVip, false))
                    }
                    2 -> {
                        TrackingManager.notifyLogin(LoginEvent(userName, isVip, true))
                    }
                }

                val sdkAppInfo = AppInfo().apply {
                    version = loginResp?.username ?: ""
                    channel = AppUtils.instance.getSpId()
                    deviceId = AppUtils.instance.getTgyId()
                    appType = "2"
                    model = DeviceInfo.getMacAddressNoColons()
                    userType = "1"
                    appSubclassId = "1"
                }
                // Runs after every successful refresh, polling included.
                ServiceMessenger.Main.syncMainData(reportInfoData = sdkAppInfo)
            }

            // Every waiting caller gets the error, and a retry is still scheduled in five minutes.
            override fun onError(e: Throwable) { //更新失败逻辑
                for (c in userInfoCallbacks) {
                    c?.onError(e)
                }
                userInfoCallbacks.clear()
                Logger.error("update user info failed ！！！")
                Logger.exception(e)
                pollingGetUserInfo()
            }
        })
    }
}
