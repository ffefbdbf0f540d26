/*
 * Sends chat messages after a sensitive-word check, either locally against a configured word list
 * or through a server check. A message that fails is not passed to chatKit.sendMessage; it gets
 * rich text and a sender name and goes to the listener's onHaveMessage instead. The word list is
 * cached in str_sensitive after its first non-empty read.
 */
package com.evdanix.living_sdk.living.duiachat.living.model;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.living_sdk.core.config.ConfigText;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.living_sdk.core.log.DuiaSdkLogger;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.duiachat.living.presenter.DuiaChatListener;
import com.evdanix.living_sdk.living.duiachat.living.util.ChatUtil;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;

public class MessageModel {
    //屏蔽词 默认为空，最多尝试获取3次
    private String str_sensitive = "";
    private int counter_sensitive = 0;


    public void init(int ac){
        getSensitive(ac);
    }
    /**
     * Reads the open-free key when action 1 is in ac and the class key otherwise. Once the list is
     * non-empty it is returned unchanged whatever ac is passed later, and after three empty reads
     * it stays empty.
     */
    public String getSensitive(int ac){
        if(TextUtils.isEmpty(str_sensitive) && counter_sensitive < 3){//获取三次的机会
            ConfigText configText = ConfigText.getInstance(AppContextHelper.getContext());
            str_sensitive = LivingVodHelper.containAction(ac, 1) ? configText.getString("LIVING_OPEN_FREE") : configText.getString("LIVING_CLASS");
            counter_sensitive += 1;
        }
        return str_sensitive;
    }


    public void sendNormalMessage(Context context,LivingInfoBean livingInfo, final ChatKitStragety chatKit, final DuiaChatListener chatListener, DuiaChatMessage msg){
        String str_sensitive = getSensitive(livingInfo.getActionConfig());
        // checkChat returning true marks the text as rejected.
        if (ChatUtil.checkChat(msg.getStr_text(), context, str_sensitive)) {
            sendBadMessage(livingInfo, chatKit, chatListener, msg);
        } else {
            chatKit.sendMessage(livingInfo, msg);
        }
    }

    public void sendYDMessage(final Context context, final LivingInfoBean livingInfo, final ChatKitStragety chatKit, final DuiaChatListener chatListener, final DuiaChatMessage msg) {
        // If the server's resInfo is 0 or 1 the message is sent, and any other value treats it as
        // rejected; an exception or failure falls back to the local word-list check.
        new ServerApi().verifyMsg(livingInfo.getSkuId(), msg.getStr_text(), new ApiCallBack<BaseModle<String>>(null) {
            @Override
            public void onSuccess(BaseModle<String> model) {
                DuiaSdkLogger.log("" + model);
                if ("0".equals(model.getResInfo()) || "1".equals(model.getResInfo())) {
                    chatKit.sendMessage(livingInfo, msg);
                } else {
                    sendBadMessage(livingInfo, chatKit, chatListener, msg);
                }
            }

            @Override
            public void onException(BaseModle model) {
                DuiaSdkLogger.log("" + model);
                sendNormalMessage(context,livingInfo, chatKit, chatListener, msg);
            }

            @Override
            public void onFailure() {
                sendNormalMessage(context,livingInfo, chatKit, chatListener, msg);
            }
        });

    }

    private void sendBadMessage(LivingInfoBean livingInfo, ChatKitStragety chatKit, DuiaChatListener chatListener, DuiaChatMessage msg) {
        msg.setStr_rich(ChatKitTools.onSendText(livingInfo, msg.getStr_text()));
        if (TextUtils.isEmpty(msg.getSendName())) {
            // Uses the chat kit's user name when the message has no sender name.
            msg.setSendName("" + chatKit.getUserName());
        }
        chatListener.onHaveMessage(msg);
    }
}
