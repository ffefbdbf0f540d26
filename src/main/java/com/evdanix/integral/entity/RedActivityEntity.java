/*
 * Read-only activity data apart from setId. RedEnvelopePresenter keeps the last one it loaded and
 * sends getId with every rob, record and exchange request. conversionStatus, useIntegralNum and
 * conversionNum are left for the view to interpret.
 */
package com.evdanix.integral.entity;

/**
 * 红包活动信息：开始时间、红包个数、入场券兑换方式与已兑换人数。
 */
public class RedActivityEntity {
    private long id;
    private String covers;
    private long executeStartTime;
    private int packetNum;
    private int conversionStatus;
    private int useIntegralNum;
    private int conversionNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCovers() {
        return covers;
    }

    public long getExecuteStartTime() {
        return executeStartTime;
    }

    public int getPacketNum() {
        return packetNum;
    }

    public int getConversionStatus() {
        return conversionStatus;
    }

    public int getUseIntegralNum() {
        return useIntegralNum;
    }

    public int getConversionNum() {
        return conversionNum;
    }
}
