// Stand-in for the Gensee SDK's chat panel com.gensee.view.GSImplChatView: a LinearLayout holding the chat views its layout
// declares. It keeps the class it belongs to, the filter of words not to send, and whether chat is muted (then its input
// children are disabled); the button callback is told when the expression panel is to open (1) or close (0).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class GSImplChatView extends LinearLayout {
    /** Told to show (1) or hide the expression panel. */
    public interface hideOrShowBtn {
        void setMethod(int code);
    }

    public String Urladdress;
    public String liveId;
    public String startTime;
    public String month;
    public String day;
    public boolean otherChat;
    private hideOrShowBtn btnCallback;
    private String regexString;
    private boolean muted;
    private boolean vip;

    public GSImplChatView(Context context) {
        super(context);
    }

    public GSImplChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(hideOrShowBtn callback) {
        btnCallback = callback;
    }

    public void setRegexString(String regex) {
        regexString = regex;
    }

    /** Whether a chat line may be sent: not muted and free of the filtered words. */
    public boolean canSend(String text) {
        return !muted && (regexString == null || regexString.isEmpty() || !text.matches(".*(" + regexString + ").*"));
    }

    public void onMute(boolean mute) {
        muted = mute;
        setInputEnabled(this, !mute);
    }

    public void setVip(boolean isVip) {
        vip = isVip;
    }

    public void showExpressions(boolean show) {
        if (btnCallback != null) {
            btnCallback.setMethod(show ? 1 : 0);
        }
    }

    private static void setInputEnabled(View view, boolean enabled) {
        if (view instanceof EditText || view instanceof ImageButton) {
            view.setEnabled(enabled);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setInputEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
