/*
 * Connects a chat view to the live-room chat kit. init stores the room info, prepares a
 * MessageModel and, 300 ms later on the main thread, builds the ChatKitProxy and registers the
 * shared chatListener on both the kit and the player proxy. Incoming messages pass through
 * ChatKitTools.onHaveMessage and reach the view only when that returns non-null. Outgoing messages
 * take one of two MessageModel paths, chosen by whether the room's action config contains action
 * 1. Input, expression, gift and filter actions are forwarded straight to the view, while share,
 * consult and reporting read from livingInfo, so init must come first.
 */
package com.evdanix.living_sdk.living.duiachat.living.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;

import com.evdanix.statistics.report.StatisticsReporter;
import com.evdanix.living_sdk.core.util.ActionNames;
import com.evdanix.living_sdk.common.util.DeviceUtils;
import com.evdanix.living_sdk.core.log.DuiaSdkLogger;
import com.evdanix.living_sdk.common.util.ShareUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitProxy;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitStragety;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatKitTools;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatManager;
import com.evdanix.living_sdk.living.duiachat.living.model.MessageModel;
import com.evdanix.living_sdk.living.duiachat.living.ui.DuiaChatView;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import duia.living.sdk.core.helper.common.StringUtils;

public class DuiaChatPresenter {

    /**
     * Read from ChatManager in init and captured by the delayed task, which passes it to the
     * ChatKitProxy constructor.
     */
    private int kit_actionConfig = 0;//直播间类型

    private ChatKitStragety chatKit;
    private DuiaChatView duiaChatView;
    private LivingInfoBean livingInfo;
    private MessageModel msgModel;

    public DuiaChatPresenter(DuiaChatView duiaChatView) {
        this.duiaChatView = duiaChatView;
    }


    public void init(LivingInfoBean livingInfo) {
        this.livingInfo = livingInfo;
        // Declared final so the delayed Runnable can capture it.
        final DuiaLivingKitProxy kitProxy = ChatManager.get().getKitProxy();
        msgModel = new MessageModel();
        msgModel.init(livingInfo.getActionConfig());
        kit_actionConfig = ChatManager.get().getKit_ActionConfig();
        // chatKit is assigned only inside this task, so sendMessage and transRichText must not run
        // until about 300 ms after init.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatKit = new ChatKitProxy(kit_actionConfig, kitProxy, chatListener);
                //初始化
                chatKit.init();
                kitProxy.setDuiaChatListener(chatListener);
            }
        }, 300);
    }
    public void destroy(){
        ChatManager.get().destroy();
    }

    /**
     * 发送消息
     */
    public void sendMessage(Context context, DuiaChatMessage msg) {
        DuiaSdkLogger.log("-----sendMessage----"+msg.toString());
        // Action 1 in the room's action config selects the YD send path; any other config uses the
        // normal path.
        if (LivingVodHelper.containAction(livingInfo.getActionConfig(), 1)) {
            msgModel.sendYDMessage(context, livingInfo, chatKit, chatListener, msg);
        } else {
            msgModel.sendNormalMessage(context, livingInfo, chatKit, chatListener, msg);
        }
    }


    /**
     * 选择表情
     */
    public void onSelectExp(String res, Drawable drawable) {
        duiaChatView.onSelectExp(res, drawable);
    }

    /**
     * 选择礼物
     */
    public void onSelectGift(String tag, Drawable drawable, View animatorView) {
        duiaChatView.onSelectGift(tag, drawable, animatorView);
    }

    /**
     *  打开输入框
     */
    public void openInput() {
        duiaChatView.openInput();
    }

    public void closeInput() {
        duiaChatView.closeInput();
    }

    /**
     * 打开viewpager
     */
    public void openViewPager(int type) {
        duiaChatView.openViewPager(type);
    }

    /**
     * 转图片
     */
    public Spannable convetToSpan(String input) {
        return ChatKitTools.convetToSpan(input);
    }

    public Spanned transRichText(String input, String result) {
        // When input lacks "&lt;/span", the longer of the two strings is rendered: input of 12
        // chars and result of 8 renders input. When the marker is present, result is used as
        // given.
        if(!input.contains("&lt;/span")){
            if(input.length()>result.length())
                result = input;
        }
        return chatKit.transRichText(result);
    }


    /**
     * 接收到聊天信息
     */
    private DuiaChatListener chatListener = new DuiaChatListener() {
        @Override
        public void onHaveMessage(final DuiaChatMessage msg) {
            DuiaChatMessage tempMSG = ChatKitTools.onHaveMessage(msg);
            if (tempMSG != null)
                duiaChatView.onMessage(tempMSG);
        }
    };

    /***
     *  分享
     */
    public void onShareMSG(Activity context) {
        // Does nothing before init, while livingInfo is still null.
        if (livingInfo != null) {
            //设置要分享的视频标题
            String title = livingInfo.getTitle();
            // Titles longer than 9 characters are cut: a 12-character title keeps its first 9
            // characters plus "...".
            if (StringUtils.subStrNull(title).length() > 0 && title.length() > 9) {
                title = title.substring(0, 9) + "...";
            }
            //要分享的视频地址
            String url = app.config.ServerSetting.url("http://www.videolive.example/videoLive/public/govod/multiGovod?sku=") + livingInfo.getSkuId() + "&isSkuIndex=" + 1;
            // The share type is 1 when action 1 is present and 2 otherwise.
            ShareUtils.share(context, title, livingInfo.getSkuName(), url, !LivingVodHelper.containAction(livingInfo.getActionConfig(), 1) ? 2 : 1, livingInfo.getClassName());
        }
    }


    /***
     *  咨询
     */
    public void onConsultMSG(Context context) {
        String skuConsult = "直播咨询";
        String livematerialConsult = "直播底部";
        // Both consult labels are fixed strings; only the SKU id varies.
        ActionNames.openConsult(context, livingInfo.getSkuId(), skuConsult, livematerialConsult);
    }

    public void onChatFilter(boolean isShowInput) {
        duiaChatView.onChatFilter(isShowInput);
    }

    /***
     * 统计, 仅 type==0 时上报
     *
     * @param type
     */
    public void tongJi(int type,Context context) {
        // Only type 0 is reported, so the type sent is always 0.
        if (type == 0) {
            int userId = LVDataTransfer.getInstance().getLvData().userID;
            // A negative user id is reported as 0.
            StatisticsReporter.report(userId < 0 ? 0 : userId, LVDataTransfer.getInstance().getLvData().id, livingInfo.getSkuId(), DeviceUtils.getDeviceInfo(context),type);
        }
    }


}
