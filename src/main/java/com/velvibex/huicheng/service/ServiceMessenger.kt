/*
 * Carries status and configuration between the app process and Tp2cnService over Android Messenger
 * IPC. Main binds to the service, starts and stops it with intents, and sends requests whose
 * replyTo points at its own handler. The Service class exposes a binder whose handler remembers
 * that replyTo and answers through it. Payloads travel in a Bundle under one key, packed by
 * wrapMsgData and read back by getDataFromMsg. Main keeps the messenger, connection, callback and
 * last synced MainProgressData between calls, so bindService must run before anything reaches the
 * service, and stop clears all of these but the data.
 */
package com.velvibex.huicheng.service

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ServiceUtils
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.net.probe.AppInfo
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.safeRun
import java.io.Serializable

@SuppressLint("HandlerLeak")
object ServiceMessenger {
    /**
     * Intent extra keys that startService fills from StartParams for the CONNECT action.
     */
    const val PARAMS_IP = "ip"
    const val PARAMS_TCP_PORT = "tcp_port"
    const val PARAMS_UDP_PORT = "udp_port"
    const val PARAMS_USERNAME = "username"
    const val PARAMS_PASSWORD = "password"

    /**
     * Status codes passed to BindCallback.onStatusChanged: 10 to 14 are steps of starting, 20 to
     * 24 end the master link, 30 is the service stopping and 40 an exception.
     */
    const val SERVICE_STATUS_START = 10
    const val SERVICE_STATUS_MASTER_CONNECTING = 11
    const val SERVICE_STATUS_MASTER_HANDSHAKE = 12
    const val SERVICE_STATUS_PROXY_START = 13
    const val SERVICE_STATUS_SUCCESS = 14

    const val SERVICE_STATUS_MASTER_CLOSE = 20
    const val SERVICE_STATUS_MASTER_KICK_OFF_USER = 21
    const val SERVICE_STATUS_MASTER_KICK_OFF_ADMIN = 22
    const val SERVICE_STATUS_MASTER_KICK_OFF_OTHER = 23
    const val SERVICE_STATUS_MASTER_AUTH_FAILED = 24

    const val SERVICE_STATUS_SERVICE_STOP = 30
    const val SERVICE_STATUS_SERVICE_EXCEPTION = 40


    /**
     * Single Bundle key under which every payload is stored, so one message carries at most one
     * value.
     */
    private const val KEY_DATA = "key_data"

    /**
     * What codes for messages from the service to the main side, handled by Main's reply handler.
     */
    private const val S2M_SYNC_SERVICE_STATUS = 300
    private const val S2M_SYNC_TP_TIME = 301

    /**
     * What codes for messages from the main side to the service, handled by Service's handler.
     */
    private const val M2S_SYNC_SERVICE_STATUS = 400
    private const val M2S_SYNC_DATA = 401

    /**
     * Builds a Message with the what code and, unless data is null, a Bundle holding data by its
     * runtime type. Bundle is tested before Parcelable, and Parcelable before Serializable,
     * because a value of an earlier type can also match a later check. A value of no listed type
     * leaves the Bundle empty. For example, wrapMsgData(300, 14) gives what=300 with Int 14 under
     * KEY_DATA.
     */
    fun wrapMsgData(what: Int, data: Any?): Message {
        val msg = Message.obtain(null, what)
        if (data != null) {
            val bundle = Bundle()
            @Suppress("IMPLICIT_CAST_TO_ANY")
            when (data) {
                is Boolean -> bundle.putBoolean(KEY_DATA, data)
                is Int -> bundle.putInt(KEY_DATA, data)
                is Double -> bundle.putDouble(KEY_DATA, data)
                is String -> bundle.putString(KEY_DATA, data)

                is Byte -> bundle.putByte(KEY_DATA, data)
                is Char -> bundle.putChar(KEY_DATA, data)
                is Long -> bundle.putLong(KEY_DATA, data)
                is Short -> bundle.putShort(KEY_DATA, data)
                is Float -> bundle.putFloat(KEY_DATA, data)

                is Bundle -> bundle.putBundle(KEY_DATA, data)

                is Parcelable -> bundle.putParcelable(KEY_DATA, data)
                is Serializable -> bundle.putSerializable(KEY_DATA, data)
            }
            msg.data = bundle
        }
        return msg
    }

    /**
     * Returns the payload stored by wrapMsgData, or null if the message, its Bundle or the key is
     * missing; any exception while reading is logged and also yields null.
     */
    fun getDataFromMsg(msg: Message?): Any? {
        return try {
            msg?.data?.get(KEY_DATA)
        } catch (e: Exception) {
            Logger.exception(e)
            null
        }
    }

    /**
     * Connection settings copied one by one into the start intent; ports stay 0 when unset.
     */
    class StartParams {
        var ip: String? = null
        var tcpPort = 0

        var udpPort = 0

        var username: String? = null
        var password: String? = null
    }

    /**
     * Main-process side; its state lives in this singleton, so only one binding and one callback
     * are tracked at a time.
     */
    object Main {

        /**
         * Last merged configuration, kept so later partial syncMainData calls and each reconnect
         * reuse earlier values.
         */
        private var mainData: MainProgressData? = null

        private var serviceConnection: ServiceConnection? = null
        private var messenger: Messenger? = null
        private var callback: BindCallback? = null
        private fun clear() {
            serviceConnection = null
            messenger = null
            callback = null
        }

        // receives replies sent back from the service process
        private var replyToMessenger = Messenger(object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Both codes expect an Int payload, forwarded to the current callback; after clear
                // the callback is null and replies are dropped.
                when (msg.what) {
                    S2M_SYNC_SERVICE_STATUS -> {
                        val status = getDataFromMsg(msg) as Int
                        callback?.onStatusChanged(status)
                    }
                    S2M_SYNC_TP_TIME -> {
                        val tpTime = getDataFromMsg(msg) as Int
                        callback?.onTpTimeChanged(tpTime)
                    }
                }
            }
        })

        /**
         * Binds with BIND_IMPORTANT alone; without BIND_AUTO_CREATE the binding does not create
         * the service, so onServiceConnected fires only once startService has it running.
         */
        fun bindService(context: Context, callback: BindCallback) {
            Logger.info("bind to vpn service")
            this.callback = callback
            serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    messenger = Messenger(service)
                    // Resends the stored configuration before asking for status, so the service
                    // holds its settings when it replies.
                    syncMainData()
                    sendSyncStatus()
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    messenger = null
                    // Uses the callback passed to this call rather than the field.
                    callback.onStatusChanged(SERVICE_STATUS_SERVICE_STOP)
                }
            }
            val bindFlag = Context.BIND_IMPORTANT
            val bindIntent = Intent(context, Tp2cnService::class.java).setAction(Tp2cnService.BIND)
            context.bindService(bindIntent, serviceConnection!!, bindFlag)
        }

        /**
         * Sends an empty status request carrying replyTo; the service answers with
         * S2M_SYNC_SERVICE_STATUS and its current status. Nothing is sent while messenger is null.
         */
        fun sendSyncStatus() {
            Logger.trace()
            safeRun {
                val msg = wrapMsgData(M2S_SYNC_SERVICE_STATUS, null)
                msg.replyTo = replyToMessenger
                messenger?.send(msg)
            }
        }

        /**
         * Starts the service in the foreground with action CONNECT and the StartParams values as
         * extras.
         */
        fun startService(context: Context, params: StartParams) {
            Logger.info("vpn service start")
            val intent = Intent(context, Tp2cnService::class.java)
            intent.action = Tp2cnService.CONNECT
            intent.putExtra(PARAMS_IP, params.ip)
            intent.putExtra(PARAMS_TCP_PORT, params.tcpPort)
            intent.putExtra(PARAMS_UDP_PORT, params.udpPort)
            intent.putExtra(PARAMS_USERNAME, params.username)
            intent.putExtra(PARAMS_PASSWORD, params.password)
            ContextCompat.startForegroundService(context, intent)
        }

        fun stop(context: Context) {
            val isServiceRunning = ServiceUtils.isServiceRunning(Tp2cnService::class.java)
            Logger.info("stop service, running=$isServiceRunning")
            // The connection is unbound, running service or not, before the service is told to
            // disconnect; the view model binds through the application context.
            serviceConnection?.let {
                context.applicationContext.unbindService(it)
            }
            if (isServiceRunning) {
                val actionIntent = Intent(context, Tp2cnService::class.java)
                    .setAction(Tp2cnService.DISCONNECT)
                ContextCompat.startForegroundService(context, actionIntent)
            }
            // Afterwards sendSyncStatus and syncMainData send nothing, and no callback receives
            // replies, until bindService runs again.
            clear()
        }



        /**
         * Merges the given values over the last synced ones, stores the result and sends it to the
         * service. Each null argument keeps the earlier value; debug and isVipChannel fall back to
         * false when never set. For example, syncMainData(debug = true) then
         * syncMainData(freeTpList = listOf("a")) sends debug true with the one-item list. The
         * merge is stored even with no service connected, and onServiceConnected resends it.
         */
        fun syncMainData(debug: Boolean? = null,
                         vpnStrategy: InitConfigResp.DbServer.ProxyStrategy? = null,
                         isVipChannel: Boolean? = null,
                         freeTpList: List<String>? = null,
                         vipTpList: List<String>? = null,
                         packageList: List<String>? = null,
                         reportInfoData: AppInfo? = null) {
            Logger.info("messenger=${messenger}, " +
                    "debug=${debug}, " +
                    "isVipChannel=${isVipChannel}, " +
                    "freeTpList.size=${freeTpList?.size}," +
                    " vipTpList.size=${vipTpList?.size} " +
                    "packageList.size=${packageList?.size}")

            // arguments left null keep the previously synced values
            val flagDebug = debug ?: mainData?.debug ?: false

            val flagVpnStrategy = vpnStrategy ?: mainData?.vpnStrategy

            val flagIsVipChannel = isVipChannel ?: mainData?.isVipChannel ?: false

            val flagTpList = freeTpList ?: mainData?.freeTpList
            val flagVipTpList = vipTpList ?: mainData?.vipTpList
            val flagPackageList = packageList ?: mainData?.packageName

            val flagReportInfoData = reportInfoData ?: mainData?.reportInfoData

            // Argument order follows MainProgressData's constructor; the package list goes into
            // the packageName slot.
            mainData = MainProgressData(flagDebug,
                    flagVpnStrategy,
                    flagIsVipChannel,
                    flagPackageList,
                    flagTpList,
                    flagVipTpList,
                    flagReportInfoData
            )
            safeRun {
                val msg = wrapMsgData(M2S_SYNC_DATA, mainData)
                msg.replyTo = replyToMessenger
                messenger?.send(msg)
            }
        }

    }

    /**
     * Service-process side; binder is what the service hands out on bind, so Main's messenger
     * reaches handlerMessenger.
     */
    class Service {

        val binder: IBinder
            get() = handlerMessenger.binder

        // receives requests sent from the main process
        private val handlerMessenger = Messenger(object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                Logger.debug(msg)
                // Each incoming message replaces the reply target, so later replies go to the most
                // recent sender.
                replyMessenger = msg.replyTo
                when (msg.what) {
                    M2S_SYNC_SERVICE_STATUS -> {
                        // Answers a status request with the currently stored status.
                        syncStatus(status)
                    }
                    M2S_SYNC_DATA -> {
                        val data = getDataFromMsg(msg)
                        // Any payload that is not MainProgressData, including none, becomes null
                        // and clears the stored data.
                        val mainData: MainProgressData? = when (data) {
                            is MainProgressData -> {
                                data
                            }
                            else -> null
                        }

                        onSyncMainData(mainData)
                    }
                    else -> {
                        Logger.error("error msg, what=${msg.what}")
                    }
                }
            }
        })
        private var replyMessenger: Messenger? = null

        /**
         * Setting status pushes it to the main side at once; before any replyTo is known it is
         * only stored and sent when the main side asks.
         */
        var status: Int = SERVICE_STATUS_START
            set(value) {
                field = value
                syncStatus(value)
            }
        /**
         * Sends nothing until the first request from the main side sets replyMessenger; a
         * RemoteException is logged, not thrown.
         */
        private fun sendMessage(what: Int, data: Any?) {
            try {
                replyMessenger?.also {
                    it.send(wrapMsgData(what, data))
                }
            } catch (e: RemoteException) {
                Logger.exception(e)
            }
        }

        fun syncStatus(status: Int) {
            Logger.info("status=$status")
            sendMessage(S2M_SYNC_SERVICE_STATUS, status)
        }

        /**
         * Delivered to BindCallback.onTpTimeChanged on the main side.
         */
        fun syncTpTime(tpTime: Int) {
            sendMessage(S2M_SYNC_TP_TIME, tpTime)
        }

        var mainData: MainProgressData? = null

        /**
         * Applies the debug flag globally, resetting it to false for null data, then keeps the
         * data for the service to read.
         */
        fun onSyncMainData(mainData: MainProgressData?) {
            AppBuildInfo.debugMode = mainData?.debug ?: false
            Log.d("HC_APP", "AppConfig.DEBUG=${AppBuildInfo.debugMode}")
            this.mainData = mainData
        }


    }


    /**
     * Implemented by the main side to receive the status and time values relayed by Main's reply
     * handler.
     */
    interface BindCallback {
        fun onStatusChanged(status: Int)

        fun onTpTimeChanged(time: Int)
    }

}
