package com.evdanix.living_sdk.living.chat;

/**
 * Adds nothing to AbsChatMessage; it only marks a message as public chat.
 */
public class PublicChatMessage extends AbsChatMessage {

    public PublicChatMessage() {
        super();
    }

}
