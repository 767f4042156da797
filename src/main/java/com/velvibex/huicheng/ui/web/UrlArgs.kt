package com.velvibex.huicheng.ui.web

fun String.stripArgs() = removeArgMarkers(this)

private fun removeArgMarkers(url: String): String {
    // 正则表达式匹配模式 #arg_<num>
    val pattern = "#arg_[0-9]"

    // 创建正则表达式对象
    val regex = Regex(pattern)

    // 使用正则表达式替换掉匹配到的部分
    val cleanedUrl = regex.replace(url, "")

    return cleanedUrl
}
