/*
 * Scores and classifies NodeServer entries from delay, load and node type, with weights and
 * thresholds taken from InitRepository's config when it has them.
 */
package com.velvibex.huicheng.data.model.tcp

import com.velvibex.huicheng.data.repo.InitRepository

// 客户端用的服务节点 排序值
fun NodeServer.getSortValue(maxTimeDelay: Int = 500): Int {
    val sortTimeDelayRadio =
            InitRepository.instance.initConfig?.dbServer?.sortTimeDelay?.radio ?: 80
    val sortVipRadio =
            InitRepository.instance.initConfig?.dbServer?.sortVip?.radio ?: 80

    val sortTimeDelayRatio = sortTimeDelayRadio / 100.0f
    val sortVipRatio = sortVipRadio / 100.0f

    val delay: Int = timeDelay
    // With the default weight of 80, a delay of 100 (max 500) and 50 of 100 online give 0.2*0.8 +
    // 0.5*0.2 = 0.26.
    val disService = (delay.toFloat() / maxTimeDelay * sortTimeDelayRatio) +
            (onlineNumber.toFloat() / upperLimitNumber * (1 - sortTimeDelayRatio))

    // From 0.26, a type 2 node with id 3 scores 0.052 + 0.8/4, giving 2520, while any other type
    // scores 8520; negative ids are first shifted up by Int.MAX_VALUE.
    val sortVip = (1 - sortVipRatio) * disService +
            if (nodeType == 2) {
                val id = if (nodeByid < 0) nodeByid.plus(Int.MAX_VALUE) else nodeByid
                sortVipRatio * (1 / id.plus(1f))
            } else {
                sortVipRatio
            }
    return (sortVip * 10000).toInt()
}

// 客户端用的服务节点 负载状态
fun NodeServer.getStatus(): Int {
    val stateRadio = InitRepository.instance.initConfig?.dbServer?.stateRadio
    val idleThreshold = stateRadio?.idle?:50
    val busyThreshold = stateRadio?.busy?:95
    val closeThreshold = stateRadio?.close?:100

    // 60 of 100 online is 60 percent, under busy 95 but not under idle 50, so status 2; from the
    // close threshold up the result is 3.
    val loadPercent = this.onlineNumber.toFloat() / this.upperLimitNumber * 100
    return when {
        loadPercent < idleThreshold -> 1 // 空闲
        loadPercent < busyThreshold -> 2 // 繁忙
        loadPercent < closeThreshold -> 3 // 关闭
        loadPercent == closeThreshold.toFloat() -> 3
        else -> 3
    }
}
