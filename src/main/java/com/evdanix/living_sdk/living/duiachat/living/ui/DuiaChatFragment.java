/*
 * Chat screen of the live room. Before its view is created, the host must set the room info, the
 * player kit and optionally the notification listener. onCreateView fills ChatManager, then
 * creates and initialises a DuiaChatPresenter that sends messages and calls back onMessage. A new
 * presenter is made for every view and destroyed with it. Expression and gift picks, the keyboard
 * state and the filter toggle all arrive through the DuiaChatView and keyboard listener methods.
 */
package com.evdanix.living_sdk.living.duiachat.living.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.duiachat.living.adapter.DuiaChatAdapter;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.duiachat.living.model.ChatManager;
import com.evdanix.living_sdk.living.duiachat.living.presenter.DuiaChatPresenter;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.inter.DuiaPlayerInterface;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 直播间的聊天页：聊天列表(新消息在上)、输入框、小能咨询入口。消息经DuiaChatPresenter发出和收到；
 * 直播间通过XNTongzhiListenr显示或关闭"老师发来消息"的通知。
 */
public class DuiaChatFragment extends Fragment implements DuiaChatView, DuiaPlayerInterface.IKeyBoardListener {

    public interface XNTongzhiListenr {
        void showXNTongzhiView();

        void closXNTongzhiView();
    }

    private LivingInfoBean livingInfo;
    private DuiaLivingKitProxy playKit;
    private XNTongzhiListenr xnTongzhiListener;
    private DuiaChatPresenter presenter;
    private DuiaChatAdapter adapter;
    private EditText input;
    private View xiaoNengEntry;
    private boolean xiaoNeng;
    /**
     * True from openViewPager until keyboadState reports -3.
     */
    private boolean viewpagerOpen;

    public void setLivingInfo(LivingInfoBean livingInfo) {
        this.livingInfo = livingInfo;
    }

    public void setPlayKit(DuiaLivingKitProxy playKit) {
        this.playKit = playKit;
    }

    public void setXNTongzhiListener(XNTongzhiListenr listener) {
        this.xnTongzhiListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duia_living_fragment_chat, container, false);
        // Runs before the presenter is built, so whatever the presenter takes from ChatManager is
        // already set; livingInfo must be non-null here.
        ChatManager.get().init(playKit, livingInfo.getActionConfig());
        presenter = new DuiaChatPresenter(this);
        presenter.init(livingInfo);
        RecyclerView chatList = (RecyclerView) view.findViewById(R.id.living_chat_list);
        // reverseLayout true lays items out from the bottom end; the same layout manager is also
        // handed to the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        chatList.setLayoutManager(layoutManager);
        adapter = new DuiaChatAdapter(getContext(), presenter, layoutManager);
        chatList.setAdapter(adapter);
        input = (EditText) view.findViewById(R.id.living_chat_input);
        view.findViewById(R.id.living_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input sends nothing. After a send the box is cleared whatever
                // the presenter does with the message.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    DuiaChatMessage msg = new DuiaChatMessage();
                    msg.setStr_text(text);
                    msg.setSendName(livingInfo.getNickName());
                    msg.setHeadImg(livingInfo.getPhotoUrl());
                    presenter.sendMessage(v.getContext(), msg);
                    input.setText("");
                }
            }
        });
        xiaoNengEntry = view.findViewById(R.id.living_chat_xiaoneng);
        // Applies a flag that setxiaoNeng may have stored before the view existed.
        xiaoNengEntry.setVisibility(xiaoNeng ? View.VISIBLE : View.GONE);
        xiaoNengEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the consult also clears the notification shown through the listener.
                presenter.onConsultMSG(v.getContext());
                if (xnTongzhiListener != null) {
                    xnTongzhiListener.closXNTongzhiView();
                }
            }
        });
        presenter.tongJi(0, getContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view builds a fresh presenter, so the old one is released here.
        presenter.destroy();
    }

    /** 打开或关闭聊天页的小能咨询入口 */
    public void setxiaoNeng(boolean show) {
        xiaoNeng = show;
        // Before the view exists, only the flag is kept.
        if (xiaoNengEntry != null) {
            xiaoNengEntry.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 表情/礼物面板是否打开 */
    public boolean getViewpager() {
        return viewpagerOpen;
    }

    @Override
    public void keyboadState(int state) {
        // -3 is the same value as InputMethodLayout.KEYBOARD_STATE_SHOW.
        if (state == -3) {
            viewpagerOpen = false;
        }
    }

    @Override
    public void onMessage(DuiaChatMessage msg) {
        // Messages that arrive before the view exists, or after the adapter was built, are handled
        // here; before that they are dropped.
        if (adapter != null) {
            adapter.addItem(msg);
        }
    }

    @Override
    public void onSelectExp(String res, Drawable drawable) {
        // Appends the expression text at the end of the input, not at the cursor.
        input.append(res);
    }

    @Override
    public void onSelectGift(String tag, Drawable drawable, View animatorView) {
        // The gift key is sent straight as a message, without the input box; only the nickname is
        // set, with no head image.
        DuiaChatMessage msg = new DuiaChatMessage();
        msg.setStr_text(tag);
        msg.setSendName(livingInfo.getNickName());
        presenter.sendMessage(getContext(), msg);
    }

    @Override
    public void openInput() {
        input.requestFocus();
    }

    @Override
    public void closeInput() {
        input.clearFocus();
    }

    @Override
    public void openViewPager(int type) {
        // Any panel type counts as open.
        viewpagerOpen = true;
    }

    @Override
    public void onChatFilter(boolean isShowInput) {
        // The show type flips on every call whatever the argument; only the input visibility
        // follows isShowInput.
        adapter.setShowType(!adapter.getShowType());
        input.setVisibility(isShowInput ? View.VISIBLE : View.GONE);
    }
}
