package com.velvibex.huicheng.host

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.security.Permission
import java.time.Duration

/**
 * The host's part of Android that Robolectric leaves to its caller, shared by the start and the
 * tests: it starts the activities and services the app asks for, hands results back to the
 * activity that asked, delivers the running service's binder to the app's connections, and turns
 * a process exit into an event (exits) instead of ending the JVM. The app's own code does the rest.
 */
object Host {
    private class Page(val controller: ActivityController<out Activity>, val source: Activity?, val request: Intent)

    private val pages = mutableListOf<Page>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val connected = mutableSetOf<ServiceConnection>()
    private var startId = 0

    /** Intents for screens outside the app (VPN consent, installer, other apps); a test answers them. */
    val systemIntents = mutableListOf<Intent>()

    /** Exit statuses the app asked for; the process, here the JVM, goes on. */
    val exits = mutableListOf<Int>()

    class ExitTrapped(val status: Int) : SecurityException("exit($status)")

    private val app get() = RuntimeEnvironment.getApplication()

    init {
        // Retrofit hands callbacks to the main thread on Android's VM only, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik")
    }

    /** The activities on screen, bottom first. */
    val activities: List<Activity> get() = pages.map { it.controller.get() }

    val top: Activity get() = activities.last()

    fun <T : Service> service(cls: Class<T>): T? = cls.cast(services[cls.name]?.get())

    /** Starts the launcher activity the way the launcher does, then follows the app. */
    fun launch(): Activity {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                // Only the app's own exits are trapped; the test runner's is not.
                val stack = Thread.currentThread().stackTrace
                if (stack.none { it.className.startsWith("com.velvibex.huicheng.") && !it.className.startsWith("com.velvibex.huicheng.host.") }) return
                exits.add(status)
                throw ExitTrapped(status)
            }
        })
        pages.clear()
        exits.clear()
        systemIntents.clear()
        services.clear()
        connected.clear()
        // The app binds before the service runs; the connection waits until it does, as on a phone.
        shadowOf(app).declareActionUnbindable("vpn_bind")
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle()
        return top
    }

    /** Lets [ms] of the app's time pass, then settles. */
    fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        settle()
    }

    /** Settles until [done] holds, giving the app's network threads real time; false after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            settle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs the main looper and the app's requests until nothing more happens. */
    fun settle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!startActivities() && !finishActivities() && !startServices() && !connectServices()) return
        }
    }

    private fun startActivities(): Boolean {
        val next = shadowOf(app).nextStartedActivity ?: return false
        val forResult = pages.lastOrNull()?.let { shadowOf(it.controller.get()).nextStartedActivityForResult }
        val cls = runCatching { Class.forName(next.component!!.className).asSubclass(Activity::class.java) }.getOrNull()
        if (cls == null) {
            systemIntents.add(next)
            return true
        }
        val source = if ((forResult?.requestCode ?: -1) >= 0) pages.lastOrNull()?.controller?.get() else null
        pages.lastOrNull()?.controller?.pause()?.stop()
        pages.add(Page(Robolectric.buildActivity(cls, next).setup(), source, next))
        return true
    }

    private fun finishActivities(): Boolean {
        val done = pages.filter { it.controller.get().isFinishing }
        if (done.isEmpty()) return false
        done.forEach { page ->
            pages.remove(page)
            val activity = page.controller.get()
            page.source?.let { shadowOf(it).receiveResult(page.request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent) }
            page.controller.pause().stop().destroy()
        }
        pages.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.start().resume() }
        return true
    }

    private fun startServices(): Boolean {
        val intent = shadowOf(app).nextStartedService ?: return stopServices()
        val name = intent.component!!.className
        val created = name !in services
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().also {
                runningServices(listOf(intent.component!!))
            }
        }
        // As on Android, waiting bindings are served before the first start command.
        if (created) connectServices()
        controller.withIntent(intent).startCommand(0, ++startId)
        return true
    }

    /** A service that stopped itself is destroyed, and its connections are told it is gone. */
    private fun stopServices(): Boolean {
        val stopped = services.filterValues { shadowOf(it.get()).isStoppedBySelf }
        stopped.forEach { (name, controller) ->
            services.remove(name)
            controller.destroy()
            connected.forEach { it.onServiceDisconnected(ComponentName(app, name)) }
            connected.clear()
        }
        if (stopped.isNotEmpty()) runningServices(services.values.map { ComponentName(app, it.get().javaClass) })
        return stopped.isNotEmpty()
    }

    private fun connectServices(): Boolean {
        val service = services.values.firstOrNull() ?: return false
        val bound = shadowOf(app).boundServiceConnections.filter { it !in connected && it !in shadowOf(app).unboundServiceConnections }
        bound.forEach { connection ->
            connected.add(connection)
            val intent = Intent(app, service.get().javaClass).setAction("vpn_bind")
            connection.onServiceConnected(ComponentName(app, service.get().javaClass), service.get().onBind(intent))
        }
        return bound.isNotEmpty()
    }

    private fun runningServices(components: List<ComponentName>) {
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(manager).setServices(components.map { ActivityManager.RunningServiceInfo().apply { service = it } })
    }
}
