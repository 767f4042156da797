/*
 * Fixed set of states for a tp run; only Initial carries data, an optional message.
 */
package com.velvibex.huicheng.ui.tp

sealed class TpStatus {
    data class Initial(val errMsg: String? = "") : TpStatus()
    object AllocNodeServer       : TpStatus()
    object CreateMasterConnection: TpStatus()
    object PlayEndAnim : TpStatus()
    object Success     : TpStatus()
}
