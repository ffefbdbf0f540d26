package com.evdanix.onlineconfig.bean

import java.io.Serializable

/**
 * 当前的内测：id、说明（"@"为换行）与安装包地址。
 */
class OnlineInternalBean {
    var curInternalInfo: InternalInfoBean? = null

    class InternalInfoBean : Serializable {
        var id: Int? = null
        var content: String? = null
        var downloadUrl: String? = null
    }
}
