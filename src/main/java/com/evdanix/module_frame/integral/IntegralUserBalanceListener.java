/*
 * getUserBalanceInfo fills only userBalance and passes 0 for the other three arguments. Failures
 * are reported with the sign enum.
 */
package com.evdanix.module_frame.integral;

/**
 * 账户余额（元）。
 */
public interface IntegralUserBalanceListener {

    void userBalanceInfo(int stateInfo, float userBalance, int msg, float insRebate);

    void signErroOrException(IntegralSignStateListener.StateInfo stateInfo, String msg);
}
