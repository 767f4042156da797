/*
 * Returns a random Int inside an inclusive IntRange: 10..12 gives 10, 11 or 12.
 */
package com.velvibex.huicheng.util

import java.util.Random

fun randomInRange(range: IntRange): Int {
    return nextInRange(range)
}

private fun nextInRange(range: IntRange): Int {
    // A range with its end below its start gives a bound of zero or less, which nextInt rejects.
    return Random().nextInt(range.endInclusive + 1 - range.start) + range.start
}
