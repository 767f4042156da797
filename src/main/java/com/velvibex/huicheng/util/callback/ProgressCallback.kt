/*
 * A callback base with empty hooks, so subclasses override only the events they need.
 */
package com.velvibex.huicheng.util.callback

open class ProgressCallback {
    open fun onFinish() {}
    open fun onProgress(progress: Int) {}
    open fun onFile(path: String) {}
    open fun onError(e: Throwable) {}
}
