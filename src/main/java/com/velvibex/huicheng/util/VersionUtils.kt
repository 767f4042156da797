/*
 * Checks and compares dot-separated version strings of four numeric parts.
 */
package com.velvibex.huicheng.util

/**
 * 判断版本号是否合法
 * 版本号由4段组成
 */
fun isValidVersion(version: String?): Boolean {
    if (version == null) {
        return false
    }
    val parts = version.split('.')
    return parts.size == 4
}

/**
 * 比较版本号大小,example "1.0.0.1" > "1.0.0.0"
 */
fun String.compareVersion(other: String): Int {
    val partsA = this.split(".").map { it.toInt() }
    val partsB = other.split(".").map { it.toInt() }
    for (i in 0..3) {
        if (partsA[i] != partsB[i]) {
            return partsA[i].compareTo(partsB[i])
        }
    }
    return 0
}
