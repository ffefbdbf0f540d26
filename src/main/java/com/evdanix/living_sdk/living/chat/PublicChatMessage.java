/*
 * Chat message type that adds nothing to AbsChatMessage beyond a no-argument constructor.
 */
package com.evdanix.living_sdk.living.chat;

import com.gensee.chat.msg.AbsChatMessage;

public class PublicChatMessage extends AbsChatMessage {

    public PublicChatMessage() {
        super();
    }

}
