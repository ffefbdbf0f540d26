/*
 * Runs two independent requests per load, one for the module list and one for the figures, both
 * keyed by the sku and subject codes read from LoginManager at call time. The module result goes
 * straight to the view, while the figures go out on EventBus for whichever top pages listen. A
 * preferences flag decides whether the guide appears.
 */
package com.evdanix.qbankbase.ui.home.presenter;

import android.content.Context;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.api.QbankApi2;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.QbankCallback;
import com.evdanix.qbankbase.ui.home.contract.HomePageContract;
import com.evdanix.qbankbase.utils.ListUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Loads the current subject's modules (with the user's wrong counts) into the home page and hands the
 * user's figures to the top pages (EventMsg HOME_REFRESH_DISPATCH_MSG_CODE, null when there are none).
 * The first time modules are shown the left-scroll guide is shown once.
 */
public class HomePagePresenterImpl implements HomePageContract.HomePagePresenter {
    /**
     * Key in the "qbank-setting" preferences, written only by onGuideShown.
     */
    private static final String GUIDE_SHOWN = "QBANK_HOME_LEFT_SCROLL_GUIDE_SHOWN";

    private final HomePageContract.HomePageView view;
    private final Context context;
    private final LifecycleProvider<?> provider;

    public HomePagePresenterImpl(HomePageContract.HomePageView view, Context context, LifecycleProvider<?> provider) {
        this.view = view;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void loadData() {
        // Sent without waiting; the figures request below runs alongside it, so either may answer
        // first.
        new QbankApi2().getSubjectList(provider, LoginManager.getQbankInfo().getSkuCode(),
                LoginManager.getQbankInfo().getSubjectCode(), 0, new QbankCallback<ASList<Subject>>() {
                    @Override
                    public void onSuccess(ASList<Subject> subjects) {
                        ListUtils.saveRefreshTime(context, view.getClass().getSimpleName());
                        view.hideNoNet();
                        // A null result, null list or empty list all count as empty; the page then
                        // gets an empty list, never null. Only the first subject's modules are
                        // used.
                        boolean empty = subjects == null || subjects.getAs() == null || subjects.getAs().isEmpty();
                        view.setModules(empty || subjects.getAs().get(0).getModules() == null
                                ? new ArrayList<Subject.Module>() : subjects.getAs().get(0).getModules());
                        view.finishRefresh();
                        // The guide waits for a non-empty result; until onGuideShown stores the
                        // flag, it shows again on every such load.
                        if (!empty && !SharedPrefUtils.getBoolean(context, "qbank-setting", GUIDE_SHOWN, false)) {
                            view.showLeftScrollGuide();
                        }
                    }

                    @Override
                    public void onError(int errorType, String code, String message) {
                        // Only network errors show the no-network state; other errors just end the
                        // refresh and leave what was already shown.
                        if (errorType == ERROR_NET) {
                            view.showNoNet();
                        }
                        view.finishRefresh();
                    }
                });
        refreshData();
    }

    @Override
    public void refreshData() {
        new QbankApi2().getUserSubjectStatistics(provider, LoginManager.getQbankInfo().getSkuCode(),
                LoginManager.getQbankInfo().getSubjectCode(), new QbankCallback<UserSubjectStatistics>() {
                    @Override
                    public void onSuccess(UserSubjectStatistics statistics) {
                        dispatch(statistics);
                    }

                    @Override
                    public void onError(int errorType, String code, String message) {
                        // A failure still dispatches, with null, so the top pages always hear
                        // back.
                        dispatch(null);
                    }
                });
    }

    private void dispatch(UserSubjectStatistics statistics) {
        EventMsg<UserSubjectStatistics> message = new EventMsg<>();
        message.eventCode = EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE;
        message.obj = statistics;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onGuideShown() {
        SharedPrefUtils.putBoolean(context, "qbank-setting", GUIDE_SHOWN, true);
    }
}
