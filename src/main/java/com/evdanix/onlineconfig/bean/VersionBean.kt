package com.evdanix.onlineconfig.bean

/**
 * 可更新的版本：版本名、面向的用户（vipState 0 全部，1 非会员，2 会员）、更新说明与安装包地址。
 */
class VersionBean {
    var version: String? = null
    var vipState = 0
    var content: String? = null
    var downloadUrl: String? = null
}
