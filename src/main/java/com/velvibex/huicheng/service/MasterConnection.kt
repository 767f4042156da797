package com.velvibex.huicheng.service

/**
 * Receives each MasterConnection.Status; its result is ignored.
 */
typealias MasterCallback = (MasterConnection.Status) -> Unit
