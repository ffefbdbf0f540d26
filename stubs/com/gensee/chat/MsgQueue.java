// Stand-in for the Gensee SDK's chat store com.gensee.chat.MsgQueue: the chat lines of the class, in order.
package com.gensee.chat;

import com.gensee.chat.msg.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgQueue {
    private static final MsgQueue INS = new MsgQueue();
    private final List<AbsChatMessage> messages = new ArrayList<>();

    public static MsgQueue getIns() {
        return INS;
    }

    public synchronized void addMsg(AbsChatMessage msg) {
        messages.add(msg);
    }

    public synchronized void deleteMsg(AbsChatMessage msg) {
        messages.remove(msg);
    }

    public synchronized List<AbsChatMessage> getMsgList() {
        return new ArrayList<>(messages);
    }
}
