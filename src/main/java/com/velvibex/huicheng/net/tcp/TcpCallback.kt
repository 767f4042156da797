/*
 * Receives either the parsed reply of a TCP request or its failure.
 */
package com.velvibex.huicheng.net.tcp

interface TcpCallback<T> {
    fun onSuccess(data: T)
    fun onError(error: TcpException)
}
