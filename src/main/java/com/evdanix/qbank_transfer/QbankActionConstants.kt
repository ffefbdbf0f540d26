package com.evdanix.qbank_transfer

interface QbankActionConstants {

    /**
     * Plain vals, not const, so callers read these through the companion object rather than
     * inlined literals.
     */
    companion object actionKeys {
        /**
         * Suffix of the broadcast action; receivers register it as packageName + ".QBANK_ACTION",
         * so changing this string breaks that match.
         */
        val actionPrefix = ".QBANK_ACTION"
        val shareTitle = "qbank_action_share_title"
        val shareContent = "qbank_action_share_content"
        val shareLink = "qbank_action_share_link"
        val shareWeiboContent = "qbank_action_share_weibo_content"
        val shareWeiboLink = "qbank_action_share_weibo_link"
        val shareSource = "qbank_share_source" //这个链接是来自哪里的
        val shareImg = "qbank_share_img" //分享图片url
        val shareAppId = "qbank_action_share_appid" //答题礼服饰使用，微信小屏appId
        val sharePath = "qbank_action_share_path" //答题礼服饰使用，微信小屏path
        //洋桃跳转qbank用到的
        val shareUrl = "qbank_action_share_url"
        val sharePdf = "qbank_share_pdf" //pdf下载地址
        val sharePdfName = "qbank_share_pdf_name" //pdf名字
        val appletPath = "qbank_action_applet_path" //答题小程序阿斯顿路径是
        val consultTime = "qbank_consult_time"
        val loginPosition = "qbank_login_position" //进入登录页的位置（页面名称）
        val loginScene = "qbank_login_scene" //进入登录页的场景（如购买商品的id）
        val consultPosition = "qbank_consult_position" //进入客服中心的位置（页面名称）
        val consultScene = "qbank_consult_scene" //进入客服中心的场景（如购买商品的id）
        val liaoTopicId = "qbank_action_liao_topic_id" //答题跳转聊天圈子
        /**确定qbank首页滚动位置
         * 100刷新内容区域 -2刷新条目数据 -1无数据  0 顶部 num>0  position
         */
        val homeScrollState = "qbank_action_home_page_scrollstate"
        /**
         * Extra key under which the action id (actionId1..actionId18) travels in the broadcast
         * intent.
         */
        val actionTypeKey = "QBANK_ACTION_TYPE"
        //方法一{"id":"1","type":".QBANK_ACTION"}
        val actionId1 = 1
        //方法二{"id":"2","content":"","url":"","wx":""}
        val actionId2 = 2
        //方法三{"id":"3"}..
        val actionId3 = 3
        //方法四 分享内容包含,微信，新浪微博....（链接和内容）
        val actionId4 = 4
        //方法5{"id":"5"} 退出
        val actionId5 = 5
        //方法6{"id":"6"} 连接
        val actionId6 = 6
        val actionId7 = 7

        //方法 8 pdf 分享  url pdf名字
        val actionId8 = 8
        //方法 9 //答题礼服饰使用，小程序分享
        val actionId9 = 9
        //方法10 答题圈子登录
        val actionId10 = 10
        //方法11 退出登录
        val actionId11 = 11
        //方法12 进入聊天
        val actionId12 = 12
        //方法13 进入跳转页面
        val actionId13 = 13
        //方法14 进入客服中心
        val actionId14 = 14
        //方法15 qbank Ui交互调用
        val actionId15 = 15
        //方法16 qbank ui企业升级为付费会员
        val actionId16 = 16
        val actionId17 = 17
        val actionId18 = 18

    }

}
