/*
 * A Serializable bundle of app, device and user fields. Three fields take lowercase JSON names
 * through SerializedName, and the others use their property names. The type field is always 3001.
 */
package com.velvibex.huicheng.net.probe

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppInfo : Serializable {
    /**
     * 用户登录类型
     */
    val type: Int = 3001

    /**
     * app版本号
     */
    var version: String = ""

    /**
     * app渠道
     */
    var channel: String = ""

    /**
     * 设备imei
     */
    var deviceId: String = ""

    /**
     * 产品类型
     */
    @SerializedName("apptype")
    var appType: String = ""

    /**
     * 手机型号
     */
    var model: String = ""

    /**
     * 用户类型
     */
    @SerializedName("usertype")
    var userType: String = ""

    /**
     * 用户所属老师id
     */
    @SerializedName("appsubclassid")
    var appSubclassId: String = ""
}
