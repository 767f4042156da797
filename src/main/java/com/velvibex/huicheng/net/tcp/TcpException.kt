package com.velvibex.huicheng.net.tcp

/**
 * A failed db server request; code 1 means the server could not be reached, so the next one is
 * tried.
 */
class TcpException(message: String, val code: Int = 0) : Exception(message)
