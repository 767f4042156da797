/*
 * Login details that trackers keep and attach to later tp events.
 */
package com.velvibex.huicheng.tracking.event

data class LoginEvent(
    val userName: String,
    val isVip: Boolean,
    val auto: Boolean
)
