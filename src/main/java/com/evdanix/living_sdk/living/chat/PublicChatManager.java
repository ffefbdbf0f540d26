/*
 * Keeps one shared PublicChatManager, created on the first getIns call; the constructor is public,
 * so other instances can still be made.
 */
package com.evdanix.living_sdk.living.chat;

import com.evdanix.living_sdk.living.duiachat.living.model.ChatManager;

public class PublicChatManager extends ChatManager {

    private static PublicChatManager publicChatManager = null;

    public PublicChatManager() {
        super();
    }


    public static PublicChatManager getIns(){
        synchronized (PublicChatManager.class){
            // The null check runs inside the class lock, so two threads calling at the same time
            // cannot both create an instance.
            if (publicChatManager==null){
                publicChatManager = new PublicChatManager();
            }
        }
        return publicChatManager;
    }
}
