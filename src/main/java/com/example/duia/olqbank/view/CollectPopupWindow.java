/*
 * A popup with a single entry whose text both shows and decides the action. bindTitle stores the
 * title, paper and handler and sets the text. A click calls the callback's onCancelCollect when
 * the text is "取消收藏" and onCollect otherwise, then posts message 2 carrying the next text. The
 * entry's own text is not changed here, only the message carries it.
 */
package com.example.duia.olqbank.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Title;

/**
 * The answer screen's menu with one entry: "收藏此题" collects the shown title, "取消收藏" removes it.
 * The outcome goes to the bound handler as message 2 with the entry's new text under
 * "collect_info_String" ("收藏失败" when collecting failed).
 */
public class CollectPopupWindow extends PopupWindow {
    /**
     * Each method returns whether the change succeeded; that result chooses the text sent back.
     */
    public interface CollectCallback {
        boolean onCollect(Title title, Paper paper);

        boolean onCancelCollect(Title title, Paper paper);
    }

    /**
     * The text is also the state: it is read back on each click to choose the action.
     */
    private final TextView entry;
    private final CollectCallback callback;
    private Title title;
    private Paper paper;
    private Handler handler;

    public CollectPopupWindow(Activity activity, CollectCallback callback) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.callback = callback;
        entry = new TextView(activity);
        entry.setPadding(32, 24, 32, 24);
        entry.setGravity(Gravity.CENTER);
        entry.setBackgroundColor(Color.WHITE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryClick();
            }
        });
        setContentView(entry);
    }

    /** Shows the entry for this title; an empty text offers nothing. */
    public void bindTitle(String text, int theme, Title title, Paper paper, Handler handler) {
        this.title = title;
        this.paper = paper;
        this.handler = handler;
        setCollectText(text, theme);
    }

    public void setCollectText(String text, int theme) {
        entry.setText(text);
        // Theme 0 gives dark gray text, any other value black.
        entry.setTextColor(theme == 0 ? Color.DKGRAY : Color.BLACK);
    }

    void onEntryClick() {
        String text = entry.getText().toString();
        // If nothing is bound or the text is empty, the popup just closes: no callback runs and no
        // message is sent.
        if (title == null || handler == null || TextUtils.isEmpty(text)) {
            dismiss();
            return;
        }
        String result;
        if ("取消收藏".equals(text)) {
            // A successful removal offers "收藏此题" again; a failed one keeps "取消收藏".
            result = callback.onCancelCollect(title, paper) ? "收藏此题" : "取消收藏";
        } else {
            // A successful collect offers "取消收藏" next; a failed one sends "收藏失败".
            result = callback.onCollect(title, paper) ? "取消收藏" : "收藏失败";
        }
        Message message = handler.obtainMessage(2);
        Bundle data = new Bundle();
        data.putString("collect_info_String", result);
        message.setData(data);
        handler.sendMessage(message);
    }
}
