/*
 * Wraps one Gensee Player. join builds an InitParam for a cast-line service, keeps the nickname
 * and records whether joining succeeded. That flag later decides whether public chat can be sent.
 * A sent message is also passed to the registered chat listener, so the sender's own chat screen
 * shows it.
 */
package com.evdanix.living_sdk.living.ui.living.duiaplayer;

import android.content.Context;

import com.evdanix.living_sdk.living.duiachat.living.presenter.DuiaChatListener;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 直播间与展示互动(Gensee)播放器之间的一层：用直播间号和昵称加入直播，把结果告诉直播间。
 */
public class DuiaLivingKitProxy {

    public static final String DOMAIN = "training-site.example";

    /** result为0表示已加入，其他为播放器给出的失败码 */
    public interface JoinCallback {
        void onJoin(int result);
    }

    /**
     * One player per proxy, used for join, chat and leave.
     */
    private final Player player = new Player();
    private boolean joined;
    private String nickName;
    private DuiaChatListener chatListener;

    public Player getPlayer() {
        return player;
    }

    public boolean isJoined() {
        return joined;
    }

    public void join(Context context, String number, String nickName, final JoinCallback callback) {
        this.nickName = nickName;
        InitParam param = new InitParam();
        param.setDomain(DOMAIN);
        param.setLiveId(number);
        param.setNickName(nickName);
        param.setServiceType(ServiceType.ST_CASTLINE);
        player.join(context, param, new Player.OnPlayListener() {
            @Override
            public void onJoin(int result) {
                // Any non-zero result leaves joined false, so sendPublicChat refuses to send.
                joined = result == 0;
                callback.onJoin(result);
            }
        });
    }

    public String getNickName() {
        return nickName;
    }

    /** 聊天页接收消息的监听 */
    public void setDuiaChatListener(DuiaChatListener listener) {
        this.chatListener = listener;
    }

    /** 在公聊里发一条消息，发出后也显示在自己的聊天页；没进入直播间时发不出去 */
    public boolean sendPublicChat(DuiaChatMessage msg) {
        // Because of the short-circuit, the player is never asked to send before joining. A false
        // return from the player also skips the local echo.
        if (!joined || !player.chatWithPublic(msg.getStr_rich())) {
            return false;
        }
        if (chatListener != null) {
            chatListener.onHaveMessage(msg);
        }
        return true;
    }

    public void leave() {
        // The flag is cleared before leaving, so sends are refused from this point on.
        joined = false;
        player.leave();
    }
}
