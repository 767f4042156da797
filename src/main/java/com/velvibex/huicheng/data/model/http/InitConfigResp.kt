package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse
import java.io.Serializable

/**
 * Start-up configuration: tabs, splash pictures, update info, db servers and log level.
 */
class InitConfigResp : HttpResponse<InitConfigResp>() {
    var mainTab: List<MainTab> = emptyList()
    var splashPic: SplashPic? = null
    val update: Update? = null
    var dbServer: DbServer? = null
    var homeTip: String? = null
    var uploadLogLevel: Int = 2

    class MainTab {
        var name: String? = null
        var tag: String? = null
        var iconSelected: String? = null
        var iconUnselected: String? = null
        var webUrl: String? = null
    }

    class SplashPic {
        var portrait: String? = null
        var landscape: String? = null
    }

    class Update {
        var version: String? = null
        var message: String? = null
        var minSupportVersion: String? = null
        var upgradeUrl: String? = null
    }

    class DbServer {
        var domainNamePort: List<String>? = null
        var proxyStrategy: ProxyStrategy? = null
        var tpList: TpList? = null
        var sortTimeDelay: SortTimeDelay? = null
        var sortVip: SortVip? = null
        var stateRadio: StateRadio? = null
        var topList: List<String>? = null
        var hideList: List<String>? = null

        /** VPN strategy per channel: 1 global, 2 domain, 3 process, 4 domain and process. */
        class ProxyStrategy : Serializable {
            var free: Int? = null
            var vip: Int? = null
        }

        class TpList {
            var freeTpList: List<String>? = null
            var vipTpList: List<String>? = null
            var appPackageName: List<String>? = null
        }

        class SortTimeDelay {
            var radio: Int? = null
            var threshold: Int? = null
        }

        class SortVip {
            var radio: Int? = null
        }

        class StateRadio {
            var idle: Int? = null
            var busy: Int? = null
            var close: Int? = null
        }
    }
}
