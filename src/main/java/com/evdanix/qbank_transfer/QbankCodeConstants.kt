/*
 * Holds integer codes as constant vals in a companion object named codes, reached as
 * QbankCodeConstants.code1 and so on. The values are plain ints, two of them negative, and nothing
 * here links a code to how it is handled.
 */
package com.evdanix.qbank_transfer

 interface QbankCodeConstants {
    companion object codes {
        //后台处理
        val code1 = 1
        //看题跳转登录页的code
        val code2 = 2
        //跳转到题目自定义卷-自主组卷
        val code3 = 3
        val code4 = 4
        //9是题库登录页面要跳转新机制登录信息保存到题库 123456
        val code9 = 9
        val code10 = 10
        //普教会
         val code5 = 5
        val code8 = 8
        //进入分享页固定
         val code12 = 12
        val code16 = 16
        //系统jump会清空不用
        val code18 = 18
        //获取手机唯一码
        val code19 = 19
        //获取当前版本版本的操作
        val code20 = 20
        //题库返回登录页（登录失败或者退出登录时使用）
        val code21 = 21
        val codeNeg445 = -445
        val codeNeg447 = -447
    }
}
