package com.evdanix.openlive.bean

/**
 * 公开课：一节直播课或它的回放。
 * states 1 = 直播中, 2 = 回放, 其它 = 预约中；startDate 为毫秒；ccRoomId 为 CC 直播间，ccLiveId/videoId 为回放的直播与录像。
 */
class OpenLive {
    var id: Int = 0
    var title: String? = null
    var startDate: Long = 0
    var startTime: String? = null
    var endTime: String? = null
    var teacherName: String? = null
    var teacherOriImg: String? = null
    var livePicUrl: String? = null
    var subscribeNum: Int = 0
    var states: Int = 0
    var isSubscribe: Boolean = false
    var skuId: Int = 0
    var ccRoomId: String? = null
    var ccLiveId: String? = null
    var videoId: String? = null
}
