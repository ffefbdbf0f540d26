/*
 * IntegralAExportHelper routes each sign request's outcome to one of these methods. ERROR carries
 * the server's state text, and EXCEPTION carries the throwable's message.
 */
package com.evdanix.module_frame.integral;

/**
 * 签到状态：signInfo(连续签到天数, 签到状态(1、2为已签), 积分总数, 今日积分)；失败时 signErroOrException。
 */
public interface IntegralSignStateListener {

    enum StateInfo {
        /** 服务器返回失败 */
        ERROR,
        /** 请求异常 */
        EXCEPTION
    }

    void signErroOrException(StateInfo stateInfo, String msg);

    void signInfo(int continueSignDays, int signState, int integralCount, int todayIntegral);
}
