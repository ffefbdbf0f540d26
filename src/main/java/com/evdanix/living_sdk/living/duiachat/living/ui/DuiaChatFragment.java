package com.evdanix.living_sdk.living.duiachat.living.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.core.util.ActionNames;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.inter.DuiaPlayerInterface;

/**
 * 直播间的聊天页：聊天列表、小能咨询入口。直播间通过XNTongzhiListenr显示或关闭"老师发来消息"的通知。
 */
public class DuiaChatFragment extends Fragment implements DuiaPlayerInterface.IKeyBoardListener {

    public interface XNTongzhiListenr {
        void showXNTongzhiView();

        void closXNTongzhiView();
    }

    private LivingInfoBean livingInfo;
    private DuiaLivingKitProxy playKit;
    private XNTongzhiListenr xnTongzhiListener;
    private RecyclerView chatList;
    private View xiaoNengEntry;
    private boolean xiaoNeng;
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
        chatList = (RecyclerView) view.findViewById(R.id.living_chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        xiaoNengEntry = view.findViewById(R.id.living_chat_xiaoneng);
        xiaoNengEntry.setVisibility(xiaoNeng ? View.VISIBLE : View.GONE);
        xiaoNengEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionNames.openConsult(v.getContext(), livingInfo == null ? 0 : livingInfo.getSkuId(), "直播咨询", "直播聊天");
                if (xnTongzhiListener != null) {
                    xnTongzhiListener.closXNTongzhiView();
                }
            }
        });
        return view;
    }

    /** 打开或关闭聊天页的小能咨询入口 */
    public void setxiaoNeng(boolean show) {
        xiaoNeng = show;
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
        if (state == -3) {
            viewpagerOpen = false;
        }
    }
}
