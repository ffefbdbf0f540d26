/*
 * A plain two-field bean. Both fields start null and hold whatever strings the caller sets;
 * nothing here formats or checks them.
 */
package com.evdanix.xntongji;

/**
 * 注册打点的扩展参数：咨询会话 id 与所选选项 id，随打点 JSON 的 extendParam 一并发送。
 */
public class RExtendParam {
    private String chatId;
    private String optionIds;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(String optionIds) {
        this.optionIds = optionIds;
    }
}
