/*
 * Runs the exam home screen: a title bar, a pull-to-refresh container and one embedded
 * QBankHomePageFragment child, which is found again by tag after recreation rather than added
 * twice. On creation it fetches the subject list and stores it through ListUtils. initData then
 * matches the stored list against the current subject code in LoginManager to set the title, and
 * checkSubject sends the user to subject selection if that code is gone. onResume starts a data
 * sync for a nonzero user id and retitles, and EventBus subject-change events retitle while the
 * fragment is started. The pull-down refresh calls QbankApi.refresh, and the spinner only stops
 * when the child calls finishRefresh through RefreshCallback.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import util.DensityUtils;
import com.evdanix.sync.DataSyncHelper;
import com.evdanix.sync.SyncCallback;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.api.QbankApi2;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.QbankCallback;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.SubjectSelectPopup;
import com.evdanix.qbankbase.view.MenuPopup;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :考试首页
 */

public class QBankHomeFragment extends QbankBaseFragment implements QBankHomePageFragment.RefreshCallback {
    /**
     * Root of the inflated layout; initView and initListener look up widgets in it, so it must be
     * set before either runs.
     */
    private View view;
    private ImageView mTitleDropDownIv, mTitleMenuIv;
    private TextView mTitleTv;
    private PopupWindow mMenuPop;
    private SubjectSelectPopup mSelectSubjectPop;
    private LinearLayout mTitleBackLayout;
    private ViewGroup mTitleRightRl;

    /**
     * Null until restoreInstanceState finds the restored child by tag or initView creates a new
     * one.
     */
    private Fragment mHomePageFragment;
    /**
     * The same tag is used to add the child and to look it up after recreation, so the two must
     * stay equal or a second child would be added.
     */
    static String HOME_PAGE_FRAGMENT_TAG = "HOME_PAGE_FRAGMENT_TAG";
    SmartRefreshLayout mHomeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qbank_home, container, false);
        // Must come before initView, whose null check on mHomePageFragment decides whether a new
        // child is added.
        restoreInstanceState(savedInstanceState);
        initView();
        // Runs after initView because it subscribes to the views that initView looked up.
        initListener();
        // Last because its callback calls initData and checkSubject, which need mTitleTv already
        // found.
        initSubjectList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sync only starts for a nonzero user id and only when DataSyncHelper reports not yet
        // synced; each outcome only shows a toast.
        if (LoginManager.getUserId() != 0) {
            if (!DataSyncHelper.INSTANCE.isSynced(mContext)) {
                DataSyncHelper.INSTANCE.sync(mContext, new SyncCallback() {
                    @Override
                    public void onSuccess() {
                        showToast("同步成功");
                    }

                    @Override
                    public void onFail() {
                        showToast("同步失败");
                    }
                });
            }
        }
        // Runs on every resume, logged in or not, so a subject changed while this fragment was
        // stopped (events are not received then) still reaches the title.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so onSubjectChange only fires while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void restoreInstanceState(Bundle bundle) {
        // Only a recreated fragment has a saved bundle; on a fresh start the field stays null and
        // initView creates the child.
        if (bundle != null) {
            mHomePageFragment = getChildFragmentManager().findFragmentByTag(HOME_PAGE_FRAGMENT_TAG);
        }
    }

    private void initSubjectList() {
        QbankApi2 api = new QbankApi2();
        // Only onSuccess is overridden here, so saving, retitling and the subject check happen
        // only after a successful response.
        api.getSubjectList(this, LoginManager.getQbankInfo().getSkuCode(), 0, 1, new QbankCallback<ASList<Subject>>() {
            @Override
            public void onSuccess(ASList<Subject> respone) {
                List<Subject> subjectList = respone.getAs();
                // Saved before the next two calls because both read the list back through
                // ListUtils.getSubjectList rather than using this local list.
                ListUtils.saveSubjectList(subjectList, mContext);
                initData();
                checkSubject();
            }
        });
    }

    private void initView() {
        mTitleBackLayout = (LinearLayout) view.findViewById(R.id.action_bar_back);
        mTitleMenuIv = (ImageView) view.findViewById(R.id.iv_bar_right);
        mTitleDropDownIv = (ImageView) view.findViewById(R.id.bar_title_drop_down);
        mTitleTv = (TextView) view.findViewById(R.id.bar_title);
        mTitleRightRl = (ViewGroup) view.findViewById(R.id.rl_right);
        mHomeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.qbank_home_refresh_layout);
        // Load-more is turned off; only pull-down refresh is used on this screen.
        mHomeRefreshLayout.setEnableLoadmore(false);

        mTitleDropDownIv.setVisibility(View.VISIBLE);
        mTitleMenuIv.setImageResource(R.drawable.qbank_home_lb);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After recreation the restored child is already attached, so only show is needed;
        // otherwise a new child is added into qbank_home_content_fl under the tag.
        if (mHomePageFragment == null) {//fragment没有被实例化
            mHomePageFragment = new QBankHomePageFragment();
            Bundle bundle = new Bundle();
            // The child reads this flag from its arguments; false is passed for
            // QBANK_HOME_NEED_ENTRY_BAR.
            bundle.putBoolean("QBANK_HOME_NEED_ENTRY_BAR",false);

            mHomePageFragment.setArguments(bundle);
            transaction.add(R.id.qbank_home_content_fl, mHomePageFragment, HOME_PAGE_FRAGMENT_TAG);
        }
        transaction.show(mHomePageFragment).commit();
    }

    //des : 切换科目时，将标题的科目和题位置的科目更新
    public void initData() {
        // The title starts from the stored name and is corrected from the list. For example, with
        // stored code 5 and name "A" and a list entry of code 5 named "B", LoginManager's name
        // becomes "B" and the title shows "B".
        String subjectName = LoginManager.getQbankInfo().getSubjectName();
        List<Subject> subjectList = ListUtils.getSubjectList(mContext);
        if (subjectList != null) {
            // The loop never breaks, so if two entries share the current code, the last one's name
            // wins.
            for (int i = 0; i < subjectList.size(); i++) {
                Subject subject = subjectList.get(i);
                if (subject.getSubjectCode() == LoginManager.getQbankInfo().getSubjectCode()) {
                    if (TextUtils.isEmpty(subjectName) || !(subjectName.equals(subject.getSubjectName()))) {
                        LoginManager.getQbankInfo().setSubjectName(subject.getSubjectName());
                        subjectName = subject.getSubjectName();
                    }
                }
            }
        }
        // With no list, no matching code and no stored name, the title falls back to "标题".
        subjectName = TextUtils.isEmpty(subjectName) ? "标题" : subjectName;
        mTitleTv.setText(subjectName);
    }

    /**
     * des : 检查当前科目是否还存在
     */
    private void checkSubject() {
        boolean isSubjectExist = false;
        List<Subject> subjectList = ListUtils.getSubjectList(mContext);
        if (subjectList != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                Subject subject = subjectList.get(i);
                // Once a match is found, the flag stays true and later entries are skipped; a null
                // list or no matching code leaves it false.
                if (!isSubjectExist) {
                    if (subject.getSubjectCode() == LoginManager.getQbankInfo().getSubjectCode()) {
                        isSubjectExist = true;
                    }
                }
            }
        }
        if (!isSubjectExist) {//当前切换的科目没找到
            //重新选择科目
            startActivity(new Intent(mContext, QBankHomeSelectSubjectActivity.class));
            // The host activity is finished, so going back from the selection screen does not
            // return to a home page whose subject no longer exists.
            mActivity.finish();
        }
    }

    //des : 切换科目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        // Other event codes are ignored here; only a subject change retitles.
        if (msg.eventCode == EventMsg.SUBJECT_CHANGE_MSG_CODE) {
            initData();//用就科目名称设置标题
        }
    }

    private void initListener() {
        //科目选择
        RxView.clicks(mTitleTv).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                // The popup is created on the first tap and reused after that.
                if (mSelectSubjectPop == null) {
                    mSelectSubjectPop = new SubjectSelectPopup(mActivity);
                }
                SubjectSelectPopup subjectSelectPopup = mSelectSubjectPop;
                TextView locationView = mTitleTv;
                // The offset is half of 210dp minus half the title's measured width, negated,
                // which centres a 210dp span under the title. For example, at 3x density 210dp is
                // 630px; with a 200px title, xoff = -(315 - 100) = -215px. Integer division drops
                // odd halves.
                int xoff = -(DensityUtils.dip2px(mContext, 210.0F) / 2 - mTitleTv.getMeasuredWidth() / 2);
                if (!(subjectSelectPopup instanceof PopupWindow))
                    subjectSelectPopup.showAsDropDown(locationView, xoff, 0);
                else
                    VdsAgent.showAsDropDown((PopupWindow) subjectSelectPopup, locationView, xoff, 0);
            }
        });
        //科目选择
        RxView.clicks(mTitleDropDownIv).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            // Arrow taps repeat the title handler and are also anchored and offset against the
            // title text, not the arrow, so both taps place the popup in the same spot.
            @Override
            public void accept(@NonNull Object object) throws Exception {
                if (mSelectSubjectPop == null) {
                    mSelectSubjectPop = new SubjectSelectPopup(mActivity);
                }
                SubjectSelectPopup subjectSelectPopup = mSelectSubjectPop;
                TextView locationView = mTitleTv;
                int xoff = -(DensityUtils.dip2px(mContext, 210.0F) / 2 - mTitleTv.getMeasuredWidth() / 2);
                if (!(subjectSelectPopup instanceof PopupWindow))
                    subjectSelectPopup.showAsDropDown(locationView, xoff, 0);
                else
                    VdsAgent.showAsDropDown((PopupWindow) subjectSelectPopup, locationView, xoff, 0);
            }
        });
        //菜单
        RxView.clicks(mTitleRightRl).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                // The menu popup is built once with the activity's window and reused on later
                // taps.
                if (mMenuPop == null) {
                    mMenuPop = new MenuPopup(mContext, mActivity.getWindow());
                }
                PopupWindow popupWindow = mMenuPop;
                ViewGroup locationView = mTitleRightRl;
                // A fixed -100dp x offset shifts the menu left of the right-hand anchor area.
                int xoff = DensityUtils.dip2px(mContext, -100.0F);
                if (!(popupWindow instanceof PopupWindow))
                    popupWindow.showAsDropDown(locationView, xoff, 0);
                else
                    VdsAgent.showAsDropDown((PopupWindow) popupWindow, locationView, xoff, 0);
            }
        });
        //返回
        RxView.clicks(mTitleBackLayout).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                mActivity.finish();
            }
        });
        mHomeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                // This only starts the refresh; the spinner keeps turning until finishRefresh is
                // called.
                QbankApi.refresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        // The guard covers a call that arrives before initView has found the refresh layout.
        if (mHomeRefreshLayout != null) {
            mHomeRefreshLayout.finishRefresh();
        }
    }
}
