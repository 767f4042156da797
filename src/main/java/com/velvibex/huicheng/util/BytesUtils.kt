/*
 * Builds byte arrays: plain concatenation, a length-prefixed data-and-password record, and a
 * ByteBuffer read from its start.
 */
package com.velvibex.huicheng.util

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * 合并两个 ByteArray
 */
infix fun ByteArray.merge(other: ByteArray): ByteArray {
    val result = ByteArray(this.size + other.size)
    System.arraycopy(this, 0, result, 0, this.size)
    System.arraycopy(other, 0, result, this.size, other.size)
    return result
}

/**
 * 将当前 ByteArray 和 password 合并
 */
fun ByteArray.mergeWithPassword(passwordByteArray: ByteArray): ByteArray {
    // Layout is [1][size][data][password size][password]; 3 data bytes and a 2-byte password give
    // 8 bytes. Lengths pass through toByte, keeping only the low 8 bits.
    val result = ByteArray(this.size + passwordByteArray.size + 3)
    result[0] = 1
    result[1] = this.size.toByte() // length
    System.arraycopy(this, 0, result, 2, this.size)
    result[this.size + 2] = passwordByteArray.size.toByte() // password['length']
    System.arraycopy(passwordByteArray, 0, result, this.size + 3, passwordByteArray.size) // password['xxx']
    return result
}

/**
 * 从 ByteBuffer 中读取字节数组
 */
fun ByteBuffer.getByteArray(byteCount: Int = -1): ByteArray {
    (this as Buffer).position(0)
    // Reading starts at index 0 because of position(0); -1 takes everything up to the limit.
    val byteCountReal = if (byteCount == -1) remaining() else byteCount
    val byteArray = ByteArray(byteCountReal)
    get(byteArray, 0, byteArray.size)
    return byteArray
}
