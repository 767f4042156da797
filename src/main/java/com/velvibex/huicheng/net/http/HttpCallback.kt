/*
 * Narrows ApiCallback to types that are an HttpResponse of themselves.
 */
package com.velvibex.huicheng.net.http

import com.velvibex.huicheng.data.model.HttpResponse

interface HttpCallback<T : HttpResponse<T>> : ApiCallback<T>
