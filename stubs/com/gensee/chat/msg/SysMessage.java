// Stand-in for the Gensee SDK's com.gensee.chat.msg.SysMessage: a notice from the system in the chat.
package com.gensee.chat.msg;

public class SysMessage extends AbsChatMessage {
}
