// Stand-in for the Gensee SDK's com.gensee.chat.msg.AbsChatMessage: one chat line, its text and its rich text.
package com.gensee.chat.msg;

public abstract class AbsChatMessage {
    private String text;
    private String rich;
    private long time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
