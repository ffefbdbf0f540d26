/*
 * A drop-down menu with three entries; each tap closes the menu, then sends a logged-out user to
 * login or starts the matching screen. Showing the menu dims the given window to 0.7 alpha. Every
 * dismissal restores full alpha through the dismiss listener, so the window passed in must be the
 * one behind the menu.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.utils.ListUtils;

/**
 * 首页菜单: the exam home's own title bar hides the home page's entry bar (QBANK_HOME_NEED_ENTRY_BAR
 * false), so its menu holds the same entries, 错题, 收藏 and 考试记录, each asking for login first as the
 * entry bar does. The window behind is dimmed while the menu shows.
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * The window whose attributes are dimmed; it is kept so the dim can be undone when the menu
     * closes.
     */
    private final Window window;

    public MenuPopup(Context context, Window window) {
        super(LayoutInflater.from(context).inflate(R.layout.qbankbase_pop_home_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.window = window;
        getContentView().findViewById(R.id.qbankbase_menu_wrong_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.qbankbase_menu_collect_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.qbankbase_menu_record_tv).setOnClickListener(this);
        // Undoing the dim in the dismiss listener covers every way the menu closes, not only the
        // entry taps.
        setOnDismissListener(() -> dim(1f));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The dim is set before the menu appears.
        dim(0.7f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void dim(float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Alpha 0.7 leaves the window 70% opaque; 1 restores it fully.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the menu and its dim are gone before the login or the new screen opens.
        dismiss();
        // A user id of 0 means nobody is logged in; login opens with the scene "other" and no
        // screen is started.
        if (LoginManager.getUserId() == 0) {
            ListUtils.jumpToLogin(context, "other");
            return;
        }
        int id = v.getId();
        // Any id other than the wrong and collect entries falls through to the record screen, so a
        // new entry needs its own branch here.
        Class<?> screen = id == R.id.qbankbase_menu_wrong_tv ? QbankWrongTopicSetActivity.class
                : id == R.id.qbankbase_menu_collect_tv ? QbankCollectSetActivity.class : QbankQuestionRecordActivity.class;
        context.startActivity(new Intent(context, screen));
    }
}
