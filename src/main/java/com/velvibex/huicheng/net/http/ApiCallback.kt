/*
 * Callback contract: deliver either a success value of type T or a failure.
 */
package com.velvibex.huicheng.net.http

interface ApiCallback<T> {
    fun onSuccess(data: T)

    fun onError(t: Throwable)

}
