/*
 * Accepts files named cpu followed by exactly one digit, cpu0 through cpu9, for counting processor
 * entries.
 */
package com.velvibex.huicheng.util

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CpuFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        if (Pattern.matches("cpu[0-9]", pathname.name)) {
            return true
        }
        return false
    }
}
