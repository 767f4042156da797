/*
 * Gson model of three string lists read from free_tp_list, vip_tp_list and app_package_name, each
 * empty when its key is absent.
 */
package com.velvibex.huicheng.whitelist

import com.google.gson.annotations.SerializedName

class WhiteList {

    @SerializedName("free_tp_list")
    val freeTpList: MutableList<String> = ArrayList()

    @SerializedName("vip_tp_list")
    val vipTpList: MutableList<String> = ArrayList()

    @SerializedName("app_package_name")
    val appPackageName: MutableList<String> = ArrayList()

    override fun toString(): String {
        return "WhiteList(freeTpList=${freeTpList.size}, vipTpList=${vipTpList.size}, appPackageName=${appPackageName.size})"
    }
}
