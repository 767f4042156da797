/*
 * Runs a VPN service that, on a connect intent, first opens a master connection to the server and
 * then reacts to each status that connection reports. Each status is mapped to a messenger status.
 * On success, it builds a tunnel with a routing strategy chosen by channel type and hands the
 * tunnel's descriptor to a native tun2socks loop on its own thread. Kick-offs, a master close,
 * revoke, unbind and destroy all go through disconnect, which tears everything down and ends the
 * process. vpnPfd and vpnStrategy are set only on the success path.
 */
package com.velvibex.huicheng.service

import android.app.PendingIntent
import android.content.Intent
import android.os.IBinder
import android.os.ParcelFileDescriptor
import com.velvibex.huicheng.R
import com.velvibex.huicheng.jni.Tun2SocksJni
import com.velvibex.huicheng.ui.MainActivity
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ServiceForegroundHelper
import com.velvibex.huicheng.util.fileDescriptorToInt
import com.velvibex.huicheng.util.postDelay
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Tp2cnService : LifecycleVpnService() {

    companion object {
        /**
         * Intent actions handled by onStartCommand; other actions are logged and ignored.
         */
        const val BIND = "vpn_bind"
        const val CONNECT = "vpn_connect"
        const val DISCONNECT = "vpn_disconnect"

        private const val VPN_MTU = 1500
        /**
         * The client takes the first address of a /30 subnet; the second serves as the tunnel's
         * DNS server and as tun2socks's netif address.
         */
        private const val PRIVATE_VLAN4_CLIENT = "172.19.0.1"
        private const val PRIVATE_VLAN4_ROUTER = "172.19.0.2"
        private const val PRIVATE_VLAN6_CLIENT = "fdfe:dcba:9876::1"
        private const val PRIVATE_VLAN6_ROUTER = "fdfe:dcba:9876::2"
    }

    /**
     * Holds the status pushed to clients and mainData, whose channel type, strategy numbers and
     * package data decide how the tunnel is built.
     */
    private val messenger = ServiceMessenger.Service()
    private var vpnPfd: ParcelFileDescriptor? = null
    /**
     * Kept so disconnect can let the chosen strategy release whatever its setup acquired.
     */
    private var vpnStrategy: VpnStrategy? = null
    private val masterConnection = MasterConnection()

    override fun onCreate() {
        super.onCreate()
        Logger.debug()
    }

    /**
     * CONNECT starts the master connection at once, while foreground promotion waits 3000 ms.
     * START_NOT_STICKY keeps the system from restarting the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Logger.debug("action=${intent?.action}")
        when (intent?.action) {
            BIND -> {
                messenger.syncStatus(messenger.status)
                syncTime()
            }
            CONNECT -> {
                postDelay(3000) {
                    ServiceForegroundHelper.startForeground(this, "\u6b63\u5728\u56de\u57ce\u4e2d...")
                }
                startMasterConnection(intent)
            }
            DISCONNECT -> {
                disconnect()
            }
        }
        return START_NOT_STICKY
    }

    /** The system's VPN action gets the platform's binder; the app's bind gets the messenger. */
    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent) ?: messenger.binder
    }

    /**
     * A client unbinding counts as a disconnect, which ends the whole process.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        Logger.warn()
        disconnect()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnect()
        Logger.debug()
    }

    override fun onRevoke() {
        super.onRevoke()
        Logger.warn()
        disconnect()
    }

    private fun startMasterConnection(intent: Intent) {
        val ip = intent.getStringExtra(ServiceMessenger.PARAMS_IP) ?: "0.0.0.0"
        val tcpPort = intent.getIntExtra(ServiceMessenger.PARAMS_TCP_PORT, 0)
        val udpPort = intent.getIntExtra(ServiceMessenger.PARAMS_UDP_PORT, 0)
        val username = intent.getStringExtra(ServiceMessenger.PARAMS_USERNAME) ?: ""
        val password = intent.getStringExtra(ServiceMessenger.PARAMS_PASSWORD) ?: ""
        masterConnection.start(MasterConnection.Params(ip, tcpPort, username, password) { status ->
            Logger.info("master status=$status")
            when (status) {
                // Every handshake stage reports the same status; only AUTH_FAILED leaves the
                // service running.
                MasterConnection.Status.CONNECTING -> messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_CONNECTING
                MasterConnection.Status.HANDSHAKE_1,
                MasterConnection.Status.HANDSHAKE_2,
                MasterConnection.Status.HANDSHAKE_3 -> messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_HANDSHAKE
                MasterConnection.Status.SUCCESS -> {
                    messenger.status = ServiceMessenger.SERVICE_STATUS_PROXY_START
                    // The strategy number comes from mainData, defaulting to 2 for free and 3 for
                    // VIP. For example, a VIP channel with no vip value set uses 3, the process
                    // strategy.
                    GlobalScope.launch(Dispatchers.Main) {
                        val isVIP = messenger.mainData?.isVipChannel ?: false
                        val freeStrategy = messenger.mainData?.vpnStrategy?.free ?: 2
                        val vipStrategy = messenger.mainData?.vpnStrategy?.vip ?: 3
                        val strategy = if (isVIP) vipStrategy else freeStrategy
                        // Null for a strategy outside 1 to 4, or a tunnel that could not be
                        // established: reported as a service exception, and the service stops.
                        vpnPfd = setupVpnConfig(ip, strategy)
                        if (vpnPfd == null) {
                            messenger.status = ServiceMessenger.SERVICE_STATUS_SERVICE_EXCEPTION
                            disconnect()
                            return@launch
                        }
                        startVpnNative(ip, tcpPort, udpPort, username, password, strategy, vpnPfd)
                        messenger.status = ServiceMessenger.SERVICE_STATUS_SUCCESS
                        syncTime()
                    }
                }
                MasterConnection.Status.KICK_OFF_USER -> {
                    messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_USER
                    disconnect()
                }
                MasterConnection.Status.KICK_OFF_ADMIN -> {
                    messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_ADMIN
                    disconnect()
                }
                MasterConnection.Status.KICK_OFF_OTHER -> {
                    messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_OTHER
                    disconnect()
                }
                MasterConnection.Status.AUTH_FAILED -> messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_AUTH_FAILED
                MasterConnection.Status.DISCONNECT -> {
                    messenger.status = ServiceMessenger.SERVICE_STATUS_MASTER_CLOSE
                    disconnect()
                }
            }
        })
    }

    /**
     * Steps run in this order: master connection closed, strategy released, native loop stopped.
     * Then, 200 ms later, exitProcess kills the process. Several callbacks can reach this in turn,
     * such as onUnbind then onDestroy, and each posts its own delayed exit.
     */
    private fun disconnect() {
        Logger.debug()
        masterConnection.close()
        vpnStrategy?.disconnect()
        Tun2SocksJni.stopTun2Socks()
        postDelay(200) {
            try {
                stopForeground(true)
                stopSelf()
                exitProcess(0)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    /**
     * The builder only gets the MTU, the /30 address and the DNS server. The strategy's setup adds
     * the rest and returns the established descriptor or null. Any number outside 1 to 4 returns
     * before vpnStrategy is assigned, so its earlier value stays.
     */
    private fun setupVpnConfig(serverIp: String, strategy: Int): ParcelFileDescriptor? {
        Logger.debug("serverIp=$serverIp, strategy=$strategy")
        val builder = Builder()
            .setMtu(VPN_MTU)
            .addAddress(PRIVATE_VLAN4_CLIENT, 30)
            .addDnsServer(PRIVATE_VLAN4_ROUTER)
        builder.setSession(getString(R.string.app_name))
        // The system's VPN settings entry opens MainActivity through this intent.
        builder.setConfigureIntent(
            PendingIntent.getActivity(
                this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        vpnStrategy = when (strategy) {
            1 -> GlobalVpnStrategy()
            2 -> DomainVpnStrategy(serverIp, messenger.mainData)
            3 -> ProcessVpnStrategy(messenger.mainData?.packageName, messenger.mainData?.reportInfoData)
            4 -> DomainAndProcessVpnStrategy(serverIp, messenger.mainData)
            else -> return null
        }
        return vpnStrategy?.setup(builder)
    }

    private fun startVpnNative(
        ip: String,
        tcpPort: Int,
        udpPort: Int,
        username: String,
        password: String,
        strategy: Int,
        pfd: ParcelFileDescriptor?
    ) {
        Logger.debug("ip=$ip, tcpPort=$tcpPort, udpPort=$udpPort, username=$username, strategy=$strategy, pfd=$pfd")
        val cmd = arrayListOf(
            "--loglevel", "warning",
            "--tun-fd", pfd?.fileDescriptor?.fileDescriptorToInt().toString(),
            "--netif-ipaddr", PRIVATE_VLAN4_ROUTER,
            "--socks-server-addr", "$ip:$tcpPort",
            "--tunmtu", VPN_MTU.toString(),
            "--username", username,
            "--password", password,
            "--dnsgw", if (strategy == 2) "127.0.0.1:4321" else "$ip:5312",
            "--udpproxy-server-addr", "$ip:$udpPort",
            "--udpproxy-max-connections", "100"
        )
        // The password is masked before the command line is logged
        val cmdString = cmd.map { if (it == password) "***" else it }.toString()
        Logger.info("APP", "cmd=$cmdString")
        // The native loop runs on its own thread rather than the main thread. disconnect ends it
        // through stopTun2Socks.
        thread {
            Tun2SocksJni.runTun2Socks(cmd.toTypedArray())
        }
    }

    /**
     * Each call adds another observer bound to the service's lifecycle. Both BIND and a successful
     * connect call this, so time updates may reach the messenger more than once.
     */
    private fun syncTime() {
        masterConnection.tpTimeCount.observe(this) { time ->
            messenger.syncTpTime(time)
        }
    }
}
