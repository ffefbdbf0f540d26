// Stand-in for the Gensee SDK's live player com.gensee.player.Player: joins a Gensee live class, which cannot be reached
// here; it keeps the chat view the code hands it.
package com.gensee.player;

import com.gensee.view.GSImplChatView;

public class Player {
    private GSImplChatView chatView;

    public void setGSChatView(GSImplChatView view) {
        chatView = view;
    }
}
