/*
 * Strips #arg_ markers followed by one digit from a URL.
 */
package com.velvibex.huicheng.ui.web

fun String.stripArgs() = removeArgMarkers(this)

private fun removeArgMarkers(url: String): String {
    // 正则表达式匹配模式 #arg_<num>，替换掉匹配到的部分
    return Regex("#arg_[0-9]").replace(url, "")
}
