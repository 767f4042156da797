package com.velvibex.huicheng.init.ext

import com.velvibex.huicheng.init.IRouter
import com.velvibex.huicheng.init.RouterProxy

/** IRouter.navigate(path): opens the page through RouterProxy. */
fun IRouter.Companion.navigate(path: String, args: Map<String, Any?>? = null): Boolean =
    RouterProxy.navigate(path, args)
