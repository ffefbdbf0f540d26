/*
 * Welfare popup whose title, content and xiaoNengId all come from its arguments. newInstance
 * copies the current NewUserWelfareHelper.xiaoNengId into them, so each dialog keeps the id it had
 * at creation even if a later fetch changes the static, and the values survive fragment
 * recreation. The dialog must be made through newInstance, because onCreateView reads the
 * arguments without a null check.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.qbankapp.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人福利弹窗：标题与内容；"立即领取"发出 OnClickNewUserWelfareEvent（由首页去咨询）并关闭，"关闭"只关闭。
 */
public class NewUserWelfareDialogFragmennt extends DialogFragment {

    public static NewUserWelfareDialogFragmennt newInstance(String title, String content) {
        NewUserWelfareDialogFragmennt fragment = new NewUserWelfareDialogFragmennt();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("xiaoNengId", NewUserWelfareHelper.xiaoNengId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.puw_dialog_new_user_welfare, container, false);
        ((TextView) view.findViewById(R.id.tv_welfare_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.tv_welfare_content)).setText(getArguments().getString("content"));
        view.findViewById(R.id.tv_welfare_get).setOnClickListener(v -> {
            // The event is posted before dismiss and carries the id saved at creation.
            EventBus.getDefault().post(new OnClickNewUserWelfareEvent(getArguments().getString("xiaoNengId")));
            dismiss();
        });
        view.findViewById(R.id.tv_welfare_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
