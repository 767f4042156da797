package com.velvibex.huicheng.net.http

/**
 * A failed http call; the message is what the user is shown.
 */
class HttpException(message: String) : Exception(message)
